/*
 * Renders an HTML file to PDF with one run of the configured HTML-to-PDF tool, giving the source
 * and then the target path as arguments.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

import org.apache.commons.exec.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class HtmlConverter implements DocumentConvertable {
    private static final Logger log = LoggerFactory.getLogger(HtmlConverter.class);

    @Override
    public void convert(File from, File to, File meta) {
	log.debug("convert from = {}, existence check result = {}", from.getAbsolutePath(), from.exists());
	log.debug("convert to = {}", to.getAbsolutePath());

	String fromPath = from.getAbsolutePath();
	String toPath = to.getAbsolutePath();
	
	CommandLine commandLine = new CommandLine(ConvertingModule.wkwriter())
		.addArgument(from.getAbsolutePath())
		.addArgument(to.getAbsolutePath());

	// execute converter
	int ret = CmdUtils.execute(commandLine);
	// The exit code is only logged at debug level; the method returns normally whatever the tool
	// reports.
	log.debug("CMD wkhtmltopdf {} {} returned {}", fromPath, toPath, ret);
    }

}
