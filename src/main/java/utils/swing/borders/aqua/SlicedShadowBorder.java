/*
 * Paints a soft shadow as four nested rounded rectangles in translucent black. Because the border
 * keeps no per-component state, one shared instance serves every component.
 */
package utils.swing.borders.aqua;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A plain drop shadow around a component, darker towards it and offset downwards
 */
public class SlicedShadowBorder extends AbstractBorder {
    private static final int SIZE = 4;
    private static final SlicedShadowBorder INSTANCE = new SlicedShadowBorder();

    public static SlicedShadowBorder getInstance() {
        return INSTANCE;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // The top inset is one smaller and the bottom one larger than the sides, to match the
        // one-pixel downward shift of the rings; with SIZE 4 the insets are 3, 4, 5, 4.
        insets.set(SIZE - 1, SIZE, SIZE + 1, SIZE);
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        for (int i = 0; i < SIZE; i++) {
            // Alpha rises by 12 per ring, from 10 on the outermost ring to 46 on the innermost,
            // while the arc shrinks from 8 to 2, so the shadow darkens towards the component.
            g.setColor(new Color(0, 0, 0, 10 + 12 * i));
            g.drawRoundRect(x + i, y + i + 1, width - 2 * i - 1, height - 2 * i - 2, 2 * (SIZE - i), 2 * (SIZE - i));
        }
    }
}
