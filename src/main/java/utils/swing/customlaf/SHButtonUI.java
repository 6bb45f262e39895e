/*
 * Paints Swing buttons as anti-aliased rounded rectangles or ellipses with a soft bottom shadow, a
 * gradient fill and a thin border, taking palette and shape from client properties on each button.
 * One shared instance serves every button: createUI prepares the button and returns it, and paint
 * builds the shape and draws shadow, fill, border and any segment divider. BasicButtonUI then
 * draws icon and text through the overridden paintText. The static make* helpers and
 * SegmentedButtonGroup set the "color" and "segmented" properties that paint, getFill and
 * getBorderColor read, so changes show on the next repaint.
 */
package utils.swing.customlaf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import multirelease.swing.customlaf.LegacySwingUtils;

import utils.ostools.osx.OSMac;

public class SHButtonUI extends BasicButtonUI {
    /**
     * Any non-null value under this key draws the button as an ellipse filling its bounds, ahead
     * of every segmented shape.
     */
    private static final Object ROUND = "round";
    private static final Object KEY_COLOR = "color";
    /**
     * Property values are matched with ==, so a button must hold these very objects, as the make*
     * methods and SegmentedButtonGroup store them.
     */
    private static final Object VALUE_COLOR_RED = 1;
    private static final Object VALUE_COLOR_GREEN = 2;
    private static final Object VALUE_COLOR_BLUE = 3;
    private static final Object VALUE_COLOR_NAKED = 4;

    private static final Object KEY_SEGMENTED = "segmented";
    private static final Object VALUE_SEGMENTED_LEFT = 1;
    private static final Object VALUE_SEGMENTED_CENTER = 2;
    private static final Object VALUE_SEGMENTED_RIGHT = 3;

    private static final Object VALUE_SEGMENTED_TOP = 4;
    private static final Object VALUE_SEGMENTED_MIDDLE = 5;
    private static final Object VALUE_SEGMENTED_BOTTOM = 6;

    private static final SHButtonUI buttonUI = new SHButtonUI();
    /**
     * Read once, when the shared static instance is built at class initialisation, so every button
     * uses the palette variant current at that moment.
     */
    private SHStyle.ColorType colorType = SHStyle.ColorType.getCurrent();

	/**
	 * Returns the shared instance, so per-button state lives in client properties rather than in
	 * this object.
	 */
	public static ComponentUI createUI(JComponent c) {
		JButton b = (JButton) c;
		// The icon-text gap is scaled to the display scaling factor, once per button.
		if (b.getClientProperty(GAP_SCALED) == null) {
			b.putClientProperty(GAP_SCALED, Boolean.TRUE);
			b.setIconTextGap(QuaneVikLookAndFeel.scale(b.getIconTextGap()));
		}
		// getFill reads the model's rollover flag, which Swing only updates while rollover is
		// enabled.
		b.setRolloverEnabled(true);
		// Painting leaves the corners outside the rounded shape untouched, so whatever is behind
		// the button must show through there.
		c.setOpaque(false);
		return buttonUI;
	}

	private static final Object GAP_SCALED = "SHButtonUI.gapScaled";
	/**
	 * Reverts any later setOpaque(true); the inner setOpaque(false) leaves the value unchanged
	 * again, so it fires no further event.
	 */
	private static final PropertyChangeListener KEEP_NOT_OPAQUE = evt -> {
		((JComponent) evt.getSource()).setOpaque(false);
	};

    private static final Stroke borderStrokeHiDPI = new BasicStroke(0.5f);
    private static final Stroke borderStroke = new BasicStroke(1f);

    /**
     * Retina Macs get a half-pixel border; getBorderStrokeWidth must return the same width because
     * paint uses it to inset the shape and place the divider lines.
     */
    public static Stroke getBorderStroke() {
    	if(OSMac.isOSXRetina()) {
    		return borderStrokeHiDPI;
    	} else {
    		return borderStroke;
    	}
    }

    public static float getBorderStrokeWidth() {
    	if(OSMac.isOSXRetina()) {
    		return 0.5f;
    	} else {
    		return 1f;
    	}
    }

	@Override
	protected void installListeners(AbstractButton b) {
		super.installListeners(b);		
		// Added and removed with the same constant so that uninstallListeners detaches exactly
		// this listener.
		b.addPropertyChangeListener("opaque", KEEP_NOT_OPAQUE);
	}
	
    @Override
	protected void uninstallListeners(AbstractButton b) {
		super.uninstallListeners(b);
		b.removePropertyChangeListener("opaque", KEEP_NOT_OPAQUE);
	}

    public static Color getBorderColor(SHUI.ButtonColor button, boolean enabled) {
        if(enabled) {
            return button.border;
        } else {
            return button.getDisabledBorder();
        }
    }

    public static Paint getFill(SHUI.ButtonColor color, boolean enabled, int height, boolean isSelected, boolean isRollover) {
        return color.getGradient(enabled, height, isSelected, isRollover);
    }

    public static Paint getFill(SHUI.ButtonColor color, boolean enabled, int height) {
        return color.getGradient(enabled, height, false, false);
    }

    public void paint(Graphics g, JComponent c) {
        AbstractButton button = (AbstractButton) c;
        // Only buttons with their content area filled get the custom shape; others go straight to
        // the default icon and text painting.
        if (button.isContentAreaFilled()) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            // Taking the stroke from the height and half of it from the width keeps the border,
            // which straddles the shape edge, inside the component.
            float stroke = SHButtonUI.getBorderStrokeWidth();

            final int arc = SHStyle.ARC;
            float height = button.getHeight()-stroke;
            final Object segmentedProperty = button.getClientProperty(KEY_SEGMENTED);

            Shape shape;
            if (button.getClientProperty(ROUND) != null) {
                shape = new Arc2D.Double(0, 0, button.getWidth()-stroke/2, height, 0, 360, Arc2D.OPEN);
            } else if(segmentedProperty == null){
                shape = new RoundRectangle2D.Double(0, 0, button.getWidth()-stroke/2, height, arc, arc);
            } else if(segmentedProperty == VALUE_SEGMENTED_LEFT) {
                // Segmented shapes reach past the button on each side that touches a neighbour, so
                // the rounded corners there fall outside the drawn area and that edge reads as
                // straight. With width 80, LEFT spans 0 to 90, CENTER -5 to 85 and RIGHT -5 to 79;
                // TOP, MIDDLE and BOTTOM do the same vertically.
                shape = new RoundRectangle2D.Double(0, 0, button.getWidth()+10, height, arc, arc);
            } else if(segmentedProperty == VALUE_SEGMENTED_CENTER) {
                shape = new RoundRectangle2D.Double(-5, 0, button.getWidth()+10, height, arc, arc);
            } else if(segmentedProperty == VALUE_SEGMENTED_RIGHT) {
                shape = new RoundRectangle2D.Double(-5, 0, button.getWidth()+4, height, arc, arc);
            } else if(segmentedProperty == VALUE_SEGMENTED_TOP) {
                shape = new RoundRectangle2D.Double(0, 0, button.getWidth()-stroke/2, height+10, arc, arc);
            } else if(segmentedProperty == VALUE_SEGMENTED_MIDDLE) {
                shape = new RoundRectangle2D.Double(0, -5, button.getWidth()-stroke/2, height+10, arc, arc);
            } else {
                // Any other non-null value, VALUE_SEGMENTED_BOTTOM included, gets the
                // bottom-segment shape.
                shape = new RoundRectangle2D.Double(0, -5, button.getWidth()-stroke/2, height+4, arc, arc);
            }

            Shape clip = g2d.getClip();
            try {
                final int shadowHeight = 2;
                // The shadow is limited to a strip from two pixels above the bottom edge to two
                // below, inset one pixel at each side; the finally blocks restore clip and
                // transform so the fill and border are drawn unshifted and unclipped even if
                // painting throws.
                Rectangle rect = new Rectangle(1, button.getHeight()-2, button.getWidth()-2, 2 + shadowHeight);
                int midX = (rect.width / 2) + rect.x;
                GradientPaint gp;
                // The cyclic gradient runs from fully transparent at the left edge to alpha 100 at
                // the centre and mirrors back to transparent at the right, so the shadow fades
                // toward both ends.
                if(colorType.isLight()) {
                    gp = new GradientPaint(rect.x, 0f, new Color(192, 192, 192, 0),
                            midX, 0f, new Color(192, 192, 192, 100), true);
                } else {
                    // DARK
                    gp = new GradientPaint(rect.x, 0f, new Color(0, 0, 0, 0),
                            midX, 0f, new Color(0, 0, 0, 100), true);
                }
                g2d.setClip(rect);
                g2d.setPaint(gp);
                AffineTransform transform = g2d.getTransform();
                try {
                    // The shape is shifted down by the shadow height, so only its lower edge lands
                    // inside the strip; the fill painted next covers the part that overlaps the
                    // button.
                    g2d.translate(0, shadowHeight);
                    g2d.fill(shape);
                } finally {
                    g2d.setTransform(transform);
                }
            } finally {
                g2d.setClip(clip);
            }
            // Shadow first, then fill, then border, so the border stays on top of both.
            Paint fill = getFill(button);
            if(fill != null) {
                g2d.setPaint(fill);
                g2d.fill(shape);
            }
            g2d.setStroke(getBorderStroke()); // decorated border stroke width
            g2d.setColor(getBorderColor(button));
            g2d.draw(shape);
            // Only segments with a neighbour after them (to the right or below) draw a divider;
            // RIGHT and BOTTOM draw none, so each boundary gets a single line.
            if(segmentedProperty != null) {
                if (segmentedProperty == VALUE_SEGMENTED_LEFT || segmentedProperty == VALUE_SEGMENTED_CENTER) {
                    g2d.draw(new Line2D.Float(button.getWidth()-stroke, 0, button.getWidth()-stroke, height));
                } else if(segmentedProperty == VALUE_SEGMENTED_TOP || segmentedProperty == VALUE_SEGMENTED_MIDDLE) {
                    g2d.draw(new Line2D.Float(0, button.getHeight()-stroke, button.getWidth(), button.getHeight()-stroke));
                }
            }
        }

        // Icon and text are drawn last so they sit above the painted shape.
        super.paint(g, c);
    }

    private Paint getFill(AbstractButton button) {
        // An armed button, pressed with the pointer still over it, is filled as if selected.
        boolean isSelected = button.getModel().isSelected()|| button.getModel().isArmed();
        boolean isRollover = button.getModel().isRollover();

        Object colorProperty = button.getClientProperty(KEY_COLOR);
        // Coloured fills apply only to enabled buttons; disabled ones and unknown property values
        // fall back to the normal palette.
        if(button.isEnabled() && colorProperty != null) {
            if(colorProperty == VALUE_COLOR_BLUE) {
                return getFill(SHUI.BUTTON_BLUE.get(colorType), button.getModel().isEnabled(), button.getHeight(), isSelected, isRollover);
            } else if(colorProperty == VALUE_COLOR_GREEN) {
                return getFill(SHUI.BUTTON_GREEN.get(colorType), button.getModel().isEnabled(), button.getHeight(), isSelected, isRollover);
            } else if(colorProperty == VALUE_COLOR_RED) {
                return getFill(SHUI.BUTTON_RED.get(colorType), button.getModel().isEnabled(), button.getHeight(), isSelected, isRollover);
            } else if(colorProperty == VALUE_COLOR_NAKED) {
                return getFill(SHUI.BUTTON_NAKED.get(colorType), button.getModel().isEnabled(), button.getHeight(), isSelected, isRollover);
            }
        }
        return getFill(SHUI.BUTTON_NORMAL.get(colorType), button.getModel().isEnabled(), button.getHeight(), isSelected, isRollover);
    }

    protected Color getBorderColor(AbstractButton button) {
        // Combo box buttons always use the normal border, whatever their color property.
        if(button instanceof SHComboBoxButton) {
            return getBorderColor(SHUI.BUTTON_NORMAL.get(colorType), button.isEnabled());
        }
        // Unlike the fill, the border keeps the button's colour palette while disabled.
        Object colorProperty = button.getClientProperty(KEY_COLOR);
        if(colorProperty != null) {
            if(colorProperty == VALUE_COLOR_BLUE) {
                return getBorderColor(SHUI.BUTTON_BLUE.get(colorType), button.getModel().isEnabled());
            } else if(colorProperty == VALUE_COLOR_GREEN) {
                return getBorderColor(SHUI.BUTTON_GREEN.get(colorType), button.getModel().isEnabled());
            } else if(colorProperty == VALUE_COLOR_RED) {
                return getBorderColor(SHUI.BUTTON_RED.get(colorType), button.getModel().isEnabled());
            } else if(colorProperty == VALUE_COLOR_NAKED) {
                return getBorderColor(SHUI.BUTTON_NAKED.get(colorType), button.getModel().isEnabled());
            }
        }
        return getBorderColor(SHUI.BUTTON_NORMAL.get(colorType), button.getModel().isEnabled());
    }

    /**
     * Paints directly, without the background fill that ComponentUI.update does for opaque
     * components.
     */
    public void update(Graphics g, JComponent c) {
        paint(g, c);
    }

    public static void makeButtonNormal(JButton button) {
        // Storing null removes the property, so fill and border return to the normal palette.
        button.putClientProperty(KEY_COLOR, null);
    }
    public static void makeButtonBlue(JButton button) {
        button.putClientProperty(KEY_COLOR, SHButtonUI.VALUE_COLOR_BLUE);
    }
    public static void makeButtonSegmentedRight(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_RIGHT);
    }
    public static void makeButtonSegmentedLeft(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_LEFT);
    }
    public static void makeButtonSegmentedTop(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_TOP);
    }
    public static void makeButtonSegmentedBottom(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_BOTTOM);
    }
    public static void makeButtonSegmentedCenter(AbstractButton button) {
        button.putClientProperty(KEY_SEGMENTED, VALUE_SEGMENTED_CENTER);
    }
    public static void makeButtonNaked(AbstractButton button) {
        button.putClientProperty(KEY_COLOR, VALUE_COLOR_NAKED);
    }

    /**
     * Assigns segment positions in the order buttons are added. The first becomes LEFT (or TOP)
     * and each later one becomes RIGHT (or BOTTOM). From the third on, the previous last button is
     * turned into CENTER (or MIDDLE), so three horizontal buttons end as LEFT, CENTER, RIGHT.
     */
    public static class SegmentedButtonGroup {
        private AbstractButton previousButton = null;
        private byte buttonCount = 0;
        private final boolean vertical;
        public SegmentedButtonGroup() {
            this(false);
        }
        public SegmentedButtonGroup(boolean vertical) {
            this.vertical = vertical;
        }

        public static void createSegmentedButtonGroup(AbstractButton b1, AbstractButton b2) {
            createSegmentedButtonGroup(false, b1, b2);
        }
        /**
         * The group object is not kept; the buttons hold the result in their client properties.
         */
        public static void createSegmentedButtonGroup(boolean vertical, AbstractButton b1, AbstractButton b2) {
            SegmentedButtonGroup group = new SegmentedButtonGroup(vertical);
            group.addButton(b1);
            group.addButton(b2);
        }
        public void addButton(AbstractButton button) {
            if(!vertical) {
                if (buttonCount == 0) {
                    button.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_LEFT);
                } else if (buttonCount == 1) {
                    button.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_RIGHT);
                } else {
                    button.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_RIGHT);
                    previousButton.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_CENTER);
                }
            } else {
                if (buttonCount == 0) {
                    button.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_TOP);
                } else if (buttonCount == 1) {
                    button.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_BOTTOM);
                } else {
                    button.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_BOTTOM);
                    previousButton.putClientProperty(SHButtonUI.KEY_SEGMENTED, VALUE_SEGMENTED_MIDDLE);
                }
            }
            // Kept so the next addition can turn this button into a middle segment.
            previousButton = button;
            buttonCount++;
        }
    }

    /**
     * Disabled text on the light palette is drawn twice: first one pixel lower in a brighter shade
     * of the background, then in place in a darker shade. The dark palette draws it once in the
     * "textInactiveText" UI colour. Every draw adds BasicButtonUI's pressed-state text shift and
     * underlines the mnemonic character.
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = LegacySwingUtils.getFontMetrics(c, g);
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        /* Draw the Text */
        if(model.isEnabled()) {
            g.setColor(b.getForeground());
            LegacySwingUtils.drawStringUnderlineCharAt(c, g, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
        } else {
            if(colorType.isLight()) {
                g.setColor(b.getBackground().brighter());
                LegacySwingUtils.drawStringUnderlineCharAt(c, g, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset() + 1);
                g.setColor(b.getBackground().darker());
            } else {
                // DARK
                g.setColor(UIManager.getColor("textInactiveText"));
            }
            LegacySwingUtils.drawStringUnderlineCharAt(c, g, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
        }
    }
}
