/*
 * Holds the state of one conversion: the ReflectionFilter that breakers consult, date formatting
 * settings, property-name casing, and the set of objects already converted, which entity breakers
 * read and add to for cycle detection. Fluent setters configure it, and clone and copy derive new
 * contexts that carry over different parts.
 */
package com.seldavex.common.format;

import com.seldavex.common.util.ReflectionFilter;

import java.util.HashSet;

public class JsonizationContext {

	/**
	 * Date options read by ObjectReferenceBreaker: epoch millis, formatted with dateFormatPattern,
	 * or the Date object itself.
	 */
	public static final int DATE_FORMAT_TIME_MILLIS = 0;
	public static final int DATE_FORMAT_FORMATTER = 1;
	public static final int DATE_FORMAT_DATE_IT_SELF = 2;

	public static final String DATE_FORMAT_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String DATE_FORMAT_YYYYMMDDHHMMSSMS = "yyyy-MM-dd HH:mm:ss:SSS";

	/**
	 * HashSet compares by equals and hashCode, so distinct but equal objects count as the same
	 * entity.
	 */
	HashSet<Object> converted = new HashSet<Object>();
	/**
	 * Left null by the no-argument constructor; breakers call it unguarded, so it must be set
	 * before conversion, and clone also needs it.
	 */
	ReflectionFilter reflectionFilter;

	/**
	 * -1 matches no option, so ObjectReferenceBreaker falls back to its ThreadContext and Config
	 * setting.
	 */
	int dateFormatOption = -1;
	String dateFormatPattern;

	boolean pascalCase = false;

	public JsonizationContext(ReflectionFilter reflectionFilter) {
		this.reflectionFilter = reflectionFilter;
	}

	public JsonizationContext() {
	}

	public static JsonizationContext create() {
		return new JsonizationContext();
	}

	public static JsonizationContext of(ReflectionFilter condition) {
		return new JsonizationContext(condition);
	}

	/**
	 * The clone gets its own copy of the filter. It starts with an empty converted set and keeps
	 * the casing.
	 */
	@Override
	public JsonizationContext clone() {
		return create()
			.dateFormatOption(getDateFormatOption())
			.dateFormatPattern(getDateFormatPattern())
			.reflectionFilter(reflectionFilter.clone())
			.pascalCase(isPascalCase());
	}

	public JsonizationContext reflectionFilter(ReflectionFilter reflectionFilter) {
		setReflectionFilter(reflectionFilter);
		return this;
	}

	public ReflectionFilter getReflectionFilter() {
		return reflectionFilter;
	}
	public void setReflectionFilter(ReflectionFilter reflectionFilter) {
		this.reflectionFilter = reflectionFilter;
	}

	public JsonizationContext dateFormatOption(int dateFormat) {
		setDateFormatOption(dateFormat);
		return this;
	}
	public JsonizationContext dateFormatPattern(String dateFormat) {
		setDateFormatPattern(dateFormat);
		return this;
	}
	public int getDateFormatOption() {
		return dateFormatOption;
	}
	public void setDateFormatOption(int dateFormat) {
		this.dateFormatOption = dateFormat;
	}
	public String getDateFormatPattern() {
		return dateFormatPattern;
	}
	public void setDateFormatPattern(String dateFormatPattern) {
		this.dateFormatPattern = dateFormatPattern;
	}

	/**
	 * Shares the same filter instance rather than a clone, and leaves date settings and casing at
	 * their defaults.
	 */
	public JsonizationContext copy() {
		return create()
				.reflectionFilter(reflectionFilter)
				// the already converted entities are carried over to the copy
				.importConverted(converted);
	}

	/**
	 * Snapshot that importConverted can later merge into another context.
	 */
	public HashSet<Object> cloneConverted() {
		return new HashSet<Object>(this.converted);
	}

	public JsonizationContext importConverted(HashSet<Object> converted) {
		this.converted.addAll(converted);
		return this;
	}

	public boolean isConverted(Object entity) {
		return converted.contains(entity);
	}

	public void converted(Object entity) {
		converted.add(entity);
	}

	@Override
	public String toString() {
		// Prints the identity hash, not the settings.
		return String.valueOf(System.identityHashCode(this));
	}

	public JsonizationContext pascalCase(boolean pascalCase) {
		setPascalCase(pascalCase);
		return this;
	}

	public boolean isPascalCase() {
		return pascalCase;
	}

	public void setPascalCase(boolean pascalCase) {
		this.pascalCase = pascalCase;
	}
}
