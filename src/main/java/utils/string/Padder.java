package utils.string;

public class Padder {
	/**
	 * Pads with spaces at the start up to length; longer strings are left as they are
	 */
	public static String padStart(String s, int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() + s.length() < length) {
			sb.append(' ');
		}
		return sb.append(s).toString();
	}
}
