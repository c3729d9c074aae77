/*
 * Runs the external PDF conversion executable as a command. The executable path comes from
 * settings, falling back to the library directory plus the configured executable name. execute
 * registers a failure listener, runs the process and maps its exit value to a PdfierErrorCode,
 * throwing PdfierException with the command line on any result but COMMAND_OK. toCommandLine
 * builds the arguments once and caches them. protectee builds a key from the input path and, for
 * most tasks, the other options.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.PriorityComparable;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.PdfApiSettings;
import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.err.PdfierException;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.exec.CommandLine;

public class Pdfier extends AncientPdfCommand<Pdfier, PdfierErrorCode> {

	private transient CommandLine cmdline;	
	
	private Pdfier(){}
	
	/**
	 * Input extensions that switch the command to the executable whose name lacks the leading "l".
	 */
	static Set<String> SUPPORTED_IMAGES = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
		{
			add("tiff"); add("jpg"); add("jpeg"); add("png"); add("bmp");
		}};	
	
	
	private Pdfier(PdfierOptions options) {
		String path = PdfApiSettings.pdfierPath();
		// An empty configured path falls back to the library directory plus the conversion
		// executable name.
		if (Is.empty(path)) {
			path = new File(PdfApiSettings.pdfLibDir(), PdfApiSettings.pdfConversionExecName()).getAbsolutePath();
		}		
		
		setPdfCommand(path);
		setCommandOptions(options);
	}

	public static Pdfier create(PdfierOptions options) {
		return new Pdfier(options);
	}
	
	@Override
	public boolean doubleCheck() {
		return true;
	}

	@Override
	public boolean isHigherPriorityThan(PriorityComparable comparable) {
		return false;
	}

	@Override
	public boolean isResultShareable(PriorityComparable comparable) {
		return false;
	}

	@Override
	public String protectee() {
		Task task = commandOptions.getTask();
		StringBuilder sb = new StringBuilder();
		CommandOptions<?> options = getCommandOptions();
	
		// The base name is taken twice, so a name carrying a version suffix and an extension, such
		// as "report.v2.pdf", reduces to "report". Versions of one document then share a key.
		String basename = FileNameUtils.getBaseName(options.getPdf().resource().getName());
		String versionRemovedBasename = FileNameUtils.getBaseName(basename);
		sb.append(safeGet(options.getPdf().resource().getParent() + File.separator + versionRemovedBasename));	
		
		// For APPLY, TRANSFORM and REPAIR the key is the file path alone, so two such commands on
		// one file match even with different targets or options.
		if(task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) || task.equals(Tasks.REPAIR)) {
			// These tasks are keyed by the file path only.
		} else {
			sb.append(safeGet(options.getTarget())).append(safeGet(options.getOutput())).append(safeGet(options.getTask())).append(safeGet(options.getOptions()));
		}
		
		return sb.toString();
	}
	
	@Override
	public PdfierErrorCode execute() {
		// Registered on every call, so failed inputs are backed up through DefaultFailureListener.
		super.onFailure(new DefaultFailureListener<>());
		PdfierErrorCode result = PdfierErrorCode.valueOf(super.exec());
		if (result == PdfierErrorCode.COMMAND_OK) {
			return result;
		}

		PdfDocument pdf = getCommandOptions().getPdf();
		
		PdfierException pdfierException = new PdfierException("Executing pdfier failed. Pdf document : " + pdf.toString());
		// The snapshot records the exact command line that failed, together with the mapped error
		// code.
		pdfierException.snapshot("command-line", toCommandLine().toString());		
		pdfierException.setErrorCode(result);
		throw pdfierException;
	}
	
	@Override
	public PdfierOptions getCommandOptions() {
		return (PdfierOptions) commandOptions;
	}
	
	@Override
	public synchronized CommandLine toCommandLine() {
		
		// Built once and reused. Options changed after the first call do not reach the command
		// line, and synchronization prevents two threads from building it twice.
		if(cmdline != null) {
			return cmdline;
		}
		
		String inputFileName = commandOptions.getInput();
		String extension = FileNameUtils.getExtension(inputFileName);
		
		// For example, an "lconv" executable becomes "conv" for a ".png" input. pdfCommand itself
		// is rewritten.
		if (SUPPORTED_IMAGES.contains(extension)) { 
			File exec = new File(pdfCommand); // image input: strip a leading "l" from the command's file name
			pdfCommand = new File(exec.getParentFile(), exec.getName().replaceAll("^l","")).getPath();
		}
		
		cmdline = super.toCommandLine();
		
		addProperty(cmdline, "--conversion-method", getCommandOptions().getConversionMethod());
		addProperty(cmdline, "--printer", getCommandOptions().getPrinter());
		
		String output = getCommandOptions().getOutput();
		// With no output given, the output path is the input path with a "pdf" extension, so
		// "scan.tiff" produces "scan.pdf".
		if(output == null || output.length() == 0) {

			String input = getCommandOptions().getInput();
			output = FileNameUtils.changeExtension(input, "pdf");
			addProperty(cmdline, "--output", output);
		}
		return cmdline;
	}
	
	@Override
	public void error(Throwable error) {
		// Errors reported to this callback are only logged; nothing is rethrown.
		logger.error("Callback error handler invoked.", error);
	}
}
