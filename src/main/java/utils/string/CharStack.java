package utils.string;

/**
 * Reads a string front to back, one char or number at a time
 */
public class CharStack {
	private final String data;
	private int pos = 0;

	public CharStack(String data) {
		this.data = data;
	}

	/**
	 * @return the next char, or '\0' at the end
	 */
	public char peek() {
		return pos < data.length() ? data.charAt(pos) : '\0';
	}

	public char pop() {
		char c = peek();
		pos++;
		return c;
	}

	/**
	 * Pops the leading digits as a number
	 * @throws NumberFormatException when no digit comes next
	 */
	public long popInteger() {
		int start = pos;
		while (Character.isDigit(peek())) {
			pos++;
		}
		return Long.parseLong(data.substring(start, pos));
	}
}
