/*
 * Builds and runs an external conversion executable whose path comes from two Config properties,
 * passing PdfierOptions as command-line flags. toCommandLine assembles the arguments once and
 * caches them. execute registers a default failure listener, runs the command and turns the exit
 * status into a PdfierErrorCode, throwing PdfierException on anything but COMMAND_OK.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.PriorityComparable;
import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.err.PdfierException;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.exec.CommandLine;

public class Pdfier extends AncientPdfCommand<Pdfier, PdfierErrorCode> {

	private transient CommandLine cmdline;

	private Pdfier() {
		
	}
	
	/**
	 * HashSet lookup is exact, so only these lowercase extension spellings trigger the executable
	 * rename in toCommandLine.
	 */
	static Set<String> SUPPORTED_IMAGES = new HashSet<String>() {
		private static final long serialVersionUID = 1L;

		{
			add("tiff"); add("jpg"); add("jpeg"); add("png"); add("bmp");
		}
	};
	
	private Pdfier(PdfierOptions options) {
		super(new File(Config.getProperty("com.seldavex.pdf.lib.dir"), 
				Config.getProperty("com.seldavex.pdf.conv.exec")).getAbsolutePath(), options);
		this.setCommandOptions(options);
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
		
		Task task = this.commandOptions.getTask();
		StringBuilder sb = new StringBuilder();		
		CommandOptions<?> options = this.getCommandOptions();

		String basename 
				= FileNameUtils.getBaseName(options.getPdf().resource().getName());
		String versionRemovedBasename
				= FileNameUtils.getBaseName(basename);
		// The key starts with the input's folder joined to its file name after getBaseName has
		// been applied twice.
		sb.append(safeGet(options.getPdf().resource().getParent() + File.separator + versionRemovedBasename));
		// For APPLY, TRANSFORM and REPAIR the key stops at the input path. Other tasks also append
		// target, output, task and options, so the same file run with different settings gives a
		// different key.
		if (task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM) 
				|| task.equals(Tasks.REPAIR)) {
			return sb.toString();
		}
		sb.append(safeGet(options.getTarget()))
		.append(safeGet(options.getOutput()))
		.append(safeGet(options.getTask()))
		.append(safeGet(options.getOptions()));

		return sb.toString();
	}

	

	@Override
	public PdfierErrorCode execute() {
		// The listener is registered on every call, before exec runs.
		super.onFailure(new DefaultFailureListener<PdfCommand<PdfierErrorCode>>());
		PdfierErrorCode result = PdfierErrorCode.valueOf(super.exec());
		
		if ( result == PdfierErrorCode.COMMAND_OK ) {
			return result;
		}
		
		PdfDocument pdf = getCommandOptions().getPdf();
		throw new PdfierException(pdf, result, toCommandLine().toString());
		
	}
	
	public  PdfierOptions getCommandOptions() {
		return (PdfierOptions) this.commandOptions;
	}
	
	@Override
	public synchronized CommandLine toCommandLine() {

		// The first CommandLine built is reused, so option changes made after the first call never
		// reach the arguments.
		if ( cmdline != null ) {
			return cmdline;
		}

        String inputFileName = this.commandOptions.getInput();
        String extension = FileNameUtils.getExtension(inputFileName);
        
        if (SUPPORTED_IMAGES.contains(extension)) {
        	File exec = new File(pdfCommand);
        	// Strips one leading "l" from the executable's file name, so lconv becomes conv. This
        	// rewrites the pdfCommand field before super.toCommandLine reads it.
        	pdfCommand = new File(exec.getParentFile(), exec.getName().replaceAll("^l", "")).getAbsolutePath();
        }
        
		cmdline = super.toCommandLine();
        addProperty(cmdline, "--conversion-method", getCommandOptions().getConversionMethod());
        addProperty(cmdline, "--printer", getCommandOptions().getPrinter());
        addProperty(cmdline, "--timeout", getCommandOptions().getTimeout());
        
        String output = getCommandOptions().getOutput();
        // With no output set, --output is the input path with its extension changed to pdf, so
        // scan.tiff gives scan.pdf.
        if (output == null || output.length() == 0) {
        	String input = getCommandOptions().getInput();
        	output = FileNameUtils.changeExtension(input, "pdf");
        
            addProperty(cmdline, "--output", output);
        }
        
        return cmdline;
	}
}
