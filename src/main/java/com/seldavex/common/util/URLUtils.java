package com.seldavex.common.util;

/**
 * URL helpers named after the callers' URL view; the work is done by {@link UriUtils}.
 */
public class URLUtils {

	/**
	 * Turns the bean's non-null getter values into an encoded query, e.g. "type=OBJECT_ID&id=12".
	 *
	 * @see UriUtils#toUriQuery(Object)
	 */
	public static String toUrlQuery(Object bean) {
		return UriUtils.toUriQuery(bean);
	}
}
