package com.seldavex.common.util;

/**
 * String helpers: those of commons-lang3 plus {@link #isDigit(String)}.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

	/**
	 * @return true when the text is not empty and holds only the digits 0 to 9, e.g. "0123"
	 */
	public static boolean isDigit(String text) {
		return isNotEmpty(text) && text.chars().allMatch(c -> c >= '0' && c <= '9');
	}
}
