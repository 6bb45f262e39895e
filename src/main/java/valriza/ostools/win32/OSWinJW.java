package valriza.ostools.win32;

public class OSWinJW {
	/**
	 * The default native interface. The native Windows library is not part of this build, so there
	 * is none and OSWin names Windows from os.name/os.version; callers hand one in through
	 * OSWin.setOSNativeWinInterface.
	 * @return null
	 */
	public static OSNativeWinInterface getOSNativeWinInterface() {
		return null;
	}
}
