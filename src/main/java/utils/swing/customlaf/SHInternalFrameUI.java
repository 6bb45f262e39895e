/*
 * Gives internal frames a drop-shadow border with a one-pixel outline and a title bar with a
 * vertical gradient and a centred title. The frame and its border are both marked non-opaque, so
 * the translucent shadow shows what lies behind it. installUI applies the border after the
 * superclass installs its own, and createNorthPane puts in the custom title pane. That pane picks
 * light or dark colours from OEMSwitches.DARK_THEME on each paint.
 */
package utils.swing.customlaf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import multirelease.swing.customlaf.LegacySwingUtils;

import utils.swing.borders.aqua.SlicedShadowBorder;
import utils.switches.oem.OEMSwitches;

public class SHInternalFrameUI extends BasicInternalFrameUI {
    /**
     * Shadow slices on the outside, matte line on the inside; isBorderOpaque returning false tells
     * Swing the border does not fill its whole area.
     */
    private final Border shadedBorder = new CompoundBorder(SlicedShadowBorder.getInstance(),
            SHBorderFactory.createMatteBorder(1, 1, 1, 1, SHStyle.BORDER_COLOR)) {
        @Override
        public boolean isBorderOpaque() {
            return false;
        }
    };

    public SHInternalFrameUI(JInternalFrame frame) {
        super(frame);
        frame.setOpaque(false);
    }

    public static ComponentUI createUI(JComponent c) {
        return new SHInternalFrameUI((JInternalFrame) c);
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        titlePane = new SHInternalFrameTitlePane(w);
        return titlePane;
    }


    private JComponent oldNorthPane = null;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Set after super.installUI so this border replaces the one the superclass installs.
        frame.setBorder(shadedBorder);
    }

    private static class SHInternalFrameTitlePane extends BasicInternalFrameTitlePane {
        public SHInternalFrameTitlePane(JInternalFrame f) {
            super(f);
            setBorder(SHBorderFactory.createEmptyBorder(5,5,5,5));
        }

        @Override
        protected void paintTitleBackground(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            if(!OEMSwitches.DARK_THEME) {
                g2d.setPaint(new GradientPaint(0f, 0f, new Color(243, 243, 243), 0f, getHeight(), new Color(212, 212, 212)));
            } else {
                g2d.setPaint(new GradientPaint(0f, 0f, new Color(65, 66, 70), 0f, getHeight(), new Color(56, 57, 59)));
            }
            g2d.fillRect(0, 0, getWidth(), getHeight());
            // Dark theme only: a black line along the bottom edge separates the title bar from the
            // frame content.
            if(OEMSwitches.DARK_THEME) {
                g2d.setColor(Color.BLACK);
                g2d.drawLine(0, (int) (getHeight() - SHButtonUI.getBorderStrokeWidth()), getWidth(), (int)(getHeight() - SHButtonUI.getBorderStrokeWidth()));
            }
        }

        /**
         * Paints the background first, then the title centred both ways. Baseline example: height
         * 24, scaled ascent 12 and descent 4 give (24 - 16) / 2 + 12 = 16, plus a one-pixel stroke
         * gives 17. With width 200 and a title 60 wide, the title starts at x 70.
         */
        @Override
        public void paintComponent(Graphics g) {
            paintTitleBackground(g);
            if (frame.getTitle() != null) {
                boolean isSelected = frame.isSelected();
                Font f = g.getFont();
                if (isSelected) {
                    g.setColor(selectedTextColor);
                } else {
                    g.setColor(notSelectedTextColor);
                }
                FontMetrics fm = LegacySwingUtils.getFontMetrics(frame, g);
                float baselineFloat = getHeight() - QuaneVikLookAndFeel.scale(fm.getAscent()) - QuaneVikLookAndFeel.scale(fm.getDescent());
                baselineFloat /= 2f;
                baselineFloat += QuaneVikLookAndFeel.scale(fm.getAscent());
                int baseline = (int)(baselineFloat+ SHButtonUI.getBorderStrokeWidth());
                String title = frame.getTitle();
                int stringWidth = QuaneVikLookAndFeel.scale(fm.stringWidth(title));
                int titleX = getWidth()/2 - stringWidth / 2;
                LegacySwingUtils.drawString(frame, g, title, titleX, baseline);
                // Puts back the font read before drawing.
                g.setFont(f);
            }
        }
    }
}
