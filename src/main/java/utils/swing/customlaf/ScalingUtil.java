/*
 * Estimates the display scaling percentage from screen DPI relative to 96, so 144 dpi gives 150
 * and 120 gives 125. A positive override wins. macOS always reports 100, and so do DPI values
 * above 2000 or below zero and any failure while querying, such as a headless environment.
 */
package utils.swing.customlaf;

import java.awt.Toolkit;

import utils.ostools.OS;

public class ScalingUtil {

	private static int scalingPercentageOverride = -1;
	
    public static int detectScalingPercentage() {
    	if(scalingPercentageOverride > 0) {
    		return scalingPercentageOverride;
    	}
        try {
        	if(OS.isMacOS()) {
        		return 100;
        	}
            int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
            if(dpi > 2000 || dpi < 0) {
                System.out.println("[ScalingUtil] detected a weird dpi "+dpi+" we reverted to 100% scaling");
                return 100;
            } else {
                int percentage = dpi*100/96; // 96 is the base line
                System.out.println("[ScalingUtil] Detected DPI of "+dpi+": "+percentage+"%");
                return percentage;
            }
        } catch(Throwable t) {
            System.out.println("[ScalingUtil] Unable to detect scaling factor ("+t.getClass().getName()+" - "+t.getMessage()+")");
            return 100;
        }
    }
}
