/*
 * Common contract: each format converter writes a PDF of from to to.
 */
package com.seldavex.pdf.common.conv;

import java.io.File;

@Deprecated
public interface DocumentConvertable {
	public void convert(File from, File to, File meta);
}
