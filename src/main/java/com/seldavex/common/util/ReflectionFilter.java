package com.seldavex.common.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Rules for picking the properties of an instance while it is described, mapped or jsonized.
 * Every rule is off unless switched on, through the fluent setters or the bit flags of
 * {@link #of(long...)}.
 */
public class ReflectionFilter implements Cloneable {
	public static final long INCLUDE_NULL = 1L;
	public static final long INCLUDE_EMPTY = 2L;
	public static final long INCLUDE_CONFIDENTIAL = 4L;
	public static final long INCLUDE_TRANSIENT_PROPERTY = 8L;
	public static final long INCLUDE_GETTER_ONLY = 16L;

	boolean includeNull;
	boolean includeEmpty;
	boolean includeConfidential;
	boolean includeTransientProperty;
	/**
	 * Also takes getters that have no field of the same name.
	 */
	boolean includeGetterOnly;
	/**
	 * Property names left out whatever the other rules say.
	 */
	Set<String> transientProperties = new LinkedHashSet<String>();

	public static ReflectionFilter create() {
		return new ReflectionFilter();
	}

	/**
	 * @param flags the INCLUDE_* constants, e.g. of(INCLUDE_CONFIDENTIAL, INCLUDE_GETTER_ONLY)
	 */
	public static ReflectionFilter of(long... flags) {
		long all = 0L;
		for (long flag : flags) {
			all |= flag;
		}
		return create()
				.includeNull((all & INCLUDE_NULL) != 0)
				.includeEmpty((all & INCLUDE_EMPTY) != 0)
				.includeConfidential((all & INCLUDE_CONFIDENTIAL) != 0)
				.includeTransientProperty((all & INCLUDE_TRANSIENT_PROPERTY) != 0)
				.includeGetterOnly((all & INCLUDE_GETTER_ONLY) != 0);
	}

	public boolean includeNull() {
		return includeNull;
	}

	public ReflectionFilter includeNull(boolean includeNull) {
		this.includeNull = includeNull;
		return this;
	}

	public boolean includeEmpty() {
		return includeEmpty;
	}

	public ReflectionFilter includeEmpty(boolean includeEmpty) {
		this.includeEmpty = includeEmpty;
		return this;
	}

	public boolean includeConfidential() {
		return includeConfidential;
	}

	public ReflectionFilter includeConfidential(boolean includeConfidential) {
		this.includeConfidential = includeConfidential;
		return this;
	}

	public boolean includeTransientProperty() {
		return includeTransientProperty;
	}

	public ReflectionFilter includeTransientProperty(boolean includeTransientProperty) {
		this.includeTransientProperty = includeTransientProperty;
		return this;
	}

	public boolean includeGetterOnly() {
		return includeGetterOnly;
	}

	public ReflectionFilter includeGetterOnly(boolean includeGetterOnly) {
		this.includeGetterOnly = includeGetterOnly;
		return this;
	}

	public ReflectionFilter transientProperty(String... propertyNames) {
		for (String propertyName : propertyNames) {
			transientProperties.add(propertyName);
		}
		return this;
	}

	public boolean isTransient(String propertyName) {
		return transientProperties.contains(propertyName);
	}

	public Collection<String> getTransientProperties() {
		return transientProperties;
	}

	/**
	 * The copy has its own set of transient property names.
	 */
	@Override
	public ReflectionFilter clone() {
		try {
			ReflectionFilter clone = (ReflectionFilter) super.clone();
			clone.transientProperties = new LinkedHashSet<String>(transientProperties);
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
