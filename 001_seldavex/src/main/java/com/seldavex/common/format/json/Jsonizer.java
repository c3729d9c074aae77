/*
 * Turns objects into JSON strings. It holds a reflection filter, a template conversion context
 * sharing that filter, a default depth and a naming-case flag. Each toJson or toPrettyJson call
 * goes through toSafeObject, which clones the template, adds the call's transient property names
 * to the clone, looks up the reference breaker for the entity, and builds a depth-limited safe
 * value that FormatUtils then writes out. The include setters change the shared filter, so they
 * affect every later call.
 */
package com.seldavex.common.format.json;

import com.seldavex.common.format.JsonizationContext;
import com.seldavex.common.format.ReferenceBreakable;
import com.seldavex.common.format.ReferenceBreakerFactory;
import com.seldavex.common.time.StopWatch;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.ReflectionFilter;
import com.seldavex.common.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Jsonizer {
	static final Logger logger = LoggerFactory.getLogger(Jsonizer.class);
	/**
	 * Used whenever a caller passes a null depth or none at all.
	 */
	int defaultDepth = 4;
	/**
	 * Kept here rather than on the template, and applied to each per-call context in toSafeObject.
	 */
	boolean pascalCase = false;
	ReflectionFilter reflectionFilter = ReflectionFilter.create();
	/**
	 * Built from the field's own filter instance, so the include setters reach the template
	 * through that shared object.
	 */
	JsonizationContext referenceContext = JsonizationContext.create().reflectionFilter(reflectionFilter);

	public Jsonizer(boolean includeNull, boolean includeConfidential, boolean getterOnly,
			boolean includeTransientProperty) {
		reflectionFilter.includeConfidential(includeConfidential);
		reflectionFilter.includeGetterOnly(getterOnly).includeNull(includeNull)
				.includeTransientProperty(includeTransientProperty);
	}

	protected Jsonizer(ReflectionFilter filter) {
		setReflectionFilter(filter);
	}

	protected Jsonizer(boolean includeConfidential, boolean getterOnly) {
		reflectionFilter.includeConfidential(includeConfidential);
		reflectionFilter.includeGetterOnly(getterOnly);
	}

	public Jsonizer() {
	}

	public static Jsonizer create() {
		return new Jsonizer();
	}

	public static Jsonizer of(ReflectionFilter filter) {
		return new Jsonizer(filter);
	}

	public static Jsonizer of(boolean includeNull, boolean includeConfidential, boolean getterOnly,
			boolean includeTransientProperty) {
		return new Jsonizer(includeNull, includeConfidential, getterOnly, includeTransientProperty);
	}

	public Jsonizer includeConfidential(boolean includeConfidential) {
		setIncludeConfidential(includeConfidential);
		return this;
	}

	public boolean isIncludeConfidential() {
		return reflectionFilter.includeConfidential();
	}

	public void setIncludeConfidential(boolean includeConfidential) {
		reflectionFilter.includeConfidential(includeConfidential);
	}

	public Jsonizer includeGetterOnly(boolean includeGetterOnly) {
		setIncludeGetterOnly(includeGetterOnly);
		return this;
	}

	public boolean isIncludeGetterOnly() {
		return reflectionFilter.includeGetterOnly();
	}

	public void setIncludeGetterOnly(boolean includeGetterOnly) {
		reflectionFilter.includeGetterOnly(includeGetterOnly);
	}

	public Jsonizer includeTransientProperty(boolean includeTransientProperty) {
		setIncludeTransientProperty(includeTransientProperty);
		return this;
	}

	public boolean isIncludeTransientProperty() {
		return reflectionFilter.includeTransientProperty();
	}

	public void setIncludeTransientProperty(boolean includeTransientProperty) {
		reflectionFilter.includeTransientProperty(includeTransientProperty);
	}

	public Jsonizer includeNull(boolean includeNull) {
		setIncludeNull(includeNull);
		return this;
	}

	public boolean isIncludeNull() {
		return reflectionFilter.includeNull();
	}

	public void setIncludeNull(boolean includeNull) {
		reflectionFilter.includeNull(includeNull);
	}

	public Jsonizer includeEmpty(boolean includeEmpty) {
		setIncludeEmpty(includeEmpty);
		return this;
	}

	public boolean isIncludeEmpty() {
		return reflectionFilter.includeEmpty();
	}

	public void setIncludeEmpty(boolean includeEmpty) {
		reflectionFilter.includeEmpty(includeEmpty);
	}

	/**
	 * Date settings live only on the template context and are copied into each per-call clone.
	 */
	public Jsonizer dateFormatOption(int dateFormatOption) {
		referenceContext.dateFormatOption(dateFormatOption);
		return this;
	}

	public Jsonizer dateFormatPattern(String dateFormatPattern) {
		referenceContext.dateFormatPattern(dateFormatPattern);
		return this;
	}

	public Jsonizer reflectionFilter(ReflectionFilter reflectionFilter) {
		setReflectionFilter(reflectionFilter);
		return this;
	}

	public ReflectionFilter getReflectionFilter() {
		return reflectionFilter;
	}

	public void setReflectionFilter(ReflectionFilter reflectionFilter) {
		// Both references are replaced together; setting only the field would leave the template
		// context on the old filter.
		this.reflectionFilter = reflectionFilter;
		referenceContext.setReflectionFilter(reflectionFilter);
	}

	public Jsonizer pascalCase(boolean pascalCase) {
		setPascalCase(pascalCase);
		return this;
	}

	public boolean isPascalCase() {
		return pascalCase;
	}

	public void setPascalCase(boolean pascalCase) {
		this.pascalCase = pascalCase;
	}

	public Jsonizer depth(int depth) {
		setDefaultDepth(depth);
		return this;
	}

	public int getDefaultDepth() {
		return defaultDepth;
	}

	public void setDefaultDepth(int defaultDepth) {
		this.defaultDepth = defaultDepth;
	}

	/**
	 * Parsing goes straight to FormatUtils, so none of the filter, depth or case settings apply.
	 */
	public <T> T fromJson(String json, Class<T> clz) {
		return (T) FormatUtils.fromJson(json, clz);
	}

	public String toPrettyJson(Object entity, String... transientProperties) {
		return toPrettyJson(entity, Integer.valueOf(defaultDepth), transientProperties);
	}

	public String toPrettyJson(Object entity, Integer depth, String... transientProperties) {
		if (depth == null)
			depth = defaultDepth;
		StopWatch stopWatch = StopWatch.create().start("Jsonization");
		Object safeValue = toSafeObject(entity, depth, transientProperties);
		// The include-null setting also goes to the writer, so null entries can be kept or left
		// out there too.
		String json = FormatUtils.toPrettyJson(safeValue, isIncludeNull());
		stopWatch.stop("Jsonization");
		logger.debug("Performance Report: {}", stopWatch.report());
		return json;
	}

	public String toJson(Object entity, String... transientProperties) {
		return toJson(entity, Integer.valueOf(defaultDepth), transientProperties);
	}

	public String toJson(Object entity, Integer depth, String... transientProperties) {
		if (depth == null)
			depth = defaultDepth;
		// Anything not Serializable, null included, skips the breakers: it is mapped by
		// ReflectionUtils.toMap and written with FormatUtils.toJson, so depth, transient names,
		// filter and case settings do not apply. toPrettyJson has no such branch.
		if (!(entity instanceof Serializable)) {
			Map map = ReflectionUtils.toMap(entity);
			return FormatUtils.toJson(map);
		}
		StopWatch stopWatch = StopWatch.create().start("Jsonization");
		Object safeValue = toSafeObject(entity, depth, transientProperties);
		String json = FormatUtils.toJson(safeValue, isIncludeNull());
		stopWatch.stop("Jsonization");
		logger.debug("Performance Report: {}", stopWatch.report());
		return json;
	}

	public Object toSafeObject(Object entity, Integer depth, String... transientProperties) {
		if (depth == null) {
			depth = defaultDepth;
		}
		// Working on a clone keeps one call's transient names out of the template and its filter,
		// so they do not carry into later calls.
		JsonizationContext jsonizationContext = referenceContext.clone();
		if (transientProperties != null && transientProperties.length > 0) {
			for (String transientProperty : transientProperties) {
				jsonizationContext.getReflectionFilter().transientProperty(transientProperty);
			}
		}
		// This class never sets the template's own flag, so the Jsonizer's flag is put on the
		// clone here.
		jsonizationContext.pascalCase(pascalCase);
		ReferenceBreakable jsonizer = ReferenceBreakerFactory.getInstance().lookup(jsonizationContext, entity);
		// A depth of -1 means no limit for entity breakers, which use one level per nested object.
		return jsonizer.safeValue(jsonizationContext, entity, depth);
	}
}
