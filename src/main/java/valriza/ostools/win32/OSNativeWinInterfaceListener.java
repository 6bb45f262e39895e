package valriza.ostools.win32;

/**
 * Takes the native Windows interface once one is available
 */
public interface OSNativeWinInterfaceListener {
	void setNativeWinInterface(OSNativeWinInterface osNativeWinInterface);
}
