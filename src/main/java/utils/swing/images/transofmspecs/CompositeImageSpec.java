/*
 * Base for specs built from two child images, first and second. Equality and hash combine both
 * children, so subclasses call super and then add their own fields.
 */
package utils.swing.images.transofmspecs;

import java.util.Objects;

public abstract class CompositeImageSpec<T extends TransformedImage> implements TransformedImage {
	protected T first, second;

    @Override
	public int hashCode() {
		// With both children present, order matters: child hashes 3 and 5 give 3*11+5 = 38, and
		// swapped they give 5*11+3 = 58.
		if (first != null && second != null)
			return first.hashCode() * 11 + second.hashCode();

		if (first != null)
			return first.hashCode();

		if (second != null)
			return second.hashCode();

		return super.hashCode();
	}

    @Override
	public boolean equals(Object o) {
		if (!(o instanceof CompositeImageSpec))
			return false;

		CompositeImageSpec<?> other = (CompositeImageSpec<?>) o;

		return Objects.equals(first, other.first) && Objects.equals(second, other.second);

	}
}
