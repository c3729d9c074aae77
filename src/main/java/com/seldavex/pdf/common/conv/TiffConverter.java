/*
 * Converts a TIFF file to PDF by passing both absolute paths to CmdUtils.tiffToPdf; meta is
 * ignored.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.pdf.common.util.CmdUtils;

import java.io.File;

@Deprecated
public class TiffConverter implements DocumentConvertable {

	@Override
	public void convert(File from, File to, File meta) {
		CmdUtils.tiffToPdf(from.getAbsolutePath(), to.getAbsolutePath());
	}
    
}
