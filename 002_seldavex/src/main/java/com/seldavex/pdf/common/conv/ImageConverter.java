package com.seldavex.pdf.common.conv;

import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

/**
 * Convert image to pdf scanned file by execute command.
 *
 */
public class ImageConverter implements DocumentConvertable {

	@Override
	public void convert(File from, File to, File meta) {
		// Absolute paths keep the result independent of the working directory. meta is ignored.
		CmdUtils.imageToPdf(from.getAbsolutePath(), to.getAbsolutePath());
	}

}
