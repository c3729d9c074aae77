/*
 * Declares conversions of one text into camel, Pascal and snake case.
 */
package com.seldavex.common.format.text;

/**
 * <strong>Description :</strong>    Notation<br>
 */

public interface Notation {
	String toCamelCase();
	
	String toPascalCase();
	
	String toSnakeCase();
	
	String toSnakeCase(boolean lowercase);
}
