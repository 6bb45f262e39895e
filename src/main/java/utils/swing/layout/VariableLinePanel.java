/*
 * Components given to any add overload go into an inner GbPanel, stuff, one after another along a
 * single axis. The outer BorderLayout holds stuff alone, stuff beside one padding panel, or a
 * nested GbPanel with a pad on each side. The constructor records where stuff sits (stuffLayout,
 * and stuffContainer when nested), and removeAll uses that to put a fresh stuff back in the same
 * place. Background and opacity changes are passed on to the inner panels too.
 */
package utils.swing.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import utils.swing.customlaf.ScaledInsets;

/**
 * Lays out its components in a single column (orientation 0) or row,
 * optionally with padding that takes up the free space before and/or
 * after the components.
 */
public class VariableLinePanel extends JPanel {
	/**
	 * True only for orientation 0; any other value lays out a row.
	 */
	final boolean vert;
	/**
	 * Next free cell along the line; removeAll resets it to 0.
	 */
	int next = 0;
	final GbPanel stuffContainer;
	/**
	 * Holds either a BorderLayout region string or the GridBagConstraints for stuff inside inny,
	 * depending on the constructor branch.
	 */
	Object stuffLayout;
	GbPanel stuff = new GbPanel();
	final GbPanel inny = new GbPanel();
	final JPanel toppad = new JPanel();
	/**
	 * Not final because the single-pad case makes it the same panel as toppad.
	 */
	JPanel botpad = new JPanel();

	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		// The null checks cover calls that arrive while the superclass constructor runs, before
		// these fields are assigned.
		if (stuff != null) {
			stuff.setBackground(c);
			toppad.setBackground(c);
			botpad.setBackground(c);
		}
		if (inny != null)
			inny.setBackground(c);
	}

	@Override
	public void setOpaque(boolean b) {
		super.setOpaque(b);
		if (toppad != null)
			toppad.setOpaque(b);
		if (botpad != null)
			botpad.setOpaque(b);
		if (stuff != null)
			stuff.setOpaque(b);
		if (inny != null)
			inny.setOpaque(b);
		if (stuffContainer != null)
			stuffContainer.setOpaque(b);
	}

	public VariableLinePanel(int orientation, boolean pad_top_or_left, boolean pad_bottom_or_right) {
		// Goes to super because this class's own setLayout ignores every call.
		super.setLayout(new BorderLayout());
		vert = orientation == 0;
		if (pad_top_or_left && pad_bottom_or_right) {
			stuffContainer = inny;
			inny.setBorder(null);
			// With zero preferred size and weight 1000 against stuff's weight 1, the two pads take
			// nearly all spare space equally, which centers stuff.
			toppad.setPreferredSize(new Dimension(0, 0));
			botpad.setPreferredSize(new Dimension(0, 0));
			if (vert) {
				inny.add(toppad, 0, 0, 1, 1, 1000, 1000, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
				GridBagConstraints gbc = new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new ScaledInsets(0, 0, 0, 0),
						0, 0);
				stuffLayout = gbc;
				inny.add(stuff, gbc);
				inny.add(botpad, 0, 2, 1, 1, 1000, 1000, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			} else {
				inny.add(toppad, 0, 0, 1, 1, 1000, 1000, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
				GridBagConstraints gbc = new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new ScaledInsets(0, 0, 0, 0),
						0, 0);
				stuffLayout = gbc;
				inny.add(stuff, gbc);
				inny.add(botpad, 2, 0, 1, 1, 1000, 1000, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			}
			super.add("Center", inny);
		} else if (!pad_top_or_left && !pad_bottom_or_right) {
			stuffContainer = null;
			stuffLayout = "Center";
			super.add("Center", stuff);
		} else {
			// One Center pad absorbs all free space; e.g. vertical with top padding puts stuff in
			// South, so the pad fills the space above it.
			botpad = toppad;
			stuffContainer = null;
			super.add("Center", toppad);
			if (vert) {
				if (pad_top_or_left) {
					stuffLayout = "South";
					super.add("South", stuff);
				} else if (pad_bottom_or_right) {
					stuffLayout = "North";
					super.add("North", stuff);
				}
			} else {
				if (pad_top_or_left) {
					stuffLayout = "East";
					super.add("East", stuff);
				} else if (pad_bottom_or_right) {
					stuffLayout = "West";
					super.add("West", stuff);
				}
			}
		}
		toppad.setOpaque(false);
	}

	public void setGridSpacing(ScaledInsets is) {
		// The new spacing reaches only components added afterwards, because GbPanel reads insets
		// at add time.
		stuff.setInsets(is);
		invalidate();
		doLayout();
		validate();
		repaint();
	}

	@Override
	public void setLayout(LayoutManager lm) {
	}

	@Override
	public Component add(Component comp) {
		// Each component takes the next cell and stretches across the line: column 0, rows 0, 1, 2
		// when vertical; row 0, columns 0, 1, 2 otherwise.
		if (vert)
			stuff.add(comp, 0, next++, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		else
			stuff.add(comp, next++, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL);
		return comp;
	}

	@Override
	public Component add(Component comp, int index) {
		// The index and constraints in these overloads are ignored; components always go to the
		// end of the line.
		add(comp);
		return comp;
	}

	@Override
	public void add(Component comp, Object constraints) {
		add(comp);
	}

	@Override
	public void add(Component comp, Object constraints, int index) {
		add(comp);
	}

	@Override
	public Component add(String name, Component comp) {
		add(comp);
		return comp;
	}

	@Override
	public void remove(Component comp) {
		// Only stuff is searched, so the pads and inner panels cannot be removed this way.
		stuff.remove(comp);
	}

	@Override
	public void removeAll() {
		super.removeAll();
		GbPanel newStuff = new GbPanel();
		// The fresh stuff copies opacity, background and spacing from the old one, so the cleared
		// panel looks the same.
		newStuff.setOpaque(stuff.isOpaque());
		newStuff.setBackground(stuff.getBackground());
		newStuff.setInsets(stuff.getScaledInsets());
		// When nested, the old stuff must be detached from inny first; the new one then goes back
		// with the saved GridBagConstraints.
		if (stuffContainer != null)
			stuffContainer.remove(stuff);
		stuff = newStuff;
		if (stuffContainer == null)
			super.add((String) stuffLayout, stuff);
		else {
			stuffContainer.add(stuff, stuffLayout);
			super.add(stuffContainer);
		}
		// Cell numbering restarts for the fresh stuff.
		next = 0;
	}
}
