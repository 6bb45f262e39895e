package valriza.ostools;

/**
 * The base OS types, named by their base name
 */
public enum OSType {
	ALL("All"),
	UNKNOWN("Unknown"),
	WINDOWS("Windows"),
	LINUX("Linux"),
	MAC("macOS");

	private final String baseName;

	OSType(String baseName) {
		this.baseName = baseName;
	}

	@Override
	public String toString() {
		return baseName;
	}
}
