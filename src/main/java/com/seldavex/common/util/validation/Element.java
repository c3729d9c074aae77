/*
 * Checks that a value belongs to a set of allowed objects, filled from a collection, from varargs
 * or from the string forms of an enum's constants. An enum value matches either by its string form
 * or as itself, so a set built from an enum class accepts that enum's constants.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.collection.Plural;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Element extends BaseValidation<Element> {
	/**
	 * HashSet membership uses equals and hashCode, so an Integer 1 does not match a Long 1.
	 */
	Set<Object> set = new HashSet<>();
	
	public Element(String parameterName) {
		super(parameterName);
	}

	public static Element of(String parameterName, Collection<Object> set) {
		return new Element(parameterName).set(set);
	}
	public static <T extends Enum<?>> Element of(String parameterName, Class<T> enumClass) {
		return new Element(parameterName).set(enumClass);
	}
	public static <T extends Enum<?>> Element of(String parameterName, Object... set) {
		return new Element(parameterName).set(Plural.asSet(set));
	}	

	public <T extends Enum<?>> Element set(Class<T> enumClass) {
		Object[] possibleValues = enumClass.getEnumConstants();
		// getEnumConstants returns null for a class that is not an enum, and the set is then left
		// unchanged.
		if (possibleValues == null) {
			return this;
		}
		Object[] enumValues = new Object[possibleValues.length];
		if (possibleValues != null) {
			for (int i = 0; i < possibleValues.length; i++) {
				Object possible = possibleValues[i];
				// String.valueOf calls toString, which gives the constant name unless the enum
				// overrides it.
				enumValues[i] = String.valueOf(possible);
			}
		}
		Set<Object> enumSet = Plural.asSet(enumValues);
		// Replaces the current set and drops anything added before, whereas set(Collection) adds
		// to it.
		setSet(enumSet);
		return this;
	}
	public Element set(Collection<Object> set) {
		addSet(set);
		return this;
	}
	private void addSet(Collection<Object> set) {
		getSet().addAll(set);
	}
	public Set<Object> getSet() {
		return set;
	}
	public void setSet(Set<Object> set) {
		this.set = set;
	}

	@Override
	public boolean valid() {
		boolean result = false;
		if (value instanceof Enum) {
			String enumValue = value.toString();
			result = set.contains(enumValue) || set.contains(value);
		} else {
			result = set.contains(value);
		}
		return result;
	}

	@Override
	protected Tracer<?> buildInvalidTracer() {
		return buildBaseTracer()
			.snapshot("expected-set", set)
			.message("The property value was expected to be" + (not ? " not" : "") + " an element of the set. But it " + (not ? "is" : "is not"));
	}

}
