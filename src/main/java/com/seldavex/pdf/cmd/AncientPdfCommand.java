package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.ConcurrentJob;
import com.seldavex.common.conc.ConcurrentProcess;
import com.seldavex.common.lang.Callback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the PDF engine commands (pdfio, pdfier, pdfworker).
 * <pre>
 * 	1. builds the command line from the executable and the common options;
 * 	2. runs it on the channel of its protectee (or directly when it has none) with the
 * 	   timeout from {@link CmdEnvironment};
 * 	3. returns the exit status, which the subclass maps to its ErrorCode;
 * 	4. calls the success listeners on exit 0 and the failure listeners when the run failed.
 * </pre>
 */
public abstract class AncientPdfCommand<T extends AncientPdfCommand<T, ERROR_CODE>, ERROR_CODE extends CommandErrorCode>
		implements PdfCommand<ERROR_CODE>, ConcurrentJob<Integer, String>, Callback<Integer> {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Exit status of a run that succeeded; CmdUtils uses the same value.
	 */
	static final int SUCCESS_RETURN = 0;

	/**
	 * Status returned when the program could not be run at all, as in CmdUtils.
	 */
	static final int FAILED_TO_RUN = -1;

	protected String pdfCommand;
	protected CommandOptions<?> commandOptions;

	private List<CommandListener<T, ERROR_CODE>> successListeners = new ArrayList<>();
	private List<CommandListener<T, ERROR_CODE>> failureListeners = new ArrayList<>();

	private volatile Throwable exception;
	/** stdout and stderr of the last run */
	volatile String consoleOutput;

	protected AncientPdfCommand() {
	}

	protected AncientPdfCommand(String pdfCommand, CommandOptions<?> options) {
		this.pdfCommand = pdfCommand;
		this.commandOptions = options;
	}

	@SuppressWarnings("unchecked")
	public T setPdfCommand(String pdfCommand) {
		this.pdfCommand = pdfCommand;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setCommandOptions(CommandOptions<?> commandOptions) {
		this.commandOptions = commandOptions;
		return (T) this;
	}

	public CommandOptions<?> getCommandOptions() {
		return commandOptions;
	}

	@SuppressWarnings("unchecked")
	public T onSuccess(CommandListener<T, ERROR_CODE> listener) {
		successListeners.add(listener);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T onFailure(CommandListener<T, ERROR_CODE> listener) {
		failureListeners.add(listener);
		return (T) this;
	}

	/**
	 * The failure of the last run: the non-zero exit, the timeout or the error that kept the
	 * program from running; null after a successful run.
	 */
	public Throwable getException() {
		return exception;
	}

	/**
	 * Runs the command and returns its exit status. A job whose double check cancels it (its
	 * result is already there) returns the success status without calling listeners.
	 */
	@SuppressWarnings("unchecked")
	public int exec() {
		exception = null;
		Integer result;
		try {
			if (protectee() == null) {
				result = call();
			} else {
				ConcurrentProcess<Integer, String> process = new ConcurrentProcess<>(this, getClass().getName(), true);
				process.proceed();
				result = process.result();
				if (process.isCanceled()) return SUCCESS_RETURN;
			}
		} catch (CancellationException e) {
			return SUCCESS_RETURN;
		} catch (Exception e) {
			exception = e;
			result = FAILED_TO_RUN;
		}
		if (result == null) result = FAILED_TO_RUN;

		List<CommandListener<T, ERROR_CODE>> listeners = (exception == null && result == SUCCESS_RETURN) ? successListeners : failureListeners;
		for (CommandListener<T, ERROR_CODE> listener : listeners) {
			listener.onCommanded((T) this);
		}
		return result;
	}

	/**
	 * Runs the program once and waits for it. A negative status the program returns arrives as
	 * its low byte on POSIX systems (-6 as 250) and is turned back into the negative value.
	 */
	@Override
	public Integer call() throws Exception {
		CommandLine commandLine = toCommandLine();
		long timeout = CmdEnvironment.create().findCommandTimeout();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DefaultExecutor executor = new DefaultExecutor();
		executor.setStreamHandler(new PumpStreamHandler(output));
		executor.setWatchdog(new ExecuteWatchdog(timeout));
		executor.setExitValue(SUCCESS_RETURN);
		logger.info("Executing : {}", printable(commandLine));
		int exitCode;
		try {
			exitCode = executor.execute(commandLine);
		} catch (ExecuteException e) {
			exitCode = negativeExitCode(e.getExitValue());
			exception = executor.getWatchdog().killedProcess() ? new ExecuteException("Timed out after " + timeout + "ms", exitCode, e) : e;
		} catch (Exception e) {
			exitCode = FAILED_TO_RUN;
			exception = e;
		}
		consoleOutput = output.toString();
		if (exception != null) {
			logger.warn("{} ended with {} : {}", printable(commandLine), exitCode, consoleOutput);
		}
		return exitCode;
	}

	/**
	 * The command line as logs and messages show it; a command that passes a secret masks it here.
	 */
	protected String printable(CommandLine commandLine) {
		return commandLine.toString();
	}

	/**
	 * A negative status a program returns arrives as its low byte on POSIX systems (-6 as 250);
	 * this turns it back into the negative value and leaves any other status as it is.
	 */
	public static int negativeExitCode(int status) {
		return status > 127 && status < 256 ? status - 256 : status;
	}

	/**
	 * The executable and the options every command shares, as "--key value" pairs; options and
	 * custom arguments go as "--option key=value,..." and "-Dkey=value".
	 */
	public CommandLine toCommandLine() {
		CommandLine commandLine = new CommandLine(pdfCommand);
		CommandOptions<?> options = commandOptions;
		if (options == null) return commandLine;

		addProperty(commandLine, "--task", options.getTask());
		addProperty(commandLine, "--target", options.getTarget());
		addProperty(commandLine, "--input", options.getInput());
		addProperty(commandLine, "--output", options.getOutput());
		addProperty(commandLine, "--input-resource", options.getInputResource() == null ? null : options.getInputResource().getAbsolutePath());
		addProperty(commandLine, "--doc-format", options.getDocFormat());
		addProperty(commandLine, "--font-dir", options.getFontDir());
		addProperty(commandLine, "--fallback-font", options.getFallbackFont());
		addProperty(commandLine, "--additional-font-info", options.getAdditionalFontInfo());
		addProperty(commandLine, "--log-dir", options.getLogDir());
		addProperty(commandLine, "--timeout", options.getTimeout());
		if (options.getVersion()) {
			commandLine.addArgument("--version");
		}
		if (!options.getOptions().isEmpty()) {
			addProperty(commandLine, "--option", OptionArgument.format(options.getOptions()));
		}
		for (Map.Entry<String, String> customArg : options.getCustomArgs().entrySet()) {
			commandLine.addArgument("-D" + customArg.getKey() + "=" + customArg.getValue(), false);
		}
		return commandLine;
	}

	/**
	 * Adds "key value" when the value prints as a non-empty text.
	 */
	protected void addProperty(CommandLine commandLine, String key, Object value) {
		String text = safeGet(value);
		if (text.isEmpty()) return;
		commandLine.addArgument(key, false);
		commandLine.addArgument(text, false);
	}

	protected String safeGet(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Called with the result when the run finished on its channel.
	 */
	@Override
	public void call(Integer result) {
		logger.debug("{} returned {}", pdfCommand, result);
	}

	@Override
	public void error(Throwable throwable) {
		logger.error("Callback error handler invoked.", throwable);
	}
}
