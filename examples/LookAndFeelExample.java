/*
 * Installs the QuaneVik look and feel, then builds a demo window on the Swing event thread. The
 * window has a row of button variants at the top: plain, blue, naked, a three-part segmented group
 * and a disabled one. A colour picker sits in the centre, and a desktop pane holding one internal
 * frame sits at the bottom. The look and feel is set before any component exists, so every
 * component built afterwards gets its UI delegates from it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import utils.swing.color.colorpicker.ColorPicker;
import utils.swing.customlaf.QuaneVikLookAndFeel;
import utils.swing.customlaf.SHButtonUI;
import utils.swing.layout.VariableLinePanel;

/**
 * Shows the look and feel's buttons, a colour picker and an internal frame in one window.
 */
public class LookAndFeelExample {
    public static void main(String[] args) throws Exception {
        // This has to come before the first component is created, because components made earlier
        // keep the delegates of the previous look and feel.
        UIManager.setLookAndFeel(new QuaneVikLookAndFeel());
        SwingUtilities.invokeLater(() -> {
            VariableLinePanel buttons = new VariableLinePanel(1, false, true);
            JButton blue = new JButton("Blue");
            SHButtonUI.makeButtonBlue(blue);
            JButton naked = new JButton("Naked");
            SHButtonUI.makeButtonNaked(naked);
            buttons.add(new JButton("Normal"));
            buttons.add(blue);
            buttons.add(naked);
            SHButtonUI.SegmentedButtonGroup group = new SHButtonUI.SegmentedButtonGroup();
            for (String name : new String[]{"Left", "Center", "Right"}) {
                JButton segment = new JButton(name);
                group.addButton(segment);
                buttons.add(segment);
            }
            JButton disabled = new JButton("Disabled");
            disabled.setEnabled(false);
            buttons.add(disabled);

            JDesktopPane desktop = new JDesktopPane();
            desktop.setPreferredSize(new Dimension(600, 220));
            // The four flags make the frame resizable, closable, maximizable and iconifiable.
            JInternalFrame internal = new JInternalFrame("Internal frame", true, true, true, true);
            internal.add(new JLabel("  Inside the internal frame"));
            // A desktop pane does not lay out its children, so without explicit bounds the
            // internal frame would have no size; internal frames also start hidden, which is why
            // setVisible follows.
            internal.setBounds(20, 20, 300, 150);
            internal.setVisible(true);
            desktop.add(internal);

            JFrame frame = new JFrame("QuaneVik look and feel");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(buttons, BorderLayout.NORTH);
            frame.add(new ColorPicker(), BorderLayout.CENTER);
            frame.add(desktop, BorderLayout.SOUTH);
            // pack sizes the window from the preferred sizes of its parts, including the 600 by
            // 220 desktop pane.
            frame.pack();
            frame.setVisible(true);
        });
    }
}
