package utils.swing.customlaf;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The look and feel that SHButtonUI and SHInternalFrameUI belong to, on top of Metal
 */
public class QuaneVikLookAndFeel extends MetalLookAndFeel {
    /** The display scaling in percent, read once */
    private static final int SCALING = ScalingUtil.detectScalingPercentage();

    /**
     * @return the size scaled to the display, e.g. 10 at 150% gives 15
     */
    public static int scale(int size) {
        return size * SCALING / 100;
    }

    @Override
    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        table.put("ButtonUI", SHButtonUI.class.getName());
        table.put("InternalFrameUI", SHInternalFrameUI.class.getName());
    }
}
