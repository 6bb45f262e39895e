/*
 * Spec for two images placed side by side with a gap, rendered as LR[left | right | gap]. The
 * right image supplies the scaling, and heightScale marks the right part's scale with an h.
 */
package utils.swing.images.transofmspecs;

public class LRSpec extends CompositeImageSpec<TransformedImage> {
	private int gap;
	boolean heightScale;

	public LRSpec(TransformedImage left, TransformedImage right, int gap, boolean heightScale) {
		this.first = left;
		this.second = right;
		this.gap = gap;
		this.heightScale = heightScale;
	}

    @Override
	public int hashCode() {
		return super.hashCode() * gap;
	}

    @Override
	public boolean equals(Object spec) {
		if (spec instanceof LRSpec) {
			LRSpec other = (LRSpec) spec;
			return super.equals(other) && gap == other.gap && heightScale == other.heightScale;
		} else {
			return false;
		}
	}
	
    @Override
	public boolean isHeightScale() {
		return heightScale;
	}

	public String getImageString(boolean includeScaling) {
		StringBuilder rightStr = new StringBuilder(second.getImageString(true));
		if (heightScale) {
			// Inserts h just after the last comma, so "bullet,16" becomes "bullet,h16"; with no
			// comma lastIndexOf gives -1 and h goes at the front.
			rightStr.insert(rightStr.lastIndexOf(",") + 1, 'h');
		}
		// includeScaling is not consulted here; both children always render with their scaling.
		return "LR[" + first.getImageString(true) + " | " + rightStr + " | " + gap + "]";
	}

	@Override
	public int getScaling() {
		return second.getScaling();
	}
	
	public TransformedImage getLeft() {
		return first;
	}
	
	public TransformedImage getRight() {
		return second;
	}
	
	public int getGap() {
		return gap;
	}

}
