/*
 * Supplies a left text, a right text and a right-hand colour.
 */
package utils.swing.components;

import java.awt.Color;

public interface LeftRightButtonInterface {
    public String getLeftText();
    public String getRightText();
    public Color getRightColour();
}
