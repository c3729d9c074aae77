/*
 * Holds the settings for one PDF command as a fluent builder. Each setter stores a value and
 * returns this, so calls chain from create(). String overloads parse their input and hand it to
 * the typed overload, where a null or empty value raises EssentialInfoOmittedException. clone
 * copies the object and then gives the copy its own Oid and Range. exportHashSet gathers a few of
 * the fields into one set.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.pdf.common.cache.CacheType;

import java.io.File;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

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
	protected String timer;
	protected String password;
	
	public PdfioOptions(){
		// When the command log property is unset, the log directory falls back to a cmd-logs
		// folder under the configured cache root directory.
		String logDir = Config.getProperty("com.seldavex.pdf.command.log.dir", Config.getProperty("com.seldavex.pdf.cache.root.dir") + File.separator + "cmd-logs");
		
		logDir(logDir);
	}
	
	public PdfioOptions password(String password){
		this.password = password;
		
		return this;
	}
	
	public String getPassword(){
		return password;
	}
	
	public PdfioOptions oid(String objId) {
		// Unlike oid(Oid), this stores whatever Oid.create returns, without the null check.
		this.oid = Oid.create(objId);
		
		return this;
	}
	
	public PdfioOptions oid(Oid oid) {
		if(oid == null){
			throw new EssentialInfoOmittedException("오브젝트 정보가 없습니다.", "oid should not be null or empty");
		}else{
			this.oid = oid;
		}
		
		return this;
	}

	public Oid getOid(){
		return oid;
	}
	
	public PdfioOptions operation(String operation) {
		// The name is resolved by Operations.valueOf and then passed through operation(Operation),
		// so the null check applies to the resolved value.
		Operations operations = Operations.valueOf(operation);

		return operation(operations);
	}

	public PdfioOptions operation(Operation operation) {
		if(operation == null){
			throw new EssentialInfoOmittedException("operation 정보가 없습니다.", "operation should not be null or empty");
		}else{
			this.operation = operation;
		}

		return this;
	}

	public Operation getOperation(){
		return this.operation;
	}
	
	public PdfioOptions range(String range) {
		// Range.create strips whitespace and rejects a null or empty string before range(Range)
		// stores the result.
		range(Range.create(range));

		return this;
	}

	public PdfioOptions range(Range range) {
		if(range == null){
			throw new EssentialInfoOmittedException("range 정보가 없습니다.", "range should not be null or empty");
		}else{
			this.range = range;
		}
		
		return this;
	}

	public Range getRange(){
		return range;
	}

	public PdfioOptions recacheForced(String recache) {
		// Boolean.valueOf yields true only for "true" in any letter case, so any other text, null
		// included, turns the flag off instead of failing.
		Boolean forced = Boolean.valueOf(recache);

		return recacheForced(forced);
	}

	public PdfioOptions recacheForced(boolean recache) {
		this.recacheForced = recache;

		return this;
	}

	public boolean isRecacheForced(){
		return recacheForced;
	}
	
	public PdfioOptions caseSensitive(String caseSensitive) {
		if(StringUtils.isEmpty(caseSensitive)){
			throw new EssentialInfoOmittedException("caseSensitive가 전달되지 않았습니다.", "caseSensitive should not be null or empty");
		}else{
			final String lower = caseSensitive.toLowerCase();
			
			if(!CollectionUtils.has(lower, "true", "false")){
				throw new IllegalArgumentException("Illegal Argument Provided. only one of [true,false] can be taken by --case-sensitive argument");
			}
			
			// The check is case-insensitive but the original text is stored, so "TRUE" passes and
			// getCaseSensitive returns "TRUE".
			this.caseSensitive = caseSensitive;
		}

		return this;
	}

	public String getCaseSensitive(){
		return caseSensitive;
	}

	public PdfioOptions keyword(String keyword) {
		if(StringUtils.isEmpty(keyword)){
			throw new EssentialInfoOmittedException("키워드가 전달되지 않았습니다.", "keyword should not be null or empty");
		}else{
			this.keyword = keyword;
		}

		return this;
	}

	public String getKeyword(){
		return keyword;
	}

	public PdfioOptions inputType(String type) {
		Type inputType = Type.valueOf(type);
		
		return inputType(inputType);
	}

	public PdfioOptions inputType(Type type) {
		if(type == null){
			throw new EssentialInfoOmittedException("inputType 정보가 없습니다.", "inputType should not be null or empty");
		}else{
			this.type = type;
		}

		return this;
	}

	public Type getInputType(){
		return type;
	}
	
	public PdfioOptions cacheType(String type) {
		CacheType cacheType = CacheType.valueOf(type);
		
		return cacheType(cacheType);
	}
	
	public PdfioOptions cacheType(CacheType type) {
		if(type == null){
			throw new EssentialInfoOmittedException("cacheType 정보가 없습니다.", "cacheType should not be null or empty");
		}else{
			cacheType = type;
		}
		
		return this;
	}
	
	public CacheType getCacheType(){
		return cacheType;
	}
	
	public PdfioOptions outputType(String outputType){
		if(StringUtils.isEmpty(outputType)){
			throw new EssentialInfoOmittedException("outputType가 전달되지 않았습니다.", "outputType should not be null or empty");
		}else{
			this.outputType = outputType;
		}

		return this;
	}
	
	public String getOutputType(){
		return outputType;
	}

	public PdfioOptions timer(String timer){
		// Only null is rejected here, so an empty string is stored, unlike keyword and outputType.
		if(timer == null){
			throw new EssentialInfoOmittedException("timer 정보가 없습니다.", "timer should not be null or empty");
		}else{
			this.timer = timer;
		}

		return this;
	}

	public String getTimer(){
		return timer;
	}

	public static PdfioOptions create(){
		return new PdfioOptions();
	}

	@Override
	public PdfioOptions clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the copy would share the Oid and Range objects with this one.
		// The next two lines replace them with separate objects, and the Range is rebuilt by
		// parsing its own text.
		PdfioOptions options = (PdfioOptions) super.clone();
		
		if(options.getOid() != null) options.oid(options.getOid().clone());
		if(options.getRange() != null) options.range(options.getRange().toString());
		
		return options;
	}

	public HashSet<Object> exportHashSet() {
		// A HashSet keeps no order and merges equal values, so two fields that are both null add a
		// single null element.
		HashSet<Object> result = new HashSet<Object>();
		
		result.add(getTarget());
		result.add(getTask());
		result.add(getOptions());
		result.add(getKeyword());
		result.add(getOperation());
		return result;
	}
}
