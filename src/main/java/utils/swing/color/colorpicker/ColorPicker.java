/*
 * Lays out three integer text fields (hue in degrees, saturation and brightness in percent) beside
 * a swatch panel, and keeps the swatch and a cached RGB triple in step with them. A key release in
 * any field runs one shared change listener. That listener reads all three values through getHSB,
 * converts them with Color.getHSBColor, stores the red, green and blue parts and sets the swatch
 * background. The constructor runs it once so getRGB holds a value before any typing.
 */
package utils.swing.color.colorpicker;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import utils.swing.layout.GbPanel;

public class ColorPicker extends GbPanel {

    private int currentRed;
    private int currentGreen;
    private int currentBlue;
    private ChangeListener changeListener;
    private Option hue;
    private Option sat;
    private Option bri;
    private ColorPickerPanel colorPanel;

    /**
     * Hue in degrees, saturation and brightness in percent; starts at white.
     */
    public ColorPicker() {
        hue = new Option("0");
        sat = new Option("0");
        bri = new Option("100");
        colorPanel = new ColorPickerPanel();
        add(new JLabel("Hue (degrees)"), 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
        add(hue.field, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        add(new JLabel("Saturation (%)"), 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
        add(sat.field, 1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        add(new JLabel("Brightness (%)"), 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE);
        add(bri.field, 1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        add(colorPanel, 2, 0, 1, 3, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        // The three fields share this listener; getHSB throws NumberFormatException while any
        // field is not a plain integer, so the swatch and RGB cache keep their last good values
        // until the text parses again.
        changeListener = e -> {
            float[] hsb = getHSB();
            Color color = Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
            currentRed = color.getRed();
            currentGreen = color.getGreen();
            currentBlue = color.getBlue();
            colorPanel.setBackground(color);
        };
        // The starting fields give HSB (0, 0, 1), which is white, so getRGB begins as 255, 255,
        // 255.
        changeListener.stateChanged(new ChangeEvent(this));
    }

    public float[] getHSB() {
        // Scales to the 0 to 1 ranges Color.getHSBColor expects, e.g. hue 180 becomes 0.5 and
        // saturation 40 becomes 0.4; here a NumberFormatException reaches the caller.
        return new float[]{hue.getFloatValue() / 360f, sat.getFloatValue() / 100f, bri.getFloatValue() / 100f};
    }

    public int[] getRGB() {
        return new int[]{currentRed, currentGreen, currentBlue};
    }

    public int getMode() {
        // The "mode" client property must hold an Integer; -1 means it was never set.
        Integer i = (Integer)getClientProperty("mode");
        if(i == null) {
            return -1;
        }
        return i.intValue();
    }

    class Option extends KeyAdapter {
        private JTextField field;

        Option(String value) {
            field = new JTextField(value, 4);
            field.addKeyListener(this);
        }

        public float getFloatValue() {
            return getIntValue();
        }

        public int getIntValue() {
            return Integer.parseInt(field.getText());
        }

        @Override
        public void keyReleased(KeyEvent e) {
            notifyChange(e.getSource());
        }

        /**
         * Delegate the change to anyone interested
         * @param source the cause of the event
         */
         private void notifyChange(Object source) {
            // Unparsable text is ignored so a partial entry such as "-" raises nothing out of the
            // key handler.
            try {
                changeListener.stateChanged(new ChangeEvent(source));
            } catch(NumberFormatException e) {}
        }
    }

    public ColorPickerPanel getColorPanel() {
        return colorPanel;
    }
}
