/*
 * Wraps one run of the external pdfio executable. The constructor fixes the executable path and
 * options. execute() prepares the output path and any input-resource file, attaches listeners and
 * runs the inherited exec(). It then maps the exit code to a PdfioErrorCode and throws
 * PdfioException, carrying a password-masked command line, for any code other than COMMAND_OK.
 * Output paths come from a CacheControl, which cache(), isExecutable() and getOutputFile() also
 * use to decide whether an existing output can be reused. isResultShareable() and protectee() let
 * callers compare two commands, and toCommandLine() builds the argument list once and keeps it.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.PriorityComparable;
import com.seldavex.common.env.Config;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.time.StopWatch;
import com.seldavex.common.util.DigestUtils;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.PdfApiSettings;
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

/**
 * 1.该类用于Pdfio命令的封装和调用
 * 2.通过PdfioOptions来设定pdfio命令的参数
 */
public class Pdfio extends AncientPdfCommand<Pdfio, PdfioErrorCode> {
	private static final Logger logger = LoggerFactory.getLogger(Pdfio.class);

	ResourceEventDispatcher dispatcher = ResourceEventDispatcher.getInstance();

	/**
	 * When true, an EXTRACT run without an explicit output writes into the cache file's parent
	 * directory instead of a single file.
	 */
	private boolean isBulk = false;

	protected CacheControl cache;

	/**
	 * Forces a rerun even when the cached output exists. It also makes call() clear Java-side
	 * caches first, and two recachable commands never share results.
	 */
	private boolean recachable = false;

	/**
	 * Built by the first toCommandLine() call and returned as is afterwards, so later option
	 * changes do not reach it. It is transient, so it is skipped by serialization.
	 */
	private transient CommandLine cmdline;

	private boolean useDefaultFailureListener = true;
	
	/**
	 * Uses the configured pdfio path; when that is empty, it joins the library directory and
	 * executable name into an absolute path.
	 */
	private Pdfio(PdfioOptions options) {
		String path = PdfApiSettings.pdfioPath();
		if(Is.empty(path)) {
			path = new File(PdfApiSettings.pdfLibDir(), PdfApiSettings.pdfLibExecName()).getAbsolutePath();
		}
		this.setPdfCommand(path);
		this.setCommandOptions(options);
	}


	/**
	 * With cacheable false the cache stays null, so tasks whose output path is derived from the
	 * cache need an explicit output or a later setCacheControl().
	 */
	public static Pdfio create(PdfioOptions options, boolean cacheable) {
		Pdfio bean = new Pdfio(options);
		if(cacheable) {
			CacheControl cacheControl = CacheControl.create(options);
			bean.setCacheControl(cacheControl);
		}
		return bean;
	}

	public static Pdfio create(PdfioOptions options) {
		return create(options, true);
	}

	@Override
	public PdfioOptions getCommandOptions() {
		return (PdfioOptions) commandOptions;
	}

	/**
	 * Returns this so it can be chained after create().
	 */
	public Pdfio bulk(boolean isBulk) {
		this.isBulk = isBulk;
		return this;
	}

	@Override
	public PdfioErrorCode execute() {
		// The output path and input resource must exist before exec() builds and runs the command
		// line.
		this.prepareExecution();

		logger.debug("commandOptions={}", commandOptions);

		this.assureListeners();

		StopWatch watch = StopWatch.create().start("pdfio");
		int resultCode = super.exec();
		logger.trace("{}", watch.stop("pdfio").report());
		PdfioErrorCode result = PdfioErrorCode.valueOf(resultCode);

		// Only COMMAND_OK is returned; every other code ends in an exception, so callers never
		// receive a failure code as a return value.
		if(result == PdfioErrorCode.COMMAND_OK) return result;

		PdfDocument pdf = this.getCommandOptions().getPdf();
		PdfioException pdfioException = new PdfioException("Executing pdfio failed. Pdf document : " + pdf.toString());
		pdfioException.errorCode(result)
		.snapshot("command-line", printable(toCommandLine()))
		.snapshot("error-code", result.toString());
		throw pdfioException;
	}

	/**
	 * The password given with --password is masked.
	 */
	@Override
	protected String printable(CommandLine commandLine) {
		// Relies on CommandLine.toString() separating arguments with ", ", so "[pdfio, --password,
		// abc]" becomes "[pdfio, --password, ****]".
		return commandLine.toString().replace("--password, " + getCommandOptions().getPassword(), "--password, ****");
	}

	/**
	 * The success listener is looked up by bean name, and any lookup failure is swallowed, so a
	 * missing bean only means no success listener is added.
	 */
	private void assureListeners() {
		// success listener
		CommandListener<Pdfio, PdfioErrorCode> successListener = null;
		try {
			successListener = Beans.bean("defaultSuccessListener");
		} catch (Exception ignore) {
		}
		if(successListener != null) {
			super.onSuccess(successListener);
		}
		// failure listener
		if(this.useDefaultFailureListener) {
			super.onFailure(new DefaultFailureListener<>());
		}
	}

	@Deprecated
	public PdfioErrorCode execute(Boolean doSomethingAfterExecute) {
		return execute();
	}

	/**
	 * The input-resource file is written only when the options carry non-empty contents;
	 * IOExceptions from either step become PdfioException.
	 */
	private void prepareExecution() {
		try {
			prepareOutput();
			if(commandOptions.getInputResourceContents() != null && !commandOptions.getInputResourceContents().isEmpty()) {
				prepareInputResource();
			}
		} catch (IOException e) {
			throw new PdfioException("출력파일을 생성하지 못 했습니다.", "Could not create Output file : " + this.toString(), e);
		}
	}

	/**
	 * An explicit output always wins. VALIDATION and READ get null because they produce no file,
	 * and APPLY, TRANSFORM and MERGE get a temporary PDF path. EXTRACT picks a directory, a
	 * thread-safe path, a .pdf path or the plain cache path, and any other task, such as REPAIR or
	 * CONVERT, throws.
	 */
	private String prepareOutput() throws IOException {
		String output = getCommandOptions().getOutput();

		if(output != null) return output;

		Task task = commandOptions.getTask();
		Target target = commandOptions.getTarget();

		if(task.equals(Tasks.VALIDATION) || task.equals(Tasks.READ)) return null;

		if((task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) || task.equals(Tasks.MERGE))
				&& getCommandOptions().getOutput() == null) {
			output = cache.generateTempPdfFilePath(task);
		} else if(task.equals(Tasks.EXTRACT)) {
			if(isBulk) {
				output = cache.cacheFile().getParentFile().getAbsolutePath();
			} else if(target.equals(Targets.TEXT) && (getCommandOptions().getKeyword() != null)) {
				output = FileUtils.makeThreadSafePath(cache.cacheFile());
			} else if(target.equals(Targets.EMBEDDED_FILE) && (getCommandOptions().getOid() != null)) {
				output = cache.extension("pdf").cacheFilePath();
			} else {
				output = cache.cacheFilePath();
			}
		} else {
			throw new PdfioException("요청을 저장할 파일 생성에 실패하였습니다.", "Could not create Output file : " + this.toString());
		}

		// Storing the derived path back in the options makes later calls return it at the first
		// check.
		commandOptions.output(output);

		return output;
	}

	/**
	 * PdfCommandOptions에 inputResourceContents, cache를 바탕으로 inputResource file을 생성
	 */
	private void prepareInputResource() {
		try {
			getCommandOptions().inputResource(cache.inputResourceFile(getCommandOptions().getInputResourceContents()));
			File inputResourceFile = getCommandOptions().inputResource;

			if(!inputResourceFile.exists()
					|| inputResourceFile.length() <= 0) {
				throw new PdfioException("주어진 정보가 저장되지 않았습니다", "Saving InputResource failed : inputResource should not be null or empty");
			}
		} catch (IOException e) {
			throw new PdfioException("주어진 정보를 저장하지 못 했습니다.", "Saving InputResource failed : " + this.toString(), e);
		}
	}

	/**
	 * output을 cache하기 위한 객체인 CacheControl 설정
	 */
	public void setCacheControl(CacheControl cache) {
		this.cache = cache;
	}

	public CacheControl cacheControl() {
		return this.cache;
	}


	/**
	 * Records the flag, then runs only when forced or when the expected output is absent. It
	 * returns the output file either way, including one that already existed.
	 */
	public File cache(boolean recachable) {
		this.recachable = recachable;

		long startedAt = System.currentTimeMillis();

		File output = getOutputFile();
		if(this.isRecachable() || !output.exists()) {
			this.execute();
		}
		logger.debug("Elapsed time to cache for " + this.commandOptions.target + " : " + (System.currentTimeMillis() - startedAt));
		return output;
	}

	/**
	 * Task names are compared as strings. EXTRACT runs only when forced or when the output is
	 * missing, and VALIDATION, READ, CONVERT and MERGE always run. APPLY and REPAIR run when the
	 * document has no recorded hash, otherwise per compareHash, and TRANSFORM always goes through
	 * compareHash. Any other task throws IllegalStateException.
	 */
	protected boolean isExecutable() {
		File output = getOutputFile();
		PdfDocument pdf = getCommandOptions().getPdf();
		String task = getCommandOptions().getTask().toString();

		if(task.equals(Tasks.EXTRACT.toString())) {
			return this.isRecachable() || !output.exists();
		} else if(task.equals(Tasks.VALIDATION.toString())) {
			return true;
		} else if(task.equals(Tasks.APPLY.toString()) || task.equals(Tasks.REPAIR.toString())) {
			try {
				// A FileNotFoundException while hashing is logged and yields false.
				return (pdf.hash() == null) ? true : compareHash(pdf);
			} catch (FileNotFoundException e) {
				logger.warn("exception occured", e);
				return false;
			}
		} else if(task.equals(Tasks.TRANSFORM.toString())) {
			try {
				return compareHash(pdf);
			} catch (FileNotFoundException e) {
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

	private boolean compareHash(PdfDocument pdf) throws FileNotFoundException {
		// The flag defaults to true, in which case no hashing happens and the result is always
		// true; only an explicit false makes the hash comparison below decide.
		boolean skipCompareHash = Config.getBoolean("com.seldavex.pdf.skip.compare.resource.hash.when.modified", true);

		if(skipCompareHash) {
			return true;
		}

		// pdf에 기록된 hash와 resource 파일의 현재 hash(sha-256)를 비교
		return pdf.hash().equals(DigestUtils.getHashCode(pdf.resource(), "sha-256"));
	}

	/**
	 * Returns null for tasks that produce no output file, such as VALIDATION and READ.
	 */
	public File outputFile() throws IOException {
		String output = getCommandOptions().getOutput();
		if(output == null) output = this.prepareOutput();
		if(output == null) return null;
		return new File(output);
	}

	/**
	 * output을 cache할 수 있도록 파일위치를 파악하는 메소드
	 */
	public File getOutputFile() {
		File output = null;
		Task task = commandOptions.getTask();
		Target target = commandOptions.getTarget();

		try {
			if(task.equals(Tasks.EXTRACT)) {
				if(target.equals(Targets.EMBEDDED_FILE) && (getCommandOptions().getOid() != null)) {
					// Called for its effect on the cache control, so that cacheFilePath() gives
					// the same .pdf path prepareOutput() uses for embedded files.
					cache.extension("pdf");
				}
				output = new File(cache.cacheFilePath());

				// tts-script 출력은 text 대신 script 파일명을 사용
				if ("tts-script".equals(getCommandOptions().getOutputType())) {
					// Backslashes become slashes first so the match also works on Windows paths,
					// e.g. C:\c\text.x becomes C:/c/script.x.
					output = new File(output.getAbsolutePath().replace("\\", "/").replace("/text.", "/script."));
				}
			} else {
				output = outputFile();
			}
		} catch (IOException e) {
			throw new PdfioException("출력파일을 생성하지 못 했습니다.", "Could not create Output file : " + this.toString(), e);
		}

		return output;
	}

	public void setRecachable(boolean recachable) {
		this.recachable = recachable;
	}

	public boolean isRecachable() {
		return this.recachable;
	}

	/**
	 * input type, option, task, target를 interface PriorityComparable에 전달하면 이 메소드를 오버라이드해서 각 구현마다 필요한 정보를 사용해서 판단함.
	 */
	@Override
	public boolean isResultShareable(PriorityComparable comparable) {
		if(comparable instanceof Pdfio == false) return false;

		Pdfio another = (Pdfio) comparable;

		if(this.isRecachable() && another.isRecachable()) return false;

		Task task = commandOptions.getTask();
		Task anotherTask = another.commandOptions.getTask();
		if (task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) || task.equals(Tasks.REPAIR)) return false;
		if (anotherTask.equals(Tasks.APPLY) || anotherTask.equals(Tasks.TRANSFORM) || anotherTask.equals(Tasks.REPAIR)) return false;

		if(!getCommandOptions().exportHashSet().equals(another.getCommandOptions().exportHashSet())) {
			return false;
		}

		Range belongingRange = getCommandOptions().getRange();
		Range anotherRange = another.getCommandOptions().getRange();

		if(belongingRange != null && anotherRange != null) {
			boolean isShareable = belongingRange.isInclusive(anotherRange);

			if (isShareable) {
				logger.debug("Range is shareable");
				return true;
			} else {
				return false;
			}
		} else if(belongingRange == null && anotherRange == null) {
			logger.debug("is shareable");
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isHigherPriorityThan(PriorityComparable cmd) {
		// no difference for priority
		return false;
	}

	/**
	 * pdfio 전용 옵션을 붙인 command line을 한 번만 생성해서 재사용
	 */
	@Override
	public synchronized CommandLine toCommandLine() {
		if ( cmdline != null )
			return cmdline;
		cmdline = super.toCommandLine();

		addProperty(cmdline, "--oid", getCommandOptions().getOid());
		addProperty(cmdline, "--operation", getCommandOptions().getOperation());
		addProperty(cmdline, "--case-sensitive", getCommandOptions().getCaseSensitive());
		addProperty(cmdline, "--range", getCommandOptions().getRange());
		// Both the cache type and the output type are passed under --output-type.
		addProperty(cmdline, "--output-type", getCommandOptions().getCacheType());
		addProperty(cmdline, "--output-type", getCommandOptions().getOutputType());
		addProperty(cmdline, "--keyword", getCommandOptions().getKeyword());
		addProperty(cmdline, "--input-type", getCommandOptions().getInputType());

		// Added in plain text; only printable() masks it for logs and exception snapshots.
		addProperty(cmdline, "--password", getCommandOptions().getPassword());

		addProperty(cmdline, "--input-resource-type", getCommandOptions().getInputResourceType());

		// Resolution applies only to RENDERING and the thumbnail bounds only to THUMBNAIL.
		if(Targets.RENDERING.equals(getCommandOptions().getTarget())) {
			addProperty(cmdline, "--resolution", getCommandOptions().getResolution());
		}
		if(Targets.THUMBNAIL.equals(getCommandOptions().getTarget())) {
			addProperty(cmdline, "--thumbnail-max-width", getCommandOptions().getThumbnailMaxWidth());
			addProperty(cmdline, "--thumbnail-max-height", getCommandOptions().getThumbnailMaxHeight());
		}

		return cmdline;
	}

	@Override
	public String protectee() {
		Task task = commandOptions.getTask();

		StringBuilder sb = new StringBuilder();
		PdfioOptions options = this.getCommandOptions();

		// 버전이 제거된 resource 경로를 기준으로 protectee를 생성
		String basename = FileNameUtils.getBaseName(options.getPdf().resource().getName());
		String versionRemovedBasename = FileNameUtils.getBaseName(basename);
		sb.append(safeGet(options.getPdf().resource().getParent() + File.separator + versionRemovedBasename));

		if (task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) || task.equals(Tasks.REPAIR)) {
			return sb.toString();
		} else {
			sb.append(safeGet(options.getTarget()))
				.append(safeGet(options.getOutput()))
				.append(safeGet(options.getTask()))
				.append(safeGet(options.getOptions()))
				.append(safeGet(options.getKeyword()))
				.append(safeGet(options.getOperation()));
		}

		return sb.toString();
	}

	@Override
	public boolean doubleCheck() {
		return isExecutable();
	}

	@Override
	public Integer call() throws Exception {
		if(isRecachable()) {
			cache.clearJavaCaches();
		}
		return super.call();
	}

	/**
	 * default failure listener 사용 여부
	 */
	public boolean isUseDefaultFailureListener() {
		return useDefaultFailureListener;
	}

	/**
	 * @see #isUseDefaultFailureListener()
	 */
	public Pdfio useDefaultFailureListener(boolean useDefaultFailureListener) {
		this.useDefaultFailureListener = useDefaultFailureListener;
		return this;
	}

	@Override
	public void error(Throwable error) {
		logger.error("Callback error handler invoked.", error);
	}
}
