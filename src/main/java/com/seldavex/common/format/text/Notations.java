/*
 * Chooses a Notation for a text by looking at it: null and empty texts get nested notations that
 * return null or "" from every conversion, any underscore selects snake case, and otherwise the
 * case of the first character picks Pascal or camel case. Callers then convert through the
 * returned Notation without knowing which kind was chosen.
 */
package com.seldavex.common.format.text;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.err.UnsupportedFormatException;

/**
 * <strong>Description :</strong>    Notations<br>
 */

public class Notations {
	
	public static Notation detect(String text) {
		if (text == null) {
			return new NullNotation();
		}
		if (text.isEmpty()) {
			return new EmptyNotation();
		}
		// The underscore test runs before the first-character checks, so "Get_Value" becomes snake
		// case, not Pascal case.
		if (hasUnderscore(text)) {
			return new SnakeCase(text);
		}
		if (Character.isDigit(text.charAt(0))) {
			Tracer.create()
					.snapshot("text", text)
					.message("Starting with digit is not allowed in any notation.")
					.fire(new InvalidArgumentException());
		} else if (Character.isUpperCase(text.charAt(0))) {
			return new PascalCase(text);
		} else if (Character.isLowerCase(text.charAt(0))) {
			return new CamelCase(text);
		}
		
		// Reached when the first character is neither upper nor lower case, as in "$id".
		throw Tracer.create()
				   .snapshot("text", text)
				   .message("Could not find available notation.")
				   .error(new UnsupportedFormatException());
	}
	
	private static boolean hasUnderscore(String text) {
		return text.indexOf("_") > -1;
	}
	
	
	/**
	 * The notation for a null string.
	 */
	static class NullNotation implements Notation {
		
		@Override
		public String toCamelCase() {
			return null;
		}
		
		@Override
		public String toPascalCase() {
			return null;
		}
		
		@Override
		public String toSnakeCase() {
			return null;
		}
		
		@Override
		public String toSnakeCase(boolean lowercase) {
			return null;
		}
	}
	
	/**
	 * The notation for an empty string.
	 */
	static class EmptyNotation implements Notation {
		@Override
		public String toCamelCase() {
			return "";
		}
		
		@Override
		public String toPascalCase() {
			return "";
		}
		
		@Override
		public String toSnakeCase() {
			return "";
		}
		
		@Override
		public String toSnakeCase(boolean lowercase) {
			return "";
		}
	}
}
