/*
 * Carries the settings of one conversion run: the reflection filter, a date format option and
 * pattern, the naming case, and a set of entities already converted that breakers can consult.
 * clone and copy differ. clone keeps the date and case settings with a cloned filter but starts
 * with an empty converted set. copy shares the same filter and copies the converted set but drops
 * the date and case settings.
 */
package com.seldavex.common.format;

import com.seldavex.common.util.ReflectionFilter;

import java.util.HashSet;

public class JsonizationContext {
	public static final int DATE_FORMAT_TIME_MILLIS = 0;
	public static final int DATE_FORMAT_FORMATTER = 1;
	public static final int DATE_FORMAT_DATE_IT_SELF = 2;
	public static final String DATE_FORMAT_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String DATE_FORMAT_YYYYMMDDHHMMSSMS = "yyyy-MM-dd HH:mm:ss:SSS";

	/**
	 * Membership uses equals and hashCode, so two distinct but equal objects count as one
	 * converted entity.
	 */
	HashSet<Object> converted = new HashSet<Object>();
	ReflectionFilter reflectionFilter;
	/**
	 * -1 means no option was chosen; the DATE_FORMAT_ constants above give 0, 1 and 2.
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

	@Override
	public JsonizationContext clone() {
		// Needs a filter to be set, since the filter's clone is called, and the no-argument
		// constructor leaves it null.
		return JsonizationContext.create().dateFormatOption(this.getDateFormatOption())
				.dateFormatPattern(this.getDateFormatPattern()).reflectionFilter(reflectionFilter.clone())
				.pascalCase(this.isPascalCase());
	}

	public JsonizationContext reflectionFilter(ReflectionFilter reflectionContext) {
		setReflectionFilter(reflectionContext);
		return this;
	}

	public ReflectionFilter getReflectionFilter() {
		return reflectionFilter;
	}

	public void setReflectionFilter(ReflectionFilter reflectionContext) {
		this.reflectionFilter = reflectionContext;
	}

	private boolean isCircularlyReferable(Object value) {
		return (value == null) ? false : (value instanceof CircularlyReferable);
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

	public JsonizationContext copy() {
		return JsonizationContext.create().reflectionFilter(reflectionFilter).importConverted(converted);
	}

	public HashSet<Object> cloneConverted() {
		// A new set with the same members, so later additions to either set do not reach the
		// other.
		return new HashSet<Object>(converted);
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
		// Identity hash, so contexts print distinctly even when their settings are equal.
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
