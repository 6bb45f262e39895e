package utils.ostools;

import valriza.ostools.OSArch;
import valriza.ostools.OSType;

import utils.ostools.osx.OSMac;
import utils.ostools.unix.OSLin;
import utils.ostools.win32.OSWin;

/**
 * Utility class to get information about what OS and sub variant of that the host runs on.
 * (does not apply to virtual OS platforms such as the JRE itself)
 */
public abstract class OS {
	/** Which base OS this is */
	protected OSType base_type = OSType.ALL;
	/**
	 * What OS variant this is (specific to the base OS type).
	 * <br>NOTE: It is highly inadvisable to depend on this, as it might change and should not be considered reliable in the slightest.
	 * It is included to automatically get a version specific windows name like "Windows 10" rather than "10.0" (which the JRE themselves provide)
	 */
	protected int variant = -1;
	
	/**
	 *  What architecture the JRE is compiled against
	 */
	protected OSArch architectureJRE = OSArch.UNKNOWN;
	/**
	 *  What architecture the OS is
	 *  <br>May differ from the JRE if alternative PC architecture using a JRE in a translation mode such
	 *  as WoW64 (on windows), where a 64 bit windows (OS x64) can run a x86 compiled JRE
	 */
	protected OSArch architectureSystem = OSArch.UNKNOWN;
	
	/**
	 * This should never be constructed by the user, use {@link #detect()} or equivalent to get the correct object
	 * with {@link #OS(OSType, int, OSArch, OSArch)}
	 */
	protected OS() {
		// initial values based on the current JRE
		architectureJRE = OSArch.detectJRE();
		// Until a subclass sets it, the system architecture is assumed to match the JRE. OSWin and
		// OSLin then set their own value.
		architectureSystem = architectureJRE;
	}
	
	/**
	 * Constructor for use by subclasses for their instances
	 * @param baseType The {@link OSType} that this is
	 * @param variant The OS Variant that the OS is
	 * @param architectureJRE The OS Architecture that the JRE is using
	 * @param architectureSystem The OS Architecture that the OS uses
	 */
	public OS(OSType baseType, int variant, OSArch architectureJRE, OSArch architectureSystem) {
		// Nothing is detected here. Both architectures come only from the arguments, unlike the
		// no-argument constructor.
		this.base_type = baseType;
		this.variant = variant;
		this.architectureSystem = architectureSystem;
		this.architectureJRE = architectureJRE;
	}

	// ------------------------------
	// Factory methods
	// ------------------------------
	
	/**
	 * Local OS instance, set by the detect methods, null until detected
	 */
	private static OS LOCAL_INSTANCE = null;
	
	/**
	 * Get the current OS object.
	 * If not detected yet, it self detects
	 * @return The OS object
	 */
	public static OS detect() {
		return detect(false);
	}
	/**
	 * Get the current OS object.
	 * If not detected yet, it self detects
	 * @param silent If to not output data about which OS it is detecting
	 * @return The OS object
	 */
	public static OS detect(boolean silent) {
		return detect(silent, false);
	}
	/**
	 * Get the current OS object.
	 * If not detected yet, it self detects
	 * @param silent If to not output data about which OS it is detecting
	 * @param redetect If to force a redetect even if already detected
	 * @return The OS object
	 */
	public static OS detect(boolean silent, boolean redetect) {
		// The lock makes the cache check and the replacement one step. Concurrent first calls
		// build a single instance, and a redetect cannot interleave with a read.
		synchronized (LOCAL_INSTANCE_LOCK) {
			if (LOCAL_INSTANCE != null && !redetect) {
				return LOCAL_INSTANCE;
			}
			// A missing os.name becomes the empty string. That matches none of the tests below and
			// gives OSUnknown.
			String osname = System.getProperty("os.name");
			if (osname == null) {
				osname = "";
			}
			osname = osname.toLowerCase().trim();
			// "darwin" contains "win", so it is excluded here and falls through to the mac branch.
			// Keep this order when adding types.
			if (osname.contains("win") && !osname.contains("darwin")) {
				LOCAL_INSTANCE = new OSWin();
			}
			else if (osname.contains("mac") || osname.contains("darwin")) {
				LOCAL_INSTANCE = new OSMac();
			}
			else if (osname.contains("lin")) {
				LOCAL_INSTANCE = new OSLin();
			}
			else {
				LOCAL_INSTANCE = new OSUnknown();
			}
			// Redetects triggered by OSWin.setOSNativeWinInterface pass silent, so they print
			// nothing.
			if (!silent) { System.out.println("[OS] Detected " + LOCAL_INSTANCE); }
			return LOCAL_INSTANCE;
		}
	}
	
	/**
	 *  If this is equal to another OS object (based on vars other than versions) (same os name, same variant type, same system architecture)
	 *  <br>{@link #is64BitJRE()} is not used in this evaluation as this could differ if using a 64bit OS with a 32 bit JRE
	 *  @param o Object to compare
	 *  @return If the objects are the same OS
	 */
	@Override
	public boolean equals(Object o) {
		// architectureJRE is not compared. The same system seen through a 32 bit and a 64 bit JRE
		// counts as equal.
		if (o instanceof OS) {
			OS other = (OS)o;
			return other.base_type == base_type && other.variant == variant &&
					other.architectureSystem == architectureSystem;
		}
		return false;
	}
	

	/**
	 * What name format to get the os name in
	 * OS vals: "Windows 10 Professional"
	 * Version vals: 10.0.17678
	 */
	public enum OSNameFormat {
		/**
		 * Base OS name, returns OS base type
		 * OS vals: "Windows"
		 */
		BASE,
		/**
		 * Short OS name, returns the OS name without version or build info
		 */
		SHORT,
		/**
		 * Medium length OS name, returns the full name with version but without build info
		 * "Windows 7 (6.1) 64bit"
		 */
		MEDIUM,
		/**
		 * Long OS name, returns the full name with version and build info
		 * "Windows 7 (6.1, 7601 (Service Pack 1)) 64bit"<br>
		 */
		FULL;
	};
	

	/**
	 * This returns a human readable string representing the OS name
	 * @param format The {@link OSNameFormat} to get name with
	 * @return The String name
	 * Eg: Windows 10 Professional, Linux Mint 19 Serena, Windows 7
	 */
	public String getName(OSNameFormat format) {
		// MEDIUM, FULL and any other value share the default path. Only FULL reads the build.
		switch(format) {
		case BASE:
			return getBaseName();
		case SHORT:
			return getNameWithVariant();
		case MEDIUM:
		case FULL:
		default:
			String name = getNameWithVariant();
			String version = getVariantVersion();
			String build;
			if (format == OSNameFormat.FULL) {
				build = getBuild();
			}
			else {
				build = null;
			}
			
			// if the name already contains the version or build text, dont show it twice
			
			if (name != null && build != null && name.contains(build)) {
				build = null;
			}
			// Example: name "Windows 10" with version "10" drops the version, leaving the name
			// and, for FULL, the build.
			if (name != null && version != null && name.contains(version)) {
				version = null;
			}
			if (version != null && build != null && version.contains(build)) {
				build = null;
			}
			
			StringBuilder builder = new StringBuilder();
			builder.append(name);
			// With neither version nor build left, nothing follows the name, not even the
			// architecture, since it is only appended inside this branch.
			if (version != null || build != null) {
				builder.append(" (");
				if (version != null) {
					builder.append(version);
					if (build != null) {
						builder.append(", ");
					}
				}
				if (build != null) {
					builder.append(build);
				}
				// The trailing space stays even when the architecture is UNKNOWN and nothing
				// follows it.
				builder.append(") ");
				
				// FULL prints the OSArch value itself, while MEDIUM prints only its bit string,
				// e.g. "Windows 7 (6.1) 64bit".
				if (architectureSystem != OSArch.UNKNOWN) {
					if (format == OSNameFormat.FULL) {
						builder.append(architectureSystem);
					}
					else {
						builder.append(architectureSystem.getBitString());
					}
				}
			}
			return builder.toString();
		}
	}
	
	/**
	 * Get the largest generic os type this is
	 * @return The base OS type name, eg: Windows, Linux
	 */
	public String getBaseName() {
		return base_type.toString();
	}
	/**
	 * The OS name including its variant, if known
	 * @return Eg: "Windows 7", "Linux Mint 19 Serena"
	 */
	public abstract String getNameWithVariant();
	/**
	 * What a more specific version of this OS sub type is
	 * @return String representation of version
	 */
	public abstract String getVariantVersion();
	/**
	 * This is OS specific build info
	 * @return Build info for this platform, or null if not available
	 */
	public abstract String getBuild();
	
	/**
	 * Overriding tostring to supply nicely formatted text description
	 * The full name, followed by the runtime bit size if the JRE architecture differs from the system one
	 */
	@Override
	public String toString() {
		// Example: a 64 bit Windows with a 32 bit JRE gives the FULL name followed by " (32
		// runtime)".
		if (architectureSystem == architectureJRE) {
			return getName(OSNameFormat.FULL);
		}
		return getName(OSNameFormat.FULL) + " (" + (is64BitJRE() ? "64" : "32") + " runtime)";
	}
	
	/**
	 * Is this a windows OS
	 * @return If this OS is a windows OS
	 */
	public static boolean isWindows() {
		// Triggers detection on first use. That prints the detected OS unless an earlier call
		// already cached it.
		return detect() instanceof OSWin;
	}
	/**
	 * Is this a linux OS
	 * @return If this OS is a linux OS
	 */
	public static boolean isLinux() {
		return detect() instanceof OSLin;
	}
	/**
	 * Is this a macOS
	 * @return If this OS is a macOS
	 */
	public static boolean isMacOS() {
		return detect() instanceof OSMac;
	}
	/**
	 *  If JRE is ARM
	 */
	public boolean isARMJRE() {
		return architectureJRE.isArm();
	}
	/**
	 * If JRE is 64 bit
	 */
	public boolean is64BitJRE() {
		return architectureJRE.is64Bit();
	}
	/**
	 * Lock for detecting the local instance
	 */
	private static final Object LOCAL_INSTANCE_LOCK = new Object();
	
	
	// ------------------------------
	// utilitys
	// ------------------------------

	/**
	 * Turn an array to a human readable form
	 * @param arr The array to print
	 * @return Formatted into "maj.min.patch" 
	 */
	protected static String asString(int[] arr) {
		// A null array gives the empty string. Example: {10, 0, 17678} gives "10.0.17678".
		if (arr == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < arr.length; ++i) {
			if (i > 0) {
				builder.append(".");
			}
			builder.append(arr[i]);
		}
		return builder.toString();
	}
	/**
	 * Turn a version string "maj.min.patch" to int array
	 * @param versionString Version string "maj.min.patch"
	 * @param minLength Min length of output array, will append zeros to end
	 * @return Turned to int array
	 */
	protected static int[] asArray(String versionString, int minLength) {
		// An empty string gives minLength zeros. Example: "10.0" with minLength 3 gives {10, 0,
		// 0}.
		if (versionString.length() == 0) {
			return new int[minLength];
		}
		// split takes a regular expression, so the dot must be escaped.
		String[] versionSplit = versionString.split("\\.");
		int[] result = new int[Math.max(versionSplit.length, minLength)];
		// A part that is not a number stops parsing. That slot and every later one stay zero, and
		// the exception is only printed.
		try {
			for (int i=0; i<versionSplit.length; ++i) {
				result[i] = Integer.parseInt(versionSplit[i]);
			}
		} catch (Throwable t) {t.printStackTrace();}
		return result;
	}
}
