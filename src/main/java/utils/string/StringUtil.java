package utils.string;

public class StringUtil {
	/**
	 * Null-safe equality: two nulls are equal
	 */
	public static boolean equalSafe(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
