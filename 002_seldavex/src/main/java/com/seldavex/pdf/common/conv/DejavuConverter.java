/*
 * Converts a DjVu file to PDF by running the external command configured at
 * com.seldavex.pdf.dejavu.converter.path with the source path as its only argument, then moves the
 * resulting PDF to the target. A non-zero exit code or any exception is logged, a leftover PDF is
 * deleted if one was located, and the failure is rethrown as a RuntimeException naming the source.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convert DJVU to PDF by calling external command which converts to PDF
 *
 */
public class DejavuConverter implements DocumentConvertable {
	private static final Logger logger = LoggerFactory.getLogger(DejavuConverter.class);

	File dejavuConverterFile = new File(Config.getProperty("com.seldavex.pdf.dejavu.converter.path"));
	String commandPath = dejavuConverterFile.getAbsolutePath();

	@Override
	public void convert(File from, File to, File meta) {
		CommandLine commandLine = new CommandLine(commandPath);
		String lowerCasedFrom = from.getAbsolutePath();
		// Only an extension of exactly DJVU is renamed, so /in/a.DJVU is passed to the command as
		// /in/a.djvu, while mixed case such as Djvu is passed unchanged.
		if (FileNameUtils.getExtension(lowerCasedFrom).equals("DJVU")) {
			lowerCasedFrom = FileNameUtils.removeExtension(lowerCasedFrom) + ".djvu";
			from.renameTo(new File(lowerCasedFrom));
		}
		commandLine.addArgument(lowerCasedFrom);
		
		File tempFile = null;
		try {
			int exitCode = CmdUtils.execute(commandLine);
			if (exitCode == 0) {
				// the converted pdf is picked up from the working directory and moved to the target
				String tempFileName = FileNameUtils.getBaseName(from.getName()) + ".pdf";
				File baseDirectory = new File(System.getProperty("user.dir"));
				tempFile = new File(baseDirectory, tempFileName);

				FileUtils.rename(tempFile, to);
			} else {
				// Thrown inside the try so the catch below logs and wraps it like any other
				// failure.
				throw new IllegalStateException("dejavu converter exited with code " + exitCode);
			}
		} catch (Exception e) {
			logger.warn("exception occured", e);
			if (tempFile != null) {
				tempFile.delete();
			}
			throw new RuntimeException("dejavu conversion failed: " + from.getAbsolutePath(), e);
		}
	}
}
