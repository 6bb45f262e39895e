package utils.ostools.win32;

import valriza.ostools.OSArch;
import valriza.ostools.OSType;
import valriza.ostools.win32.OSNativeWinInterface;
import valriza.ostools.win32.OSNativeWinInterfaceListener;
import valriza.ostools.win32.OSWinJW;

import utils.ostools.OS;
import utils.string.CharStack;

/**
 * PC with a windows OS<br>
 * The variant is derived from os.version, more accurate info comes from the native interface when it is available
 */
public class OSWin extends OS implements OSNativeWinInterfaceListener  {
	public OSWin() {
		// os.name vals: "Windows 7", "Windows XP", "Windows Server 2016", "Windows 8.1"
		
		// Note: For all this to really work, the native interface must be set before this, else it falls back to just name and number info
		
		String osname = System.getProperty("os.name");
		if (osname == null) {
			osname = "";
		}
		osname = osname.toLowerCase().trim();
		String osver = System.getProperty("os.version");
		if (osver == null) {
			osver = "";
		}
		osver = osver.toLowerCase().trim();
		base_type = OSType.WINDOWS;
		try {
			// Mapping from os.version: 6.0 gives 1, 6.1 gives 7, a major of 7 or more (10.0
			// included) gives 8, and other 6.x gives 6. Majors 3 and 4 and version 5.0 give 5;
			// other 5.x gives 4 when the name holds "2003", else 3. Any other major leaves -1. The
			// exact 6.0 and 6.1 checks must stay ahead of the broader ones.
			int[] version = getMajorMinorVersionNumber(osver);
			if (version[0] == 6 && version[1] == 0) {
				variant = 1;
			}
			else if (version[0] == 6 && version[1] == 1) {
				variant = 7;
			}
			else if (version[0] >= 7) {
				variant = 8;
			}
			else if (version[0] >= 6) {
				variant = 6;
			}
			else if (version[0] == 3 || version[0] == 4 || (version[0] == 5 && version[1] == 0)) {
				variant = 5;
			}
			else if (version[0] == 5 && osname.contains("2003")) {
				variant = 4;
			}
			else if (version[0] == 5) {
				variant = 3;
			}
		} catch (Exception ex) {
			// fall back to matching the start of the version string
			ex.printStackTrace();
			// Only "6.0", "6.1" and "6.3" match exactly here. Any other version starting with 6 to
			// 10 becomes 8.
			if (osver.startsWith("6") || osver.startsWith("7") || osver.startsWith("8") || osver.startsWith("9") || osver.startsWith("10")) {
				switch (osver) {
				case "6.0":
					variant = 1;
					break;
				case "6.1":
					variant = 7;
					break;
				case "6.3":
					variant = 6;
					break;
				default:
					variant = 8;
				}
			}
			else if (osver.startsWith("3") || osver.startsWith("4") || osver.startsWith("5.0")) {
				variant = 5;
			}
			else if (osname.contains("2003")) {
				variant = 4;
			}
			else {
				variant = 3;
			}
		}
		
		// -------------------------------------------------------------------------------------------------------
		// figuring out the system architecture
		
		// check if the 64bit windows program files folder exists
		// as so: C:\Program Files (x86)
		// System.getenv("ProgramFiles(x86)") returns null if it does not
		boolean is64bitSystem = System.getenv("ProgramFiles(x86)") != null;
		
		// Only the presence of the variable decides 32 or 64 bit. The ARM or Intel family is taken
		// from the JRE.
		if (is64bitSystem) {
			if (architectureJRE.isArm()) {
				architectureSystem = OSArch.ARM_64;
			}
			else {
				architectureSystem = OSArch.INTEL_64;
			}
		}
		else {
			if (architectureJRE.isArm()) {
				architectureSystem = OSArch.ARM_32;
			}
			else {
				architectureSystem = OSArch.INTEL_32;
			}
		}
		
		// now the system build
		if (nativeWinInterface != null) {
			// Native values are read only if an interface was set before this instance was built;
			// otherwise they stay zero or null.
			nativeBuild = nativeWinInterface.getOSBuild();
			nativeMajorVersion = nativeWinInterface.getMajorVersion();
			nativeMinorVersion = nativeWinInterface.getMinorVersion();
			nativeProductType = nativeWinInterface.getProductType();
			nativeSuiteMask = nativeWinInterface.getSuiteMask();
			nativeBuildNumber = nativeWinInterface.getBuildNumber();
		}
	}
	static {
		// Default interface 
		setOSNativeWinInterface(OSWinJW.getOSNativeWinInterface());
	}
	
	private static OSNativeWinInterface nativeWinInterface;
	public static void setOSNativeWinInterface(OSNativeWinInterface nativeWinInterface) {
		// A non-null interface forces a silent redetect, so the cached OS is rebuilt with the
		// native values. Null is ignored and keeps the current interface.
		if (nativeWinInterface != null) {
			OSWin.nativeWinInterface = nativeWinInterface;
			OS.detect(true, true);
		}
	}
	
	// general windows things
	protected String nativeBuild;
	
	protected int nativeMajorVersion;
	protected int nativeMinorVersion;
	protected byte nativeProductType;
	protected short nativeSuiteMask;
	protected int nativeBuildNumber;
	/**
	 * Get major minor version numbers from an expresion of {@code maj.min} ..
	 * @param version the version string
	 * @return major/minor version numbers, index 0 is maj, 1 is min
	 */
	protected static int[] getMajorMinorVersionNumber(String version) {
		int[] result = new int[2];
		CharStack stack = new CharStack(version);
		// Example: "6.1" gives {6, 1}. With no dot, as in "10", the minor stays 0.
		result[0] = (int)stack.popInteger();
		
		// more will be present so handle
		if (stack.peek() == '.') {
			stack.pop();
			result[1] = (int)stack.popInteger();
		}
		return result;
	}

	@Override
	public void setNativeWinInterface(OSNativeWinInterface osNativeWinInterface) {
		setOSNativeWinInterface(osNativeWinInterface);
	}
	
	// ---------------------------------------------------------------------------------
	// Descriptions of the current OS
	
	@Override
	public String getNameWithVariant() {
		// A positive native major version means native data was read, so naming goes through
		// OSWindowsNames. Otherwise the variant from os.version is used.
		if (nativeMajorVersion > 0) {
			return OSWindowsNames.getOSName(this);
		}
		else {
			switch (variant) {
			case 1:
				return "Windows Vista";
			case 3:
				return "Windows XP";
			case 4:
				return "Windows 2003";
			case 5:
				return "Windows < XP";
			case 6:
				return "Windows 8";
			case 7:
				return "Windows 7";
			case 8:
				return "Windows 10 or above";
			default:
				return "Windows";
			}
		}
	}
	
	@Override
	public String getVariantVersion() {
		return OSWindowsNames.getOSProductName(this);
	}
	
	@Override
	public String getBuild() {
		// Null when no native interface was set before construction.
		return nativeBuild;
	}
}
