package utils.swing.customlaf;

import javax.swing.JButton;

/**
 * The arrow button of a combo box; always painted with the normal border
 */
public class SHComboBoxButton extends JButton {
}
