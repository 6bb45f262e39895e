package valriza.progtools.time;

import utils.string.Padder;

public class TimeSet {
	public static String padLeft(String s, int length) {
		return Padder.padStart(s, length);
	}

	/**
	 * Pads with spaces at the end up to length; longer strings are left as they are
	 */
	public static String padRight(String s, int length) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < length) {
			sb.append(' ');
		}
		return sb.toString();
	}
}
