package com.seldavex.common.format.json;

import com.seldavex.common.Constants;
import com.seldavex.common.format.JsonizationContext;
import com.seldavex.common.format.ReferenceBreakable;
import com.seldavex.common.format.ReferenceBreakerFactory;
import com.seldavex.common.time.StopWatch;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.ReflectionFilter;
import com.seldavex.common.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Converts entities to JSON through a ReferenceBreakable chosen per entity class. Traversal goes
 * at most defaultDepth levels and follows the reflectionFilter rules.
 */
public class Jsonizer {
	int defaultDepth = 4;
	boolean pascalCase = false;
	ReflectionFilter reflectionFilter = ReflectionFilter.create();
	/**
	 * The context holds the same filter object, and setReflectionFilter keeps the two in step.
	 */
	JsonizationContext referenceContext = JsonizationContext.create().reflectionFilter(this.reflectionFilter);

	public Jsonizer(boolean includeNull, boolean includeConfidential, boolean includeGetterOnly,
			boolean includeTransientProperty) {
		reflectionFilter.includeConfidential(includeConfidential);
		reflectionFilter.includeGetterOnly(includeGetterOnly).includeNull(includeNull)
				.includeTransientProperty(includeTransientProperty);
	}

	/**
	 * Uses the given filter in place of the default and binds it into referenceContext.
	 */
	protected Jsonizer(ReflectionFilter filter) {
		setReflectionFilter(filter);
	}

	protected Jsonizer(boolean includeConfidential, boolean includeGetterOnly) {
		reflectionFilter.includeConfidential(includeConfidential);
		reflectionFilter.includeGetterOnly(includeGetterOnly);
	}

	public Jsonizer() {
	}

	public static Jsonizer create() { return new Jsonizer(); }

	public static Jsonizer of(ReflectionFilter filter) {
		return new Jsonizer(filter);
	}
	
	public static Jsonizer of(boolean includeNull, boolean includeConfidential, boolean includeGetterOnly, boolean includeTransientProperty) {
		return new Jsonizer(includeNull, includeConfidential, includeGetterOnly, includeTransientProperty);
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
		return this.reflectionFilter.includeTransientProperty();
	}

	public void setIncludeTransientProperty(boolean includeTransientProperty) {
		this.reflectionFilter.includeTransientProperty(includeTransientProperty);
	}

	public Jsonizer includeNull(boolean includeNull) {
		setIncludeNull(includeNull);
		return this;
	}

	public boolean isIncludeNull() {
		return this.reflectionFilter.includeNull();
	}

	public void setIncludeNull(boolean includeNull) {
		this.reflectionFilter.includeNull(includeNull);
	}

	public Jsonizer includeEmpty(boolean includeEmpty) {
		setIncludeEmpty(includeEmpty);
		return this;
	}

	public boolean isIncludeEmpty() {
		return this.reflectionFilter.includeEmpty();
	}

	public void setIncludeEmpty(boolean includeEmpty) {
		this.reflectionFilter.includeEmpty(includeEmpty);
	}

	/**
	 * Date settings go on the shared context and apply to every later conversion.
	 */
	public Jsonizer dateFormatOption(int dateFormatOption) {
		this.referenceContext.dateFormatOption(dateFormatOption);
		return this;
	}
	
	public Jsonizer dateFormatPattern(String dateFormatPattern) {
		this.referenceContext.dateFormatPattern(dateFormatPattern);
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
		// Both assignments are needed, or conversions would keep using the old filter held by
		// referenceContext.
		this.reflectionFilter = reflectionFilter;
		this.referenceContext.setReflectionFilter(reflectionFilter);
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
	 * Parsing ignores the filter, depth and pascalCase settings.
	 */
	public <T> T fromJson(String json, Class<T> clz) {
		return FormatUtils.fromJson(json, clz);
	}

	/**
	 * Transform entity into a pretty-printed JSON structure.
	 * 
	 * @param entity             - entity to be converted into JSON format.
	 * @param transientProperties property names to be omitted from the traversal of
	 *                           bean tree while entity is converted.
	 */
	public String toPrettyJson(Object entity, String... transientProperties) {
		return toPrettyJson(entity, this.defaultDepth, transientProperties);
	}
	
	
	/**
	 * Transform entity into a pretty-printed JSON structure.
	 * 
	 * @param entity             - entity to be converted into JSON format.
	 * @param depth              bean tree graph level to be traversed
	 * @param transientProperties property names to be omitted from the traversal of
	 *                           bean tree while entity is converted.
	 */
	public String toPrettyJson(Object entity, Integer depth, String... transientProperties) {
		// A null depth falls back to defaultDepth, which is 4 unless changed.
		if (depth == null)
			depth = this.defaultDepth;
		StopWatch stopWatch = StopWatch.create().start("Jsonization");
		Object safeValue =this.toSafeObject(entity, depth, transientProperties);
		// The includeNull setting is passed on so the writer keeps or drops null values the same
		// way the filter does.
		String json = FormatUtils.toPrettyJson(safeValue, isIncludeNull());
		stopWatch.stop("Jsonization");
		Constants.log().debug("toPrettyJson(). Performance Report: {}", stopWatch.report());
		return json;
	}

	

	/**
	 * Transform entity into a JSON structure.
	 * 
	 * @param entity             - entity to be converted into JSON format.
	 * @param transientProperties property names to be omitted from the traversal of
	 *                           bean tree while entity is converted.
	 */
	public String toJson(Object entity, String... transientProperties) {
		return toJson(entity, this.defaultDepth, transientProperties);
	}

	/**
	 * Transform entity into a JSON structure. An entity that is not
	 * Serializable is converted through a plain property map instead.
	 * 
	 * @param entity             - entity to be converted into JSON format.
	 * @param depth              bean tree graph level to be traversed
	 * @param transientProperties property names to be omitted from the traversal of
	 *                           bean tree while entity is converted.
	 */
	public String toJson(Object entity, Integer depth, String... transientProperties) {
		if (depth == null)
			depth = this.defaultDepth;
		// A null or non-Serializable entity takes this path. It skips depth, transientProperties,
		// pascalCase, date settings and the reference breaker, and skips the performance log.
		if (!(entity instanceof Serializable)) {
			Map<?, ?> map = ReflectionUtils.toMap(entity);
			return FormatUtils.toJson(map);
		}

		StopWatch stopWatch = StopWatch.create().start("Jsonization");
		Object safeValue =this.toSafeObject(entity, depth, transientProperties);
		String json = FormatUtils.toJson(safeValue, isIncludeNull());
		stopWatch.stop("Jsonization");
		Constants.log().debug("toJson(). Performance Report: {}", stopWatch.report());
		return json;
	}

	public Object toSafeObject(Object entity, Integer depth, String... transientProperties) {
		if (depth == null) depth = this.defaultDepth;
		// Each call works on a clone of referenceContext, so pascalCase is set on the copy only.
		JsonizationContext jsonizationContext = referenceContext.clone();
		// A null or empty transientProperties array adds nothing.
		if (transientProperties != null && transientProperties.length > 0) {
			for (String transientProperty: transientProperties) {
				jsonizationContext.getReflectionFilter().transientProperty(transientProperty);
			}		
		}
		
		jsonizationContext.pascalCase(this.pascalCase);
		// The breaker comes from the shared factory singleton, which caches one instance per
		// entity class.
		ReferenceBreakable referenceBreakable = ReferenceBreakerFactory.getInstance().lookup(jsonizationContext, entity);
		return referenceBreakable.safeValue(jsonizationContext, entity, depth);
	}

}
