/*
 * Builds standard Swing borders after passing each side through the display scaling, so callers
 * give sizes for 100%. At 150%, for example, a side of 2 becomes 3. The integer division drops
 * fractions, so a side of 1 stays 1.
 */
package utils.swing.customlaf;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders whose sizes are scaled to the display
 */
public class SHBorderFactory {
    public static Border createMatteBorder(int top, int left, int bottom, int right, Color color) {
        return BorderFactory.createMatteBorder(QuaneVikLookAndFeel.scale(top), QuaneVikLookAndFeel.scale(left),
                QuaneVikLookAndFeel.scale(bottom), QuaneVikLookAndFeel.scale(right), color);
    }

    public static Border createEmptyBorder(int top, int left, int bottom, int right) {
        return BorderFactory.createEmptyBorder(QuaneVikLookAndFeel.scale(top), QuaneVikLookAndFeel.scale(left),
                QuaneVikLookAndFeel.scale(bottom), QuaneVikLookAndFeel.scale(right));
    }
}
