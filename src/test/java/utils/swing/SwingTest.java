/*
 * Tests the Swing helpers by building components, laying them out or painting them into an
 * off-screen image, and checking the results. Image specs are checked for the strings they render
 * and for equals and hashCode. The custom look and feel is checked by comparing painted pixels of
 * differently styled buttons and frame title bars. The color picker is driven by setting text and
 * calling its key listeners directly, and the layout panels are checked by component positions
 * after a recursive doLayout.
 */
package utils.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.Test;

import utils.swing.color.colorpicker.ColorPicker;
import utils.swing.customlaf.QuaneVikLookAndFeel;
import utils.swing.customlaf.SHButtonUI;
import utils.swing.customlaf.SHInternalFrameUI;
import utils.swing.customlaf.ScaledInsets;
import utils.swing.images.transofmspecs.ImageSpec;
import utils.swing.images.transofmspecs.LRSpec;
import utils.swing.images.transofmspecs.OverlaySpec;
import utils.swing.layout.GbPanel;
import utils.swing.layout.VariableLinePanel;
import utils.switches.oem.OEMSwitches;

public class SwingTest {
    @Test
    public void imageSpecsGiveTheirImageStrings() {
        // Takes a normal and a dark-theme name; with no size given, a true argument adds ",16" to
        // the string and false leaves it off.
        ImageSpec sword = new ImageSpec("sword", "sword-dark");
        assertEquals("sword,16", sword.getImageString(true));
        assertEquals("sword", sword.getImageString(false));
        // A name with a .png extension is shown without any size, even when one is given.
        assertEquals("a.png", new ImageSpec("a.png", 4).getImageString(true));
        // The dark theme flag is a static switch, so it is reset in finally to keep other tests on
        // the light name.
        OEMSwitches.DARK_THEME = true;
        try {
            assertEquals("sword-dark,16", sword.getImageString(true));
        } finally {
            OEMSwitches.DARK_THEME = false;
        }
        // Equality covers both names and the size, 16 by default.
        assertEquals(new ImageSpec("sword", "sword-dark", 16), sword);
        assertEquals(new ImageSpec("sword", "sword-dark", 16).hashCode(), sword.hashCode());
        assertNotEquals(new ImageSpec("sword", "sword-dark", 8), sword);

        ImageSpec helm = new ImageSpec("helm.png");
        ImageSpec bullet = new ImageSpec("bullet");
        assertEquals("LR[helm.png | bullet,16 | 2]", new LRSpec(helm, bullet, 2, false).getImageString(true));
        // The last flag puts an h before the right image's size.
        assertEquals("LR[helm.png | bullet,h16 | 2]", new LRSpec(helm, bullet, 2, true).getImageString(true));
        assertEquals(new LRSpec(helm, bullet, 2, true), new LRSpec(helm, new ImageSpec("bullet"), 2, true));
        assertNotEquals(new LRSpec(helm, bullet, 2, true), new LRSpec(helm, bullet, 2, false));
        assertNotEquals(new LRSpec(helm, bullet, 2, true), new LRSpec(bullet, helm, 2, true));
        // A null left image is allowed and equals another null left image.
        assertEquals(new LRSpec(null, bullet, 2, true), new LRSpec(null, bullet, 2, true));
        assertNotEquals(new LRSpec(null, bullet, 2, true), new LRSpec(helm, bullet, 2, true));

        ImageSpec base = new ImageSpec("profession-white", 4);
        ImageSpec overlay = new ImageSpec("activity-red.png");
        // The third argument is printed as a third part, and -1 leaves it out.
        assertEquals("O[profession-white,4 | activity-red.png | 7]", new OverlaySpec(base, overlay, 7, 0, 0).getImageString(true));
        assertEquals("O[profession-white,4 | activity-red.png]", new OverlaySpec(base, overlay, -1, 0, 0).getImageString(true));
        // The last two arguments take part in equals, so swapping them makes the specs differ.
        assertEquals(new OverlaySpec(base, overlay, 7, 1, 2), new OverlaySpec(base, overlay, 7, 1, 2));
        assertNotEquals(new OverlaySpec(base, overlay, 7, 1, 2), new OverlaySpec(base, overlay, 7, 2, 1));
    }

    /**
     * Sizes the component and paints it into an ARGB image, returning the pixels row by row so
     * paintings can be compared as int arrays.
     */
    private static int[] paint(JComponent c, int width, int height) {
        c.setSize(width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        c.paint(image.getGraphics());
        return image.getRGB(0, 0, width, height, null, 0, width);
    }

    @Test
    public void lookAndFeelPaintsButtonsAndInternalFrames() throws Exception {
        // Components created after this get their UI delegates from this look and feel.
        UIManager.setLookAndFeel(new QuaneVikLookAndFeel());
        JButton normal = new JButton();
        JButton blue = new JButton();
        SHButtonUI.makeButtonBlue(blue);
        JButton naked = new JButton();
        SHButtonUI.makeButtonNaked(naked);
        JButton disabled = new JButton();
        disabled.setEnabled(false);
        JButton left = new JButton();
        JButton center = new JButton();
        SHButtonUI.SegmentedButtonGroup group = new SHButtonUI.SegmentedButtonGroup();
        group.addButton(left);
        group.addButton(center);
        group.addButton(new JButton());
        assertTrue(normal.getUI() instanceof SHButtonUI);
        // Non-opaque buttons leave unpainted pixels transparent in the image.
        assertFalse(normal.isOpaque());

        List<int[]> images = new ArrayList<>();
        for (JButton button : new JButton[]{normal, blue, naked, disabled, left, center}) {
            images.add(paint(button, 60, 24));
        }
        // Every pair of the six paintings must differ, so each style, including the left and
        // center segments, draws its own way.
        for (int i = 0; i < images.size(); i++) {
            for (int j = i + 1; j < images.size(); j++) {
                assertFalse(i + " paints as " + j, Arrays.equals(images.get(i), images.get(j)));
            }
        }

        JInternalFrame frame = new JInternalFrame("Title");
        assertTrue(frame.getUI() instanceof SHInternalFrameUI);
        // The north pane is the title bar that BasicInternalFrameUI builds.
        JComponent titlePane = ((BasicInternalFrameUI) frame.getUI()).getNorthPane();
        int[] title = paint(titlePane, 200, 24);
        // The top-left pixel of the title bar is the light grey 243, 243, 243.
        assertEquals(new Color(243, 243, 243).getRGB(), title[0]);
        // A frame with an empty title paints differently, so the title text is drawn.
        int[] untitled = paint(((BasicInternalFrameUI) new JInternalFrame("").getUI()).getNorthPane(), 200, 24);
        assertFalse(Arrays.equals(title, untitled));
    }

    /**
     * Sets the text and then calls each key listener's keyReleased with a synthetic event, since
     * setText fires no key events.
     */
    private static void type(JTextField field, String text) {
        field.setText(text);
        KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0');
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(released);
        }
    }

    @Test
    public void colorPickerTurnsTypedHsbIntoRgb() {
        ColorPicker picker = new ColorPicker();
        List<JTextField> fields = new ArrayList<>();
        // Collects the picker's direct text fields in component order; the first three are taken
        // as hue, saturation and brightness.
        for (Component c : picker.getComponents()) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            }
        }
        assertArrayEquals(new int[]{255, 255, 255}, picker.getRGB());
        type(fields.get(0), "120");
        type(fields.get(1), "100");
        type(fields.get(2), "50");
        // Hue 120, saturation 100 and brightness 50 give green at half strength: 0.5 × 255 =
        // 127.5, which becomes 128.
        assertArrayEquals(new int[]{0, 128, 0}, picker.getRGB());
        assertEquals(new Color(0, 128, 0), picker.getColorPanel().getBackground());
        // An empty hue field leaves the color as it was instead of failing.
        type(fields.get(0), "");
        assertArrayEquals(new int[]{0, 128, 0}, picker.getRGB());
    }

    /**
     * Lays out the container and every nested container, since no window is shown to do it.
     */
    private static void layout(Container c) {
        c.doLayout();
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                layout((Container) child);
            }
        }
    }

    private static JLabel label() {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(20, 20));
        return label;
    }

    private static Point at(Component c, Component in) {
        return SwingUtilities.convertPoint(c, 0, 0, in);
    }

    @Test
    public void linePanelsLayOutInAColumnOrARowWithPadding() {
        // The first argument picks the direction: 0 stacks children in a column, 1 puts them in a
        // row.
        VariableLinePanel column = new VariableLinePanel(0, false, false);
        VariableLinePanel row = new VariableLinePanel(1, false, false);
        JLabel a = label(), b = label(), c = label(), d = label();
        column.add(a);
        column.add(b);
        row.add(c);
        row.add(d);
        column.setSize(100, 100);
        row.setSize(100, 100);
        layout(column);
        layout(row);
        assertEquals(at(a, column).x, at(b, column).x);
        assertTrue(at(a, column).y + 20 <= at(b, column).y);
        assertEquals(at(c, row).y, at(d, row).y);
        assertTrue(at(c, row).x + 20 <= at(d, row).x);

        // padded at both ends, the content sits in the middle
        VariableLinePanel padded = new VariableLinePanel(0, true, true);
        JLabel old = label();
        padded.add(old);
        padded.setSize(100, 300);
        layout(padded);
        // With 300 px of height and a 20 px label, equal padding puts it at (300 - 20) / 2 = 140,
        // within 2 px.
        assertEquals(140, at(old, padded).y, 2);

        // removeAll must drop the old child but keep the padding, so a new label is centred the
        // same way.
        padded.removeAll();
        JLabel fresh = label();
        padded.add(fresh);
        layout(padded);
        assertFalse(SwingUtilities.isDescendingFrom(old, padded));
        assertTrue(SwingUtilities.isDescendingFrom(fresh, padded));
        assertEquals(140, at(fresh, padded).y, 2);
    }

    @Test
    public void gbPanelUsesItsInsetsForLaterComponents() {
        GbPanel panel = new GbPanel();
        JLabel first = label();
        panel.add(first, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        // Insets set after the first add apply only to later adds: the second label lands 7 px in
        // and at 20 + 5 = 25 px down.
        panel.setInsets(new ScaledInsets(5, 7, 0, 0));
        JLabel second = label();
        panel.add(second, 0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        panel.setSize(100, 100);
        layout(panel);
        assertEquals(new Point(0, 0), first.getLocation());
        assertEquals(new Point(7, 25), second.getLocation());
    }
}
