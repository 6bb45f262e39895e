/*
 * Describes one plain image by a light-theme file name, an optional dark-theme file name and a
 * scale. getImageString picks the file for the current theme and may append the scale. Equality
 * and hash cover the two names, the scale and the height flag.
 */
package utils.swing.images.transofmspecs;

import utils.string.StringUtil;
import utils.switches.oem.OEMSwitches;

/**
 * Used to represent a simple image.
 *
 */
public class ImageSpec implements TransformedImage {
    /**
     * Scale used by constructors that take none; it is a non-final static, so changing it affects
     * only specs built afterwards.
     */
    public static int DEFAULT_SCALE = 16;
    private final String lightThemeFile, darkThemeFile;
    private final int scaling;
    /**
     * Nothing in this class sets it to true, so every ImageSpec reports false here.
     */
    private boolean isHeightScale = false;

    public ImageSpec(String lightThemeFile, String darkThemeFile, int scaling) {
        this.lightThemeFile = lightThemeFile;
        this.darkThemeFile = darkThemeFile;
        this.scaling = scaling;
    }

    public ImageSpec(String lightThemeFile, String darkThemeFile) {
        this(lightThemeFile, darkThemeFile, DEFAULT_SCALE);
    }

    public ImageSpec(String lightThemeFile, int scaling) {
        this(lightThemeFile, null, scaling);
    }

    public ImageSpec(String lightThemeFile) {
        this(lightThemeFile, null);
    }

    @Override
    public int hashCode() {
        // Nulls become the text "null" in the concatenation, e.g. ("a.png", null, 16, false)
        // hashes the string "a.pngnull16false".
        return (lightThemeFile + darkThemeFile + scaling + isHeightScale).hashCode();
    }

    @Override
    public boolean equals(Object spec) {
        if (spec instanceof ImageSpec) {
            ImageSpec other = (ImageSpec) spec;

            return (StringUtil.equalSafe(lightThemeFile, other.lightThemeFile) &&
                    StringUtil.equalSafe(darkThemeFile, other.darkThemeFile) &&
                    scaling == other.scaling &&
                    isHeightScale == other.isHeightScale);
        } else {
            return false;
        }
    }

    @Override
    public int getScaling() {
        return scaling;
    }

    @Override
    public boolean isHeightScale() {
        return isHeightScale;
    }

    public String getImageString(boolean includeScaling) {
        String internal = lightThemeFile;

        // The dark file is used only when one was given and the global dark-theme switch is on;
        // otherwise the light file stays.
        if (darkThemeFile != null && OEMSwitches.DARK_THEME)
            internal = darkThemeFile;

        if (includeScaling)
            return internal + (internal.endsWith(".png") ? "" : "," + scaling);
        else
            return internal;
    }

}
