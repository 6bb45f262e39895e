package utils.switches.oem;

public class OEMSwitches {
	/** If the dark theme is used instead of the light one */
	public static boolean DARK_THEME = false;
}
