/*
 * Wraps an external PDF executable, whose path comes from configuration, as a command whose output
 * path and input resource file are derived through a CacheControl before it runs. execute() fills
 * in the output and input resource, registers success and failure listeners, runs the base
 * command, and throws PdfioException with a password-masked command line for any code other than
 * COMMAND_OK. cache(boolean) skips execution when the output already exists unless recaching is
 * requested. isResultShareable, protectee and doubleCheck let a surrounding scheduler decide
 * whether two requests can share one result and whether a queued request still needs running. The
 * command line is built once and kept, so options changed after the first toCommandLine call are
 * not reflected in it.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.PriorityComparable;
import com.seldavex.common.env.Config;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.DigestUtils;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.cache.CacheControl;
import com.seldavex.pdf.common.err.PdfioException;
import com.seldavex.pdf.event.ResourceEventDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Pdfio extends AncientPdfCommand<Pdfio, PdfioErrorCode> {
	private static final Logger logger = LoggerFactory.getLogger(Pdfio.class);
	ResourceEventDispatcher dispatcher = ResourceEventDispatcher.getInstance();
	private boolean isBulk = false;
	/**
	 * Set by create from the same options; prepareOutput, prepareInputResource and getOutputFile
	 * all derive their paths from it.
	 */
	protected CacheControl cache;
	/**
	 * When true, cache() and EXTRACT requests run even if the output exists, call() clears Java
	 * caches first, and two recachable commands never share a result.
	 */
	private boolean recachable = false;
	/**
	 * Memoized by toCommandLine; transient, so it is not serialized with the command.
	 */
	private transient CommandLine cmdline;
	private boolean useDefaultFailureListener = true;

	/**
	 * The executable path joins the configured library directory with the configured executable
	 * name.
	 */
	private Pdfio(PdfioOptions options) {
		super(new File(Config.getProperty("com.seldavex.pdf.lib.dir"),
			Config.getProperty("com.seldavex.pdf.lib.exec")).getAbsolutePath(), options);
	}

	public Pdfio setPdfCommand(String pdfCommand) {
		this.pdfCommand = pdfCommand;
		return this;
	}

	/**
	 * Pairs the command with a CacheControl built from the same options, so the cached paths match
	 * this request.
	 */
	public static Pdfio create(PdfioOptions options) {
		Pdfio bean = new Pdfio(options);
		CacheControl cacheControl = CacheControl.create(options);
		bean.setCacheControl(cacheControl);
		return bean;
	}


	@Override
	public PdfioOptions getCommandOptions() {
		return (PdfioOptions)commandOptions;
	}

	/**
	 * Only affects EXTRACT output: in bulk mode the output becomes the cache file's parent
	 * directory rather than a single file.
	 */
	public Pdfio bulk(boolean isBulk) {
		this.isBulk = isBulk;
		return this;
	}
	

	@Override
	public PdfioErrorCode execute() {
		// Runs first so the output path and input resource are stored in the options before the
		// command line is built and memoized.
		prepareExecution();
		logger.debug("commandOptions={}", commandOptions);
		CommandListener<Pdfio, PdfioErrorCode> successListener = null;
		// The success listener is looked up by bean name; a lookup failure only logs a warning and
		// execution continues without it.
		try {
			successListener = Beans.bean("defaultSuccessListener");
		} catch (Exception e) {
			logger.warn(
				"Caution!!!. DefaultSuccessListener Not found. It might cause unexpected side effects. please check if the absense of a DefaultSuccessListener is intended. error message : {}",
				e.getMessage());
		}
		if (successListener != null) {
			super.onSuccess(successListener);
		}
		// The flag must be set before execute, because this is the only place the failure listener
		// is registered.
		if (useDefaultFailureListener) {
			super.onFailure(new DefaultFailureListener<>());
		}

		// The exit code is mapped through valueOf; every code except COMMAND_OK becomes a
		// PdfioException tied to the document.
		PdfioErrorCode result = PdfioErrorCode.valueOf(super.exec());
		if (result == PdfioErrorCode.COMMAND_OK) {
			return result;
		} else {
			PdfDocument pdf = getCommandOptions().getPdf();
			throw new PdfioException(pdf, result, maskedCommandLine());
		}
	}

	/**
	 * Hides the password in error messages: with password abc, the text "--password, abc" becomes
	 * "--password, ****". It only matches when the rendered line separates the flag and its value
	 * by a comma and a space.
	 */
	private String maskedCommandLine() {
		String line = toCommandLine().toString();
		Object password = getCommandOptions().getPassword();
		if (password == null || password.toString().isEmpty()) {
			return line;
		}
		return line.replace("--password, " + password, "--password, ****");
	}
	
	@Deprecated
	public PdfioErrorCode execute(Boolean doSomethingAfterExecute) {
		return execute();
	}

	/**
	 * The input resource is written only when its contents are non-null and non-empty; an
	 * IOException is rethrown as PdfioException.
	 */
	private void prepareExecution() {
		try {
			prepareOutput();
			if (commandOptions.getInputResourceContents() != null
				&& !commandOptions.getInputResourceContents().isEmpty()) {
				prepareInputResource();
			}
		} catch (IOException e) {
			throw new PdfioException("출력파일을 생성하지 못 했습니다.", "Could not create Output file : " + toString(), e);
		}
	}

	/**
	 * An output already in the options is returned unchanged. VALIDATION, READ and CHECK yield
	 * null and leave the options untouched; any task not handled below, such as CONVERT or REPAIR,
	 * throws.
	 */
	private String prepareOutput() throws IOException {
		String output = getCommandOptions().getOutput();
		if (output != null)
			return output;

		Task task = commandOptions.getTask();
		Targets target = (Targets)commandOptions.getTarget();

		if (task.equals(Tasks.VALIDATION) || task.equals(Tasks.READ) || task.equals(Tasks.CHECK)) {
			return null;
		} else if ((task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) || task.equals(Tasks.MERGE))
			&& getCommandOptions().getOutput() == null) {
			output = cache.generateTempPdfFilePath(task);
		} else if (task.equals(Tasks.EXTRACT)) {
			if (isBulk) {
				output = cache.cacheFile().getParentFile().getAbsolutePath();
			} else if (target.equals(Targets.TEXT) && getCommandOptions().getKeyword() != null) {
				// Keyword text extraction gets a per-thread variant of the cache path.
				output = FileUtils.makeThreadSafePath(cache.cacheFile());
			} else if (target.equals(Targets.EMBEDDED_FILE) && getCommandOptions().getOid() != null) {
				output = cache.extension("pdf").cacheFilePath();
			} else {
				output = cache.cacheFilePath();
			}
		} else {
			throw new PdfioException("요청을 저장할 파일 생성에 실패하였습니다.", "Could not create Output file : " + toString());
		}
		// Storing the path lets later calls to getOutput, and so outputFile, return it directly.
		commandOptions.output(output);

		return output;
	}
	
	/**
	 * A missing or zero-length file after writing counts as a failure, so an empty resource never
	 * reaches the executable.
	 */
	private void prepareInputResource() {
		try {
			getCommandOptions().inputResource(cache.inputResourceFile(getCommandOptions().getInputResourceContents()));
			File inputResourceFile = getCommandOptions().inputResource;
			if (!inputResourceFile.exists() || inputResourceFile.length() <= 0) {
				throw new PdfioException("주어진 정보가 저장되지 않았습니다", "Saving InputResource failed : inputResource should not be null or empty");
			}
		} catch (IOException e) {
			throw new PdfioException("주어진 정보를 저장하지 못 했습니다.", "Saving InputResource failed : " + toString(), e);
		}
	}
	
	public void setCacheControl(CacheControl cache) {
		this.cache = cache;
	}
	
	public CacheControl cacheControl() {
		return cache;
	}
	
	/**
	 * @param recachable
	 *            true 이면 결과물이 이미 있어도 다시 수행한다.
	 * @return 이 요청에 대한 결과물의 저장패스(PdfioOptions 에 의해 결정된다).
	 */
	public File cache(boolean recachable) {
		// The output path is resolved before running, and the same File is returned whether or not
		// execute ran.
		this.recachable = recachable;
		long startedAt = System.currentTimeMillis();
		File output = getOutputFile();
		if (isRecachable() || !output.exists()) {
			execute();
		}
		logger.debug("Elapsed time to cache for " + commandOptions.target + " : " + (System.currentTimeMillis() - startedAt));
		return output;
	}

	/**
	 * @return task 에 따라 이 요청을 수행해야 하는지 판단한다.
	 */
	protected boolean isExecutable() {
		// Per-task rule: EXTRACT runs when recaching or the output is missing; VALIDATION, READ,
		// CONVERT and MERGE always run; APPLY and REPAIR run with no stored hash or when
		// compareHash passes; TRANSFORM needs compareHash; any other task throws
		// IllegalStateException.
		File output = getOutputFile();
		PdfDocument pdf = getCommandOptions().getPdf();
		
		String task = getCommandOptions().getTask().toString();
		if (task.equals(Tasks.EXTRACT.toString())) {
			return isRecachable() || !output.exists();
		} else if (task.equals(Tasks.VALIDATION.toString())) {
			return true;
		} else if (task.equals(Tasks.APPLY.toString()) || task.equals(Tasks.REPAIR.toString())) {
			try {
				// A FileNotFoundException from hashing means the document is gone, so the request
				// is not executed.
				return pdf.hash() == null || compareHash(pdf);
			} catch(FileNotFoundException e) {
				logger.warn("exception occured", e);
				return false;
			}
		} else if (task.equals(Tasks.TRANSFORM.toString())) {
			try {
				return compareHash(pdf);
			} catch(FileNotFoundException e) {
				logger.warn("exception occured", e);
				return false;
			}

		} else {
			Task taskEnum = getCommandOptions().getTask();
			if(Tasks.READ == taskEnum || Tasks.CONVERT == taskEnum || Tasks.MERGE == taskEnum) {
				return true;
			} else {
				throw new IllegalStateException("Unconsidered Tasks Found : " + task);
			}
		}
	}

	/**
	 * With the flag off, the stored hash is compared with the SHA-256 of the current resource
	 * file, so a modified document makes the request non-executable.
	 */
	private boolean compareHash(PdfDocument pdf) throws FileNotFoundException {
        // hash comparison is skipped unless the configuration turns it on
        boolean skipCompareHash = Config.getBoolean("com.seldavex.pdf.skip.compare.resource.hash.when.modified", Boolean.TRUE);
        if(skipCompareHash) {
            return true;
        }
		return pdf.hash().equals(DigestUtils.getHashCode(pdf.resource(), "sha-256"));
	}
	
	/**
	 * @return 요청의 결과물 저장path. 결과물이 없는 task 이면 null
	 */
	public File outputFile() throws IOException {
		// Falls back to prepareOutput, which may also store the derived path in the options.
		String output = getCommandOptions().getOutput();
		if (output == null) {
			output = prepareOutput();
		}
		
		if (output == null) {
			return null;
		}
		return new File(output);
	}
	
	/**
	 * @return 요청의 결과파일. EXTRACT 이면 cache 파일이다.
	 */
	public File getOutputFile() {
		// EXTRACT always resolves to the cache path, ignoring any output set in the options and
		// the bulk flag.
		File output = null;
		Task task = commandOptions.getTask();
		Target target = commandOptions.getTarget();
		
		try {
			if (task.equals(Tasks.EXTRACT)) {
				if (target.equals(Targets.EMBEDDED_FILE) && getCommandOptions().getOid() != null) {
					// For an embedded file with an oid this matches the pdf extension that
					// prepareOutput uses.
					cache.extension("pdf");
				}
				output = new File(cache.cacheFilePath());
			} else {
				output = outputFile();
			}
		} catch (IOException e) {
			throw new PdfioException("출력파일을 생성하지 못 했습니다.", "Could not create Output file : " + toString(), e);
		}
		return output;
	}
	
	public void setRecachable(boolean recachable) {
		this.recachable = recachable;
	}
	
	public boolean isRecachable() {
		return recachable;
	}

	@Override
	public boolean isResultShareable(PriorityComparable comparable) {
		// Sharing requires that neither side modifies the document, that both export hash sets are
		// equal, and that the ranges agree.
		if (comparable instanceof Pdfio) {
			Pdfio another = (Pdfio)comparable;
			// Only when both are recachable is sharing refused; one recachable side can still
			// share.
			if (isRecachable() && another.isRecachable()) {
				return false;
			}
			Task task = commandOptions.getTask();
			Task anotherTask = another.commandOptions.getTask();
			if (task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) || task.equals(Tasks.REPAIR)){
				return false;
			} if (anotherTask.equals(Tasks.APPLY) || anotherTask.equals(Tasks.TRANSFORM) || anotherTask.equals(Tasks.REPAIR)){
				return false;
			} else if (!getCommandOptions().exportHashSet().equals(another.getCommandOptions().exportHashSet())) {
				return false;
			} else {
				Range belongingRange = getCommandOptions().getRange();
				Range anotherRange = another.getCommandOptions().getRange();
				// Both ranges set: shareable when this range isInclusive of the other; both null:
				// shareable; only one set: not shareable.
				if (belongingRange != null && anotherRange != null) {
					boolean isShareable = belongingRange.isInclusive(anotherRange);
					if (isShareable) {
						logger.debug("Range is shareable");
						return true;
					} else {
						return false;
					}
				} else if (belongingRange == null && anotherRange == null) {
					logger.debug("is shareable");
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isHigherPriorityThan(PriorityComparable cmd) {
		return false;
	}

	@Override
	public synchronized CommandLine toCommandLine() {
		if (cmdline != null) {
			return cmdline;
		}
		cmdline = super.toCommandLine();
		super.addProperty(cmdline, "--oid", getCommandOptions().getOid());
		super.addProperty(cmdline, "--operation", getCommandOptions().getOperation());
		super.addProperty(cmdline, "--case-sensitive", getCommandOptions().getCaseSensitive());
		super.addProperty(cmdline, "--range", getCommandOptions().getRange());
		// Cache type and output type are both passed under --output-type.
		super.addProperty(cmdline, "--output-type", getCommandOptions().getCacheType());
		super.addProperty(cmdline, "--output-type", getCommandOptions().getOutputType());
		super.addProperty(cmdline, "--keyword", getCommandOptions().getKeyword());
		super.addProperty(cmdline, "--input-type", getCommandOptions().getInputType());
		super.addProperty(cmdline, "--timer", getCommandOptions().getTimer());
		super.addProperty(cmdline, "--password", getCommandOptions().getPassword());
		return cmdline;
	}

	/**
	 * @see com.seldavex.pdf.cmd.AncientPdfCommand#protectee()
	 * 
	 *      문서 경로(버전 제거된 basename)로 식별자를 구성하고, 문서를 변형하지 않는 task 이면 요청 정보를 덧붙인다.
	 */
	@Override
	public String protectee() {
		// Document-modifying tasks are keyed by document alone, so all of them on one document
		// share a key; other tasks add target, output, task, options, keyword and operation to the
		// key.
		Task task = commandOptions.getTask();

		StringBuilder sb = new StringBuilder();
		PdfioOptions options = getCommandOptions();

		String basename = FileNameUtils.getBaseName(options.getPdf().resource().getName());
		// getBaseName is applied a second time to strip the version part from the name, per the
		// comment above, so different versions of one document map to the same key.
		String versionRemovedBasename = FileNameUtils.getBaseName(basename);
		sb.append(safeGet(options.getPdf().resource().getParent() + File.separator + versionRemovedBasename));
		if (task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) || task.equals(Tasks.REPAIR)) {
			return sb.toString();
		} else {
			sb.append(safeGet(options.getTarget())).append(safeGet(options.getOutput())).append(safeGet(options.getTask()))
					.append(safeGet(options.getOptions())).append(safeGet(options.getKeyword())).append(safeGet(options.getOperation()));
			return sb.toString();
		}
	}
	
	@Override
	public boolean doubleCheck() {
		return isExecutable();
	}
	
	@Override
	public Integer call() throws Exception {
		// Clearing Java caches before the base call keeps a recache from reusing results held in
		// memory.
		if (isRecachable()) {
			cache.clearJavaCaches();
		}
		return super.call();
	}

	public boolean isUseDefaultFailureListener() {
		return useDefaultFailureListener;
	}

	/**
	 * @param useDefaultFailureListener false 이면 DefaultFailureListener 를 등록하지 않는다. (기본값 true)
	 * @return this
	 */
	public Pdfio useDefaultFailureListener(boolean useDefaultFailureListener) {
		this.useDefaultFailureListener = useDefaultFailureListener;
		return this;
	}
	
}
