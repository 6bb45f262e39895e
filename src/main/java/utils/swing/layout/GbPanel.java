/*
 * JPanel on a GridBagLayout where each component is added with an explicit grid cell, span,
 * weights, anchor and fill. One shared inset value is applied to components as they are added.
 */
package utils.swing.layout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import utils.swing.customlaf.ScaledInsets;

public class GbPanel extends JPanel {
    public static class GridBagLayoutExtended extends GridBagLayout {
    }

    private GridBagLayoutExtended gridBagLayout = new GridBagLayoutExtended();

    private ScaledInsets defaultInsets;
    private static final ScaledInsets zeroInsets = new ScaledInsets(0, 0, 0, 0);

    public GbPanel() {
        setLayout(gridBagLayout);
        defaultInsets = zeroInsets;
    }

    public void add(Component componentToAdd, int x, int y, int w, int h, int weightx, int weighty, int align,
                    int spread) {
        add(componentToAdd);
        // Insets are read at add time, so a later setInsets leaves the constraints of components
        // already added unchanged; the int weights widen to double.
        gridBagLayout.setConstraints(componentToAdd, new GridBagConstraints(x, y, w, h, weightx, weighty, align,
                spread, defaultInsets, 0, 0));
    }

    public void setInsets(ScaledInsets is) {
        defaultInsets = is;
    }

    public ScaledInsets getScaledInsets() {
        return defaultInsets;
    }
}
