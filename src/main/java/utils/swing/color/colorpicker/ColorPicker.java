package utils.swing.color.colorpicker;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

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
     * Hue is read as degrees and saturation and brightness as percents, then scaled to 0..1; e.g.
     * hue 180, sat 50, bri 100 gives 0.5, 0.5, 1.0.
     */
    public float[] getHSB() {
        return new float[]{hue.getFloatValue() / 360f, sat.getFloatValue() / 100f, bri.getFloatValue() / 100f};
    }

    public int[] getRGB() {
        return new int[]{currentRed, currentGreen, currentBlue};
    }

    /**
     * Returns -1 when no "mode" client property has been set.
     */
    public int getMode() {
        Integer i = (Integer)getClientProperty("mode");
        if(i == null) {
            return -1;
        }
        return i.intValue();
    }

    /**
     * Fires the shared change listener on every key release in its field.
     */
    class Option extends KeyAdapter {
        private JTextField field;

        public float getFloatValue() {
            return (float) getIntValue();
        }

        public int getIntValue() {
            // Throws NumberFormatException when the field text is not a whole number, including
            // when it is empty.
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
            // A NumberFormatException from the listener, e.g. while a field is empty or half
            // typed, is dropped and that keystroke is ignored.
            ChangeEvent ee = new ChangeEvent(source);
            try {
                changeListener.stateChanged(ee);
            } catch(NumberFormatException e) {}
        }
    }

    public ColorPickerPanel getColorPanel() {
        return colorPanel;
    }
}
