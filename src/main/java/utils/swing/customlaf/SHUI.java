/*
 * Holds a light and a dark colour set for each button style. ThemedButtonColor picks the set for a
 * theme type. ButtonColor turns its border colour and two fill colours into the paint for a given
 * enabled, selected or rollover state.
 */
package utils.swing.customlaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * The button colours of each theme
 */
public class SHUI {
    public static final ThemedButtonColor BUTTON_NORMAL = new ThemedButtonColor(
            new ButtonColor(new Color(170, 170, 170), new Color(255, 255, 255), new Color(230, 230, 230)),
            new ButtonColor(new Color(30, 30, 30), new Color(90, 91, 95), new Color(72, 73, 76)));
    public static final ThemedButtonColor BUTTON_BLUE = new ThemedButtonColor(
            new ButtonColor(new Color(40, 100, 200), new Color(100, 170, 250), new Color(40, 120, 230)),
            new ButtonColor(new Color(20, 50, 110), new Color(60, 120, 210), new Color(30, 90, 180)));
    public static final ThemedButtonColor BUTTON_GREEN = new ThemedButtonColor(
            new ButtonColor(new Color(40, 140, 60), new Color(110, 210, 120), new Color(50, 170, 70)),
            new ButtonColor(new Color(20, 80, 30), new Color(60, 150, 80), new Color(40, 120, 60)));
    public static final ThemedButtonColor BUTTON_RED = new ThemedButtonColor(
            new ButtonColor(new Color(180, 40, 40), new Color(245, 110, 100), new Color(210, 50, 45)),
            new ButtonColor(new Color(100, 20, 20), new Color(190, 70, 65), new Color(150, 40, 35)));
    /**
     * Every colour here has alpha 0, so a naked button draws neither a border nor a fill.
     */
    public static final ThemedButtonColor BUTTON_NAKED = new ThemedButtonColor(
            new ButtonColor(new Color(0, 0, 0, 0), new Color(255, 255, 255, 0), new Color(255, 255, 255, 0)),
            new ButtonColor(new Color(0, 0, 0, 0), new Color(0, 0, 0, 0), new Color(0, 0, 0, 0)));

    public static class ThemedButtonColor {
        private final ButtonColor light, dark;

        ThemedButtonColor(ButtonColor light, ButtonColor dark) {
            this.light = light;
            this.dark = dark;
        }

        /**
         * Any type other than LIGHT gets the dark set.
         */
        public ButtonColor get(SHStyle.ColorType type) {
            return type.isLight() ? light : dark;
        }
    }

    /**
     * A border colour and a top to bottom fill
     */
    public static class ButtonColor {
        /**
         * The border colour is public, while the fill colours can only be reached through
         * getGradient.
         */
        public final Color border;
        private final Color top, bottom;

        ButtonColor(Color border, Color top, Color bottom) {
            this.border = border;
            this.top = top;
            this.bottom = bottom;
        }

        public Color getDisabledBorder() {
            return faded(border);
        }

        /**
         * Disabled fills are faded, selected ones turned upside down and darker, rollovers brighter.
         */
        public Paint getGradient(boolean enabled, int height, boolean selected, boolean rollover) {
            // The states are checked in order: disabled beats selected, and selected beats
            // rollover, so a disabled selected button is drawn faded rather than inverted.
            Color from = top, to = bottom;
            if (!enabled) {
                from = faded(from);
                to = faded(to);
            } else if (selected) {
                // Swapping the ends makes the fill run from the bottom colour to the top colour,
                // both darker. For the light normal button that gives 161,161,161 at the top and
                // 178,178,178 at the bottom.
                from = bottom.darker();
                to = top.darker();
            } else if (rollover) {
                from = top.brighter();
                to = bottom.brighter();
            }
            // The gradient runs vertically from y 0 to height, so it matches a fill drawn in the
            // button's own coordinates.
            return new GradientPaint(0f, 0f, from, 0f, height, to);
        }

        private static Color faded(Color c) {
            // Only the alpha is halved, so an opaque colour drops to 127 and keeps its hue, while
            // a transparent colour stays transparent.
            return new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() / 2);
        }
    }
}
