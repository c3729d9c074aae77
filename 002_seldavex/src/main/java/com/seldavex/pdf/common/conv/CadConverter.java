package com.seldavex.pdf.common.conv;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts CAD drawings to PDF by running the external command configured at
 * com.seldavex.pdf.cad.converter.path with the source and target paths.
 */
public class CadConverter implements DocumentConvertable {
	private static final Logger logger = LoggerFactory.getLogger(CadConverter.class);

	// 변환할 파일명에 한글과 같은 non-ascii 문자가 있는 경우 파일명이 깨져 다른 파일로 잘못 저장할 수 있음
	// 대상파일명 format을 정의하여 해당하는 경우에는 차후에 파일명을 바꾸는 Logic이 들어감.
	String cadConverterRegex = System.getProperty("com.seldavex.pdf.cad.converter.non.ascii.name.filter.regex");

	File cadConverterFile = new File(Config.getProperty("com.seldavex.pdf.cad.converter.path"));
	String commandPath = cadConverterFile.getAbsolutePath();

	public CadConverter() {
	}

	/**
	 * Returns the command's exit code. The file-based convert treats 0 as success.
	 */
	public int convert(String fromFileName, String toFileName) {
		CommandLine commandLine = new CommandLine(commandPath);
		commandLine.addArgument(fromFileName);
		commandLine.addArgument(toFileName);

		return CmdUtils.execute(commandLine);
	}

	@Override
	public void convert(File from, File to, File meta) {
		String fromFileName = from.getAbsolutePath();
		String toFileName = to.getAbsolutePath();

		// Base names matching the configured pattern are converted through a temporary copy, so
		// the external command never receives the original file name.
		if (FileNameUtils.getBaseName(fromFileName).matches(cadConverterRegex)) {
			try {
				File parentFile = from.getParentFile();
				String extension = "." + FileNameUtils.getExtension(from.getName());
				// The copy sits in the source directory and keeps the extension, so the command
				// still sees the same format. For example, a.dwg becomes CONV_123.dwg.
				File fromFile = File.createTempFile("CONV_", extension, parentFile);
				fromFileName = fromFile.getAbsolutePath();
				// The output goes next to the copy, for example CONV_123.pdf, and is moved to the
				// target only when the exit code is 0.
				toFileName = FileNameUtils.removeExtension(fromFileName) + ".pdf";

				FileUtils.copyFile(from.getAbsolutePath(), fromFileName);
				int exitCode = convert(fromFileName, toFileName);
				if (exitCode == 0) {
					FileUtils.rename(toFileName, to.getAbsolutePath());
				}
			} catch (IOException e) {
				logger.warn("exception occured", e);
			} finally {
				// The temporary copy and any temporary PDF left behind are removed on every path,
				// whether or not the conversion succeeded.
				if (!fromFileName.equals(from.getAbsolutePath())) {
					FileUtils.deleteFile(fromFileName);
					FileUtils.deleteFile(toFileName);
				}
			}
		} else {
			convert(fromFileName, toFileName);
		}
	}
}
