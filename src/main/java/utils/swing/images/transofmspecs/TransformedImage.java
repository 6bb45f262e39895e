package utils.swing.images.transofmspecs;

/**
 * Used to represent an image described by an "image string". Image strings
 * are composable.
 * <br><br>
 * examples of image strings are:
 * <ul>
 *     <li>sword.png - a single image named sword.png
 *     <li>LR[helm.png | bullet.png | 2] - helm.png to the left and bullet.png to the right,
 *     with a gap of 2 between them.
 *     <li>O[profession-white.png,4 | activity-red.png | 7] - activity-red.png overlaid on
 *     profession-white.png, with a resulting scale of 7.
 * </ul>
 *
 * <br><br>
 * Regarding composite image types:
 *    <ul>
 *        <li>Overlay (O) - an overlay image drawn over a base image
 *        <li>Left to Right (LR) - Two images, gap between them
 *    </ul>
 *
 * @see ImageSpec
 * @see CompositeImageSpec
 * @see LRSpec
 * @see OverlaySpec
 */
public interface TransformedImage {
    /**
     * Renders this spec in the image-string syntax above; includeScaling asks a simple image for
     * its scale suffix.
     */
    String getImageString(boolean includeScaling);

    int getScaling();

    boolean isHeightScale();

    /**
     * Redeclared to make content equality part of the contract; every implementation shown
     * overrides both.
     */
    boolean equals(Object o);

    int hashCode();
}
