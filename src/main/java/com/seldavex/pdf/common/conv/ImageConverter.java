/*
 * Converts an image file to PDF by passing both absolute paths to CmdUtils.imageToPdf.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

@Deprecated
public class ImageConverter implements DocumentConvertable {

	@Override
	public void convert(File from, File to, File meta) {
		CmdUtils.imageToPdf(from.getAbsolutePath(), to.getAbsolutePath());
	}
}
