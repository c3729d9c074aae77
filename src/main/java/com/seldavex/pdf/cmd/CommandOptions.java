/*
 * Fluent builder for the settings a PDF command runs with. Each setter returns the self type T, so
 * subclasses such as PdfierOptions keep their own type while chaining. Font, log-directory and
 * additional-font defaults are read from PdfApiSettings when the object is built. Setters for
 * required values check their argument with If or Tracer and fire an EssentialInfoOmittedException
 * when it is empty. Commands read the stored values back through the getters.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.pdf.PdfApiSettings;
import com.seldavex.pdf.common.AncientPdfDocument;
import com.seldavex.pdf.common.PdfDocument;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The self-type bound uses raw CommandOptions, which needs this suppression.
 */
@SuppressWarnings("rawtypes")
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
	protected String fontDir = PdfApiSettings.fontDir();
	protected String fallbackFont = PdfApiSettings.fallbackFont();
	protected String additionalFontInfo = PdfApiSettings.additionalFontInfoJsonPath();
	/**
	 * Options accumulate across calls: each option call merges into this map, and a repeated key
	 * keeps the latest value.
	 */
	protected Map<String, String> options = new HashMap<>();
	protected String logDir = PdfApiSettings.commandLogDir();
	protected Map<String, String> customArgs = new HashMap<>();
	
	/**
	 * Stays null until timeout is set, so callers can tell "not set" from zero.
	 */
	private Integer timeout;
	
	/**
	 * Wraps the path in an AncientPdfDocument named after the file's last path segment. It then
	 * delegates, so the same empty and existence checks apply.
	 */
	public T input(String input) {
		AncientPdfDocument pdf = new AncientPdfDocument();
		File inputFile = new File(input);
		pdf.setResource(inputFile);
		pdf.setName(inputFile.getName());
		return input(pdf);
	}
	
	public T input(PdfDocument input) {
		// The document is stored before the existence check. A missing file is therefore reported
		// after this.pdf has already been replaced.
		If.isEmpty(input).snapshot("input", input).message("Input(PdfResource) should not be empty").fire(new EssentialInfoOmittedException());
		this.pdf = input;
		
		if (!this.pdf.resource().exists()) {
			Tracer.create().snapshot("pdf-file-path", this.pdf.resource().getAbsolutePath()).message("Pdf 파일이 지정된 위치에 존재하지 않습니다.").fire(new EssentialInfoOmittedException());
		}
		
		return (T) this;
	}

	/**
	 * Returns null when no document or resource is set, rather than failing.
	 */
	public String getInput() {
		if (pdf == null || pdf.resource() == null) return null;
		return pdf.resource().getAbsolutePath();
	}	
	
	/**
	 * A repeated key replaces the earlier value.
	 */
	public T customArg(String key, String value) {
		customArgs.put(key, value);
		return (T) this;
	}	
	
	public Map<String, String> getCustomArgs() {
		return customArgs;
	}		
	
	public T docFormat(String docFormat) {
		this.docFormat = docFormat;
		return (T) this;
	}	
	
	public T output(String output) {
		If.isEmpty(output).snapshot("output", output).message("output 정보가 없습니다.").fire(new EssentialInfoOmittedException());
		this.output = output;			
		return (T) this;
	}
	
	public T inputResource(String inputResourcePath) {
		File file = new File(inputResourcePath);
		return inputResource(file);
	}
	
	public T inputResource(File inputResource) {
		if (inputResource == null) {
			Tracer.create().snapshot("input-resource", inputResource).message("Input resource 파일 정보가 없습니다.").fire(new EssentialInfoOmittedException());
		}
			
		this.inputResource = inputResource;
		return (T) this;
	}
	
	public T inputResourceContents(String inputResourceContents) {
		If.isEmpty(inputResourceContents).snapshot("input-resource-contents", inputResourceContents).message("inputResourceContents 정보가 없습니다.").fire(new EssentialInfoOmittedException());	
		this.inputResourceContents = inputResourceContents;
		return (T) this;
	}
	
	/**
	 * Parses the option text with OptionArgument and merges the result. An empty parse result is
	 * rejected by option(Map).
	 */
	public T option(String optionArgument) {
		Map<String, String> options = OptionArgument.parse(optionArgument);
		return option(options);
	}	
	
	/**
	 * Ensures a trailing separator so file names can be appended directly. For example, "/var/log"
	 * becomes "/var/log/" on Unix. Null or empty values are stored unchanged.
	 */
	public T logDir(String logDir) {
		if(Is.notEmpty(logDir) && !logDir.endsWith(File.separator)) {
			logDir += File.separator;
		}
		this.logDir = logDir;
		return (T) this;
	}
	
	public T option(Map<String, String> option) {
		If.isEmpty(option).snapshot("option", option).message("option 정보가 없습니다.").fire(new EssentialInfoOmittedException());
		this.options.putAll(option);
		return (T) this;
	}
	
	/**
	 * Both key and value must be non-empty; either check fires before anything is stored.
	 */
	public T option(String key, String value) {
		If.isEmpty(key).snapshot("key", key).snapshot("value", value).message("전달된 key값이 없습니다.").fire(new EssentialInfoOmittedException());
		If.isEmpty(value).snapshot("key", key).snapshot("value", value).message("전달된 value값이 없습니다.").fire(new EssentialInfoOmittedException());
		this.options.put(key, value);
		return (T) this;
	}
	
	/**
	 * Matching ignores case because the name is upper-cased first, so "apply" selects Tasks.APPLY.
	 * A null string fails with a NullPointerException.
	 */
	public T task(String task) {
		return task(Tasks.valueOf(task.toUpperCase()));
	}	
	
	public T task(Task task) {
		If.isEmpty(task).snapshot("task", task).message("Task 정보가 없습니다.").fire(new EssentialInfoOmittedException());		
		this.task = task;
		return (T) this;
	}
	
	public T target(String target) {
		return target(Targets.valueOf(target.toUpperCase()));
	}
	
	public T target(Target target) {
		If.isEmpty(target).snapshot("target", target).message("Target 정보가 없습니다.").fire(new EssentialInfoOmittedException());			
		this.target = target;
		return (T) this;
	}

	public T fontDir(String fontDir) {
		this.fontDir = fontDir;		
		return (T) this;
	}
	
	public T fallbackFont(String fallbackFontName) {
		this.fallbackFont = fallbackFontName;
		return (T) this;
	}
	
	/**
	 * Boolean.valueOf yields true only for "true" in any case. Any other text, or null, yields
	 * false.
	 */
	public T version(String version) {
		return version(Boolean.valueOf(version).booleanValue());
	}
	
	public T version(boolean version) {
		this.version = version;
		return (T) this;
	}

	public T additionalFontInfo(String additionalFontInfo) {
		this.additionalFontInfo = additionalFontInfo;
		return (T) this;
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
		return this.fallbackFont;		
	}

	public String getAdditionalFontInfo() {
		return additionalFontInfo;
	}

	public String getFontDir() {
		return fontDir;
	}
	
	public String getLogDir() {
		return this.logDir;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric text such as "10s".
	 */
	public T timeout(String timeout) {
		return timeout(Integer.parseInt(timeout));
	}
	
	public Integer getTimeout() {
		return timeout;
	}
	
	public T timeout(int timeout) {
		this.timeout = timeout;
		return (T) this;
	}	

	@Override
	public String toString() {
		// Describes the instance by reflecting over its fields.
		return ReflectionUtils.describeInstance(this);
	}
}
