package com.seldavex.pdf.cmd;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.StringUtils;
import com.seldavex.pdf.common.AncientPdfDocument;
import com.seldavex.pdf.common.PdfDocument;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task option Argument들을 중재할 수 있는 객체
 * 
 * @param <T> this
 */
public class CommandOptions<T extends CommandOptions> {
	private static final Logger logger = LoggerFactory.getLogger(CommandOptions.class);

	protected PdfDocument pdf;
	protected String output;
	protected boolean version;
	protected File inputResource;
	protected String docFormat;
	protected String inputResourceContents;
	
	protected Task task;
	protected Target target;
	
	/** Library운영에 필수적인 시스템 변수 */
	protected String fontDir = Config.getProperty("com.seldavex.pdf.lib.font.dir");

	/**
	 * fontDir and fallbackFont default to Config properties read when the instance is created.
	 * fontDir() and fallbackFontName() override them.
	 */
	protected String fallbackFont = Config.getProperty("com.seldavex.pdf.lib.fallback.font");

	protected Map<String, String> options = new HashMap<String, String>();

	protected String logDir;
	
	/**
	 * <pre>
	 * 	-Dkey=value 형태의 option arguemnt를 파싱한 매개변수 정보
	 * </pre>
	 */
	protected Map<String, String> customArgs = new HashMap<String, String>();

	/**
	 * receive input src argument
	 * @param input
	 * @return this
	 */
	public T input(String input){
		// The document is named after the file name only. Existence is checked by
		// input(PdfDocument).
		AncientPdfDocument pdf = new AncientPdfDocument();
		
		File inputFile = new File(input);
		pdf.setResource(inputFile);
		pdf.setName(inputFile.getName());
		
		return input(pdf);
	}
	/**
	 * receive input src argument
	 * @param input
	 * @return this
	 */
	public T input(PdfDocument input){
		
		if (input == null)
			throw new EssentialInfoOmittedException("PDF자원 정보가 없습니다.", "input(PdfResource) should not be null");
		
		// Assigned before the existence check, so a rejected document still remains as pdf after
		// the exception.
		this.pdf = input;
		
		if(!pdf.resource().exists()){
			throw new EssentialInfoOmittedException("Pdf 파일이 지정된 위치에 존재하지 않습니다.", "Can not find pdf file at indicated location["+pdf.resource().getAbsolutePath()+"]");
		}

		// Unchecked cast: a subclass must pass itself as T for chained calls to keep its own type.
		return (T)this;
	}
	
	public String getInput() {
		if(pdf != null && pdf.resource() != null){
			return pdf.resource().getAbsolutePath();
		}else{
			return null;
		}
	}
	
	/**
	 * <pre>
	 *  key에 해당하는 custom 매개변수 정보를 저장한다.
	 * </pre>
	 * @param key the key
	 * @param value the value
	 * @return this
	 */
	public T customArg(String key, String value) {
		// A repeated key overwrites the earlier value.
		this.customArgs.put(key, value);
		return (T) this;
	}

	/**
	 * custom 매개변수 정보를 반환한다.
	 * @return the custom arguments
	 */
	public Map<String, String> getCustomArgs() {
		// Returns the live map, so changes made by callers affect this instance.
		return customArgs;
	}
	
	public T docFormat(String docFormat) {
		this.docFormat = docFormat;
		return (T)this;
	}

	/**
	 * receive output src argument
	 * @param output 반드시 네이티브 기준값으로 입력되어야 한다.
	 * @return this
	 */
	public T output(String output){
		if(StringUtils.isEmpty(output)){
			throw new EssentialInfoOmittedException("output 정보가 없습니다.", "output should not be null or empty");
		}
		this.output = output;
		return (T)this;
	}
	
	public T inputResource(String inputResourcePath){
		File file = new File(inputResourcePath);
		return inputResource(file);
	}
	
	public T inputResource(File inputResource){
		if(inputResource == null){
			throw new EssentialInfoOmittedException("파일 정보가 없습니다.", "inputResource should not be null or empty");
		}
		this.inputResource = inputResource;
		return (T)this;
	}
	
	public T inputResourceContents(String inputResourceContents){
		if(StringUtils.isEmpty(inputResourceContents)){
			throw new EssentialInfoOmittedException("inputResource 값이 없습니다.", "inputResource should not be null or empty");
		}
		this.inputResourceContents = inputResourceContents;		
		return (T)this;
	}
	
	/**
	 * 	option argument 문자열을 {@link OptionArgument}로 파싱하여 option으로 추가한다.
	 * 
	 * @param optionArgument
	 * @return
	 */
	public T option(String optionArgument){
		// Parsed entries are merged into options, and keys already present take the new value.
		Map<String, String> options = OptionArgument.parse(optionArgument);
		return this.option(options);
	}
	
	/**
	 * 로그 디렉토리를 지정한다.
	 * 
	 * @param logDir - 디렉토리 path
	 * @return - self instance
	 */
	public T logDir(String logDir) {
		this.logDir = logDir;
		return (T) this;
	}
	
	/***
	 * @param option the options to add
	 * @return
	 */
	public T option(Map<String, String> option){
		if(option == null){
			throw new EssentialInfoOmittedException("option 값이 없습니다.", "option should not be null");		
		}
		
		// An empty map changes nothing. Unlike option(key, value), entries with empty keys or
		// values are not rejected here.
		options.putAll(option);
		return (T)this;	
	}
	
	/***
	 * @param key the key
	 * @param value the value
	 * @return
	 */
	public T option(String key, String value){
		if(StringUtils.isEmpty(key)){
			throw new EssentialInfoOmittedException("전달된 key값이 없습니다.", "key should not be null or empty");	
		}
		if(StringUtils.isEmpty(value)){
			throw new EssentialInfoOmittedException("전달된 값이 없습니다.", "value should not be null or empty");	
		}
		options.put(key, value);
		return (T)this;
	}
	
	/**
	 * effectively parse task option.
	 */
	public T task(String task){
		logger.debug("task : {}",task);
		// Upper-cased first, so "apply" matches Tasks.APPLY. An unknown name makes valueOf throw
		// IllegalArgumentException, and null throws NullPointerException.
		task = task.toUpperCase();
		Tasks tasks = Tasks.valueOf(task);
		return task(tasks);
	}

	public T task(Task task){
		if(task == null){
			throw new EssentialInfoOmittedException("Task 정보가 없습니다.", "Task should not be null");
		}
		this.task = task;
		return (T)this;
	}
	
	public T target(String target){
		// Not upper-cased, so the text must match a Targets constant name exactly.
		Targets targets = Targets.valueOf(target);
		return target(targets);
	}
	/**
	 * receive target argument
	 * @param target is not null
	 * @return this
	 */
	public T target(Target target){
		if(target == null){
			throw new EssentialInfoOmittedException("Target 정보가 없습니다.", "Target should not be null");
		}
		this.target = target;
		return (T)this;
	}
	
	/** Font Dir */
	public T fontDir(String fontDir) {
		this.fontDir = fontDir;
		return (T)this;
	}
	
	/**
	 * Fallback font name.
	 * @param fallbackFontName
	 * @return
	 */
	public T fallbackFontName(String fallbackFontName) {
		this.fallbackFont = fallbackFontName;
		return (T)this;
	}
	
	/**
	 * receive version flag
	 * @param version
	 * @return this
	 */
	public T version(String version){
		// Only "true", in any case, gives true. Null and every other string give false.
		Boolean showVersion = Boolean.valueOf(version);
		return version(showVersion.booleanValue());
	}
	
	public T version(boolean version){
		this.version = version;
		return (T)this;
	}
	
	public boolean getVersion() {
		return version;
	}
	
	public PdfDocument getPdf() {
		return pdf;
	}
	public String getDocFormat() {
		return docFormat;
	}
	public Target getTarget() {
		return target;
	}
	public File getInputResource() {
		return inputResource;
	}
	public String getOutput() {
		return output;
	}
	public String getInputResourceContents() {
		return inputResourceContents;
	}
	public Map<String, String> getOptions() {
		return options;
	}
	public Task getTask() {
		return task;
	}
	public String getFallbackFont() {
		return fallbackFont;
	}
	public String getFontDir() {
		return fontDir;
	}
	
	public String getLogDir() {
		return logDir;
	}
	
	@Override
	public String toString(){
		// Output is whatever ReflectionUtils reports for this instance's fields. The text is also
		// passed into the PdfioException built in DefaultSuccessListener.
		String description = ReflectionUtils.describeInstance(this);
		return description;
	}
	
}
