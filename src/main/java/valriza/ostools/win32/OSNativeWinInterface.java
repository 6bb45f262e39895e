package valriza.ostools.win32;

/**
 * Version data read natively from Windows
 */
public interface OSNativeWinInterface {
	String getOSBuild();

	int getMajorVersion();

	int getMinorVersion();

	/** 1 for a workstation, else a server */
	byte getProductType();

	short getSuiteMask();

	int getBuildNumber();
}
