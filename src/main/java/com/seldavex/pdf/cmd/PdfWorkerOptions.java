/*
 * Fluent builder for the pdfworker command's options, adding object id, operation, page range,
 * search keyword, case flag, and input, cache and output types to the shared CommandOptions. Every
 * setter except recacheForced rejects a null or empty argument with an exception before storing
 * it, so a field stays null until a valid value arrives. Each setter returns this, so calls can be
 * chained after create().
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.pdf.common.cache.CacheType;

import org.apache.commons.lang3.StringUtils;

public class PdfWorkerOptions extends CommandOptions<PdfWorkerOptions> {
	protected Oid oid;
	protected Operation operation;
	protected Range range;
	protected boolean recacheForced;
	protected String caseSensitive;
	protected String keyword;
	protected Type type;
	protected CacheType cacheType;
	protected String outputType;

	public PdfWorkerOptions() {
		super();
	}

	public PdfWorkerOptions oid(String objId) {
		// Delegates to Oid.create, so text that is not all digits fails with the same exception as
		// a null Oid.
		oid = Oid.create(objId);
		return this;
	}

	public PdfWorkerOptions oid(Oid oid) {
		if ( oid == null ) {
			throw new EssentialInfoOmittedException("오브젝트 정보가 없습니다.", "oid should not be null or empty");
		}

		this.oid = oid;
		return this;
	}

	public Oid getOid() {
		return oid;
	}

	public PdfWorkerOptions operation(Operation operation) {
		if ( operation == null ) {
			throw new EssentialInfoOmittedException("operation 정보가 없습니다.", "operation should not be null or empty");
		}

		this.operation = operation;
		return this;
	}

	public Operation getOperation() {
		return this.operation;
	}

	public PdfWorkerOptions range(String range) {
        // The parsed Range then goes through the null check in range(Range).
        Range pageRange = Range.create(range);
        return range(pageRange);
    }

	public PdfWorkerOptions range(Range range) {
		if ( range == null ) {
			throw new EssentialInfoOmittedException("range 정보가 없습니다.", "range should not be null or empty");
		}

		this.range = range;
		return this;
	}

	public Range getRange() {
		return this.range;
	}

	/**
	 * The only setter without a check; the field defaults to false.
	 */
	public PdfWorkerOptions recacheForced(boolean recache) {
		this.recacheForced = recache;
		return this;
	}

	public boolean isRecacheForced() {
		return this.recacheForced;
	}

	public PdfWorkerOptions caseSensitive(String caseSensitive) {
		if ( StringUtils.isEmpty(caseSensitive) ) {
			throw new EssentialInfoOmittedException("caseSensitive가 전달되지 않았습니다.", "caseSensitive should not be null or empty" );
		}

		// The check runs on the lowercased text, so "TRUE" or "False" passes, but getCaseSensitive
		// returns the original casing. Any other text, such as "yes", throws
		// IllegalArgumentException.
		String lower = caseSensitive.toLowerCase();

		if ( !CollectionUtils.has(lower, new String[]{"true", "false"}) ) {
			throw new IllegalArgumentException("Illegal Argument Provided. only one of [true,false] can be taken by --case-sensitive argument");
		}

		this.caseSensitive = caseSensitive;
		return this;
	}

	public String getCaseSensitive() {
		return this.caseSensitive;
	}

	public PdfWorkerOptions keyword(String keyword) {
		if ( StringUtils.isEmpty(keyword) ) {
			throw new EssentialInfoOmittedException("키워드가 전달되지 않았습니다." , "keyword should not be null or empty");
		}

		this.keyword = keyword;
		return this;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public PdfWorkerOptions inputType(Type type) {
		if ( type == null ) {
			throw new EssentialInfoOmittedException("inputType 정보가 없습니다.", "inputType should not be null or empty" );
		}

		// Stored in the field named type; getInputType reads it back.
		this.type = type;
		return this;
	}

	public Type getInputType() {
		return this.type;
	}

	public PdfWorkerOptions cacheType(CacheType type) {
		if ( type == null ) {
			throw new EssentialInfoOmittedException("cacheType 정보가 없습니다.", "cacheType should not be null or empty");
		}

		this.cacheType = type;
		return this;
	}

	public CacheType getCacheType() {
		return this.cacheType;
	}

	public PdfWorkerOptions outputType(String outputType) {
		// Only emptiness is checked, so any non-empty text is accepted as the output type.
		if ( StringUtils.isEmpty(outputType)) {
			throw new EssentialInfoOmittedException("outputType가 전달되지 않았습니다.", "outputType should not be null or empty");
		}

		this.outputType = outputType;
		return this;
	}

	public String getOutputType() {
		return this.outputType;
	}


	public static PdfWorkerOptions create() {
		return new PdfWorkerOptions();
	}

}
