/*
 * Measures and draws component text through the public BasicGraphicsUtils API while taking a plain
 * Graphics, so callers need no cast. Both drawing methods cast the Graphics to Graphics2D and so
 * need a Graphics2D at run time.
 */
package multirelease.swing.customlaf;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Text painting through the public BasicGraphicsUtils API
 */
public class LegacySwingUtils {
    public static FontMetrics getFontMetrics(JComponent c, Graphics g) {
        return c.getFontMetrics(g.getFont());
    }

    public static void drawStringUnderlineCharAt(JComponent c, Graphics g, String text, int underlinedIndex, int x, int y) {
        BasicGraphicsUtils.drawStringUnderlineCharAt(c, (Graphics2D) g, text, underlinedIndex, x, y);
    }

    public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
        BasicGraphicsUtils.drawString(c, (Graphics2D) g, text, x, y);
    }
}
