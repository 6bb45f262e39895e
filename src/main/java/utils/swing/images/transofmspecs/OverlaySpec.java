/*
 * Spec for an overlay image drawn on a base image at an x/y offset, with its own result scale. It
 * renders as O[base | overlay | scale], and its height-scaling comes from the base image.
 */
package utils.swing.images.transofmspecs;

public class OverlaySpec extends CompositeImageSpec<TransformedImage> {
	private int newscale, xOffset, yOffset;

	public OverlaySpec(TransformedImage base, TransformedImage overlay, int newscale, int xOffset, int yOffset) {
		this.first = base;
		this.second = overlay;
		this.newscale = newscale;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

    @Override
	public int hashCode() {
		return super.hashCode() + newscale * 7 + xOffset * 11 + yOffset * 37;
	}

    @Override
	public boolean equals(Object spec) {
		if (spec instanceof OverlaySpec) {
			OverlaySpec other = (OverlaySpec) spec;
			return super.equals(other) && newscale == other.newscale && xOffset == other.xOffset && yOffset == other.yOffset;
		} else {
			return false;
		}
	}

	public String getImageString(boolean includeScaling) {
		// A negative newscale drops the scale part, e.g. newscale -1 gives O[base | overlay]. The
		// offsets never appear in the string, though equals and hashCode both use them.
		return "O[" + first.getImageString(true) + " | " + second.getImageString(true) + (newscale < 0 ? "" : " | " + newscale) + "]";
	}

	@Override
	public int getScaling() {
		// Returned as given, including a negative value, which getImageString treats as no scale.
		return newscale;
	}

	@Override
	public boolean isHeightScale() {
		return getBaseImage().isHeightScale();
	}
	
	public TransformedImage getBaseImage() {
		return first;
	}
	
	public TransformedImage getOverlayImage() {
		return second;
	}
	
	public int getXOffset() {
		return xOffset;
	}
	
	public int getYOffset() {
		return yOffset;
	}
}
