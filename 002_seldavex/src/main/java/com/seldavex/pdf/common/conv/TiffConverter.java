package com.seldavex.pdf.common.conv;

import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

/**
 * Issue command to other process which executes tiff to pdf.
 *
 */
public class TiffConverter implements DocumentConvertable {

	@Override
	public void convert(File from, File to, File meta) {
		// Absolute paths keep the result independent of the working directory. meta is ignored.
		CmdUtils.tiffToPdf(from.getAbsolutePath(), to.getAbsolutePath());
	}

}
