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

@Deprecated
public class CadConverter implements DocumentConvertable {

	private static final Logger logger = LoggerFactory.getLogger(CadConverter.class);

	/**
	 * Read from the settings like the converter path; it must be set, since matching a name against a
	 * null regex throws.
	 */
	String cadConverterRegex = Config.getProperty("com.seldavex.pdf.cad.converter.non.ascii.name.filter.regex");
	File cadConverterFile = new File(Config.getProperty("com.seldavex.pdf.cad.converter.path"));

	String commandPath = cadConverterFile.getAbsolutePath();

	/**
	 * Runs the external CAD tool with the input path, then the output path, and returns its exit
	 * code.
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

		/*
		 * 파일 이름이 필터 정규식에 맞으면 원본 이름으로 바로 convert하지 않는다.
		 * 이런 경우 임시 파일을 만들어서 convert를 하도록 한다.
		 * 
		 */
		if (FileNameUtils.getBaseName(fromFileName).matches(cadConverterRegex)) {
			try {
				File parentFile = from.getParentFile();
				String extension = "." + FileNameUtils.getExtension(from.getName());
				// The copy gets a generated CONV_ name in the source's own directory and keeps the
				// original extension.
				File fromFile = File.createTempFile("CONV_", extension, parentFile);

				fromFileName = fromFile.getAbsolutePath();
				// The PDF is written next to the copy and moved to the requested path only on exit
				// code 0.
				toFileName = FileNameUtils.removeExtension(fromFileName) + ".pdf";

				FileUtils.copyFile(from.getAbsolutePath(), fromFileName);

				int exitCode = convert(fromFileName, toFileName);
				if (exitCode == 0) {
					FileUtils.rename(toFileName, to.getAbsolutePath());
				}
			} catch (IOException e) {
				logger.warn("exception occured", e);
			} finally {
				// The temporary copy and any temporary PDF left behind are removed on every path, success or failure.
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
