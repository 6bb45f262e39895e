package valriza.ostools;

/**
 * Processor architecture of the JRE or of the OS
 */
public enum OSArch {
	UNKNOWN("Unknown"),
	INTEL_32("Intel 32bit"),
	INTEL_64("Intel 64bit"),
	ARM_32("ARM 32bit"),
	ARM_64("ARM 64bit");

	private final String name;

	OSArch(String name) {
		this.name = name;
	}

	/**
	 * Detects the architecture the running JRE is compiled against, from os.arch
	 * @return Eg: amd64 gives INTEL_64, aarch64 gives ARM_64
	 */
	public static OSArch detectJRE() {
		String arch = System.getProperty("os.arch");
		if (arch == null) {
			return UNKNOWN;
		}
		arch = arch.toLowerCase().trim();
		boolean _64bit = arch.contains("64");
		if (arch.startsWith("arm") || arch.startsWith("aarch")) {
			return _64bit ? ARM_64 : ARM_32;
		}
		if (arch.contains("86") || arch.startsWith("amd") || arch.startsWith("i386")) {
			return _64bit ? INTEL_64 : INTEL_32;
		}
		return UNKNOWN;
	}

	public boolean isArm() {
		return this == ARM_32 || this == ARM_64;
	}

	public boolean is64Bit() {
		return this == INTEL_64 || this == ARM_64;
	}

	/**
	 * @return "32bit" or "64bit", as in "Windows 7 (6.1) 64bit"
	 */
	public String getBitString() {
		return is64Bit() ? "64bit" : "32bit";
	}

	@Override
	public String toString() {
		return name;
	}
}
