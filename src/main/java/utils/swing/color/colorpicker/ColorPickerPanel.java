/*
 * A 60 by 60 swatch with a grey outline. It is opaque, so Swing fills it with its background
 * colour, which is how it shows the picked colour.
 */
package utils.swing.color.colorpicker;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows the picked colour as its background
 */
public class ColorPickerPanel extends JPanel {
    public ColorPickerPanel() {
        setOpaque(true);
        setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
        setPreferredSize(new Dimension(60, 60));
    }
}
