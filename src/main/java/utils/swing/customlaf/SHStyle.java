package utils.swing.customlaf;

import java.awt.Color;

import utils.switches.oem.OEMSwitches;

public class SHStyle {
    /** Corner arc of rounded buttons */
    public static final int ARC = 8;
    public static final Color BORDER_COLOR = new Color(160, 160, 160);

    public enum ColorType {
        LIGHT,
        DARK;

        /**
         * @return DARK when the dark theme is switched on, else LIGHT
         */
        public static ColorType getCurrent() {
            return OEMSwitches.DARK_THEME ? DARK : LIGHT;
        }

        public boolean isLight() {
            return this == LIGHT;
        }
    }
}
