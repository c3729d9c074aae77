/*
 * Looks up the localized text for an error code and locale.
 */
package com.seldavex.common.code;

import java.util.Locale;

public interface SeldavexMessageSource {
	String getMessage(String code, Locale locale);
}
