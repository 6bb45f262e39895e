package utils.ostools.win32;

/**
 * Names Windows versions from the native version data of an {@link OSWin}
 */
public class OSWindowsNames {
	/**
	 * @param os the OS with native data read
	 * @return Eg: 10.0 build 22000+ workstation gives "Windows 11", 6.1 server gives "Windows Server 2008 R2"
	 */
	public static String getOSName(OSWin os) {
		boolean workstation = os.nativeProductType == 1;
		int version = os.nativeMajorVersion * 10 + os.nativeMinorVersion;
		switch (version) {
		case 100:
			if (workstation) {
				return os.nativeBuildNumber >= 22000 ? "Windows 11" : "Windows 10";
			}
			if (os.nativeBuildNumber >= 20348) {
				return "Windows Server 2022";
			}
			return os.nativeBuildNumber >= 17763 ? "Windows Server 2019" : "Windows Server 2016";
		case 63:
			return workstation ? "Windows 8.1" : "Windows Server 2012 R2";
		case 62:
			return workstation ? "Windows 8" : "Windows Server 2012";
		case 61:
			return workstation ? "Windows 7" : "Windows Server 2008 R2";
		case 60:
			return workstation ? "Windows Vista" : "Windows Server 2008";
		case 52:
			return workstation ? "Windows XP" : "Windows Server 2003";
		case 51:
			return "Windows XP";
		case 50:
			return "Windows 2000";
		default:
			return "Windows";
		}
	}

	/**
	 * @param os the OS to describe
	 * @return "major.minor" from the native data when read, else os.version
	 */
	public static String getOSProductName(OSWin os) {
		if (os.nativeMajorVersion > 0) {
			return os.nativeMajorVersion + "." + os.nativeMinorVersion;
		}
		return System.getProperty("os.version");
	}
}
