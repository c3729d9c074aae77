/*
 * Collects the settings of a pdfio command in a fluent builder: each setter stores one value and
 * returns this so calls can be chained, and the matching getter hands it back. Setters for most
 * required values (oid, operation, range, keyword, input type, cache type, output type, case
 * sensitivity) go through an If.isEmpty guard that is set to fire EssentialInfoOmittedException
 * with snapshots of the value and of this instance. Most String overloads convert first and then
 * delegate to the typed setter. The constructor seeds the log directory and a default base
 * resolution from PdfApiSettings. outputType also copies configuration properties into the
 * inherited options map, and clone rebuilds the oid and range.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.validation.Empty;
import com.seldavex.pdf.PdfApiSettings;
import com.seldavex.pdf.common.BaseResolution;
import com.seldavex.pdf.common.cache.CacheType;

import java.util.HashSet;

/**
 * pdfio 커맨드를 지원하기 위한 옵션
 */
public class PdfioOptions extends CommandOptions<PdfioOptions> implements Cloneable {
	protected Oid oid;
	protected Operation operation;	
	protected Range range;
	protected boolean recacheForced;
	protected String caseSensitive;
	protected String keyword;	
	protected Type type; 
	protected CacheType cacheType;
	protected String outputType;
	protected String password;
	/**
	 * Separate from resolution: the deprecated baseResolution setters and the constructor fill
	 * only this field, and resolution(...) never touches it.
	 */
	@Deprecated
	protected String baseResolution;
	protected String resolution;
	protected String thumbnailMaxWidth;
	protected String thumbnailMaxHeight;
	protected String inputResourceType;

	public PdfioOptions() {
		
		String logDir = PdfApiSettings.commandLogDir();
		
		// The setting names a static BaseResolution field, which ReflectionUtils looks up by that
		// name; a blank setting or a null lookup result leaves baseResolution unset.
		String configuredResolution = PdfApiSettings.renderingImageBaseResolution();
		if (Is.notEmpty(configuredResolution)) {
			BaseResolution baseResolutionInstance = ReflectionUtils.getStaticField(BaseResolution.class, BaseResolution.class, configuredResolution);
			if (baseResolutionInstance != null) {
				baseResolution(baseResolutionInstance.getFittedPixelArea());
			}
		}
		logDir(logDir);
	}

	public PdfioOptions password(String password) {
		this.password = password;
		return this;
	}
	
	public String getPassword() {
		return password;
	}

	/**
	 * Stores Oid.create's result directly, so this overload does not pass through the empty check
	 * in oid(Oid).
	 */
	public PdfioOptions oid(String objId) {
		oid = Oid.create(objId);
		return this;
	}
	
	public PdfioOptions oid(Oid oid) {
		If.isEmpty(oid)
			.snapshot("oid", oid)
			.snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
			.message("오브젝트 정보가 없습니다. Oid should not be null or empty")
			.fire(new EssentialInfoOmittedException());
		
		this.oid = oid;
		return this;
	}
	
	public Oid getOid() {
		return oid;
	}
	
	/**
	 * Resolves the name through Operations.valueOf, then reuses the empty check of
	 * operation(Operation).
	 */
	public PdfioOptions operation(String operation) {
		return operation(Operations.valueOf(operation));
		
	}
	
	public PdfioOptions operation(Operation operation) {
		If.isEmpty(operation).snapshot("operation", operation)
							 .snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
							 .message("operation 정보가 없습니다. operation should not be null or empty")
							 .fire(new EssentialInfoOmittedException());
		
		this.operation = operation;
		return this;
	}

	public Operation getOperation() {
		return operation;
	}

	public PdfioOptions range(String range) {
		// Range.create strips whitespace and already rejects a null or empty string with
		// EssentialInfoOmittedException before range(Range) runs its own check.
		range(Range.create(range));
		return this;
	}
	
	public PdfioOptions range(Range range) {
		If.isEmpty(range).snapshot("range", range)
			 			 .snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
			 			 .message("range 정보가 없습니다. range should not be null or empty")
			 			 .fire(new EssentialInfoOmittedException());
		
		this.range = range;
		return this;
	}

	public Range getRange() {
		return range;
	}
	
	public PdfioOptions recacheForced(String recache) {
		// Boolean.valueOf yields true only for "true" in any letter case; null, "yes" or "1" all
		// give false, so no value is ever rejected here.
		return recacheForced(Boolean.valueOf(recache));	
	}
	
	public PdfioOptions recacheForced(boolean recache) {
		this.recacheForced = recache;
		return this;
	}
	
	public boolean isRecacheForced() {
		return recacheForced;
	}

	public PdfioOptions caseSensitive(String caseSensitive) {
		If.isEmpty(caseSensitive).snapshot("caseSensitive", caseSensitive)
				 				 .snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
				 				 .message("caseSensitive 정보가 없습니다. caseSensitive should not be null or empty")
				 				 .fire(new EssentialInfoOmittedException());
		
		// Only the membership test uses the lowered copy: "False" passes as "false", but the
		// caller's original string is what gets stored.
		String lower = caseSensitive.toLowerCase();
		
		if (!CollectionUtils.has(lower, "true", "false")) {
			Tracer.create().snapshot("caseSensitive", caseSensitive)
						   .snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
						   .message("Invalid Argument Provided. only one of [true,false] can be taken by --case-sensitive argument")
						   .fire(new EssentialInfoOmittedException());
		}
		
		this.caseSensitive = caseSensitive;
		return this;
	}

	public String getCaseSensitive() {
		return caseSensitive;
	}

	public PdfioOptions keyword(String keyword) {
		If.isEmpty(keyword).snapshot("keyword", keyword)
				 		   .snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
				 		   .message("keyword 정보가 없습니다. keyword should not be null or empty")
				 		   .fire(new EssentialInfoOmittedException());
		
		this.keyword = keyword;
		return this;
	}

	public String getKeyword() {
		return keyword;
	}

	public PdfioOptions inputType(String type) {
		// Converts through Type.valueOf, then applies the empty check of inputType(Type); the
		// value lands in the field named type.
		return inputType(Type.valueOf(type));
	}

	public PdfioOptions inputType(Type type) {
		If.isEmpty(type).snapshot("inputType", type)
				 		.snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
				 		.message("inputType 정보가 없습니다. inputType should not be null or empty")
				 		.fire(new EssentialInfoOmittedException());

		this.type = type;
		return this;
	}

	public Type getInputType() {
		return type;
	}

	public PdfioOptions cacheType(String type) {
		// Same conversion pattern as inputType(String), via CacheType.valueOf.
		return cacheType(CacheType.valueOf(type));
	}

	public PdfioOptions cacheType(CacheType type) {
		If.isEmpty(type).snapshot("CacheType", type)
				 		.snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
				 		.message("CacheType 정보가 없습니다. CacheType should not be null or empty")
				 		.fire(new EssentialInfoOmittedException());

		this.cacheType = type;
		return this;
	}

	public CacheType getCacheType() {
		return cacheType;
	}

	public PdfioOptions outputType(String outputType) {
		If.isEmpty(outputType).snapshot("outputType", outputType)
							  .snapshot("pdfio-options", ReflectionUtils.describeInstance(this))
				 			  .message("outputType 정보가 없습니다. outputType should not be null or empty")
				 			  .fire(new EssentialInfoOmittedException());
		// The field must be set before enrichOutputTypeOptions runs, because that method builds
		// its property keys from outputType.
		this.outputType = outputType;
		enrichOutputTypeOptions();
		return this;
	}

	public PdfioOptions inputResourceType(String inputResourceType) {
		// Unlike the other required values this uses Empty.of(...).validate(), and
		// setInputResourceType further down assigns with no check at all.
		Empty.of(inputResourceType).validate();
		this.inputResourceType = inputResourceType;
		return this;
	}
	
	/**
	 * For outputType "json" this reads "com.seldavex.pdf.text.reorganize.json.space" into
	 * "add-space" and the matching ".sort" key into "with-sort". A missing property leaves any
	 * earlier entry untouched, so switching output types can keep the previous type's values.
	 */
	private void enrichOutputTypeOptions() {	
		// The key embeds the output type; for example, "xml" reads
		// com.seldavex.pdf.text.reorganize.xml.space. Entries go into the options map inherited
		// from CommandOptions.
		String space = Config.getProperty("com.seldavex.pdf.text.reorganize." + outputType.toString() + ".space");
		if (!Is.nil(space))
			options.put("add-space", space);
		String sort = Config.getProperty("com.seldavex.pdf.text.reorganize." + outputType.toString() + ".sort");
		if (! Is.nil(sort))
			options.put("with-sort", sort);
	}
	
	public String getOutputType() {
		return outputType;
	}
	/**
	 * @deprecated use {@link #resolution(long)} {@link #resolution(String)}
	 */
	@Deprecated
	public PdfioOptions baseResolution(BaseResolution baseResolution) {
		// Converts the enum to its fitted pixel area, then to a String through
		// baseResolution(long).
		return baseResolution(baseResolution.getFittedPixelArea());
	}
	/**
	 * @deprecated use {@link #resolution(long)} {@link #resolution(String)}
	 */
	@Deprecated
	public PdfioOptions baseResolution(long baseResolution) {
		return baseResolution(String.valueOf(baseResolution));
	}
	/**
	 * @deprecated use {@link #resolution(long)} {@link #resolution(String)}
	 */
	@Deprecated
	public PdfioOptions baseResolution(String baseResolution) {
		this.baseResolution = baseResolution;
		return this;
	}
	
	/**
	 * @deprecated use {@link #getResolution()} 
	 */
	@Deprecated
	public String getBaseResolution() {
		return baseResolution;
	}

	public PdfioOptions resolution(long resolution) {
		// Stored as text; for example, resolution(1200000) keeps "1200000", and no range check is
		// made.
		return resolution(String.valueOf(resolution));
	}
	public PdfioOptions resolution(String resolution) {
		this.resolution = resolution;
		return this;
	}

	public String getResolution() {
		return resolution;
	}
	
	public String getThumbnailMaxWidth() {
		return thumbnailMaxWidth;
	}

	public PdfioOptions thumbnailMaxWidth(String thumbnailMaxWidth) {
		this.thumbnailMaxWidth = thumbnailMaxWidth;
		return this;
	}

	public String getThumbnailMaxHeight() {
		return thumbnailMaxHeight;
	}

	public PdfioOptions thumbnailMaxHeight(String thumbnailMaxHeight) {
		this.thumbnailMaxHeight = thumbnailMaxHeight;
		return this;
	}

	public String getInputResourceType() {
		return inputResourceType;
	}

	public void setInputResourceType(String inputResourceType) {
		this.inputResourceType = inputResourceType;
	}

	public static PdfioOptions create() { return new PdfioOptions();}
	
	/**
	 * super.clone copies fields shallowly, so oid and range are then replaced by fresh objects:
	 * Range.shift rewrites its string in place, and without this step a shift on the copy would
	 * change the original. Both replacements go through the guarded setters, and range is rebuilt
	 * by reparsing its text.
	 */
	public PdfioOptions clone() throws CloneNotSupportedException {
		PdfioOptions options = (PdfioOptions) super.clone();
		if (options.getOid() != null)
			options.oid(options.getOid().clone());
		if (options.getRange() != null)
			options.range(options.getRange().toString());
		return options;
	}
	
	/**
	 * Collects the target, task, options map, keyword and operation. A HashSet keeps no order and
	 * merges equal values, so only membership carries meaning, and an unset keyword adds null.
	 */
	public HashSet<Object> exportHashSet() {
		HashSet<Object> result = new HashSet<>();
		result.add(getTarget());
		result.add(getTask());
		result.add(getOptions());
		result.add(getKeyword());
		result.add(getOperation());
		return result;
	}
}
