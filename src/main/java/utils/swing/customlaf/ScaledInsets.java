/*
 * Insets given for 100% display scaling and stored already scaled; 4 at 125% becomes 5, and any
 * fraction is cut off.
 */
package utils.swing.customlaf;

import java.awt.Insets;

/**
 * Insets scaled to the display
 */
public class ScaledInsets extends Insets {
    public ScaledInsets(int top, int left, int bottom, int right) {
        super(QuaneVikLookAndFeel.scale(top), QuaneVikLookAndFeel.scale(left), QuaneVikLookAndFeel.scale(bottom),
                QuaneVikLookAndFeel.scale(right));
    }
}
