/*
 * Common contract every format converter implements for source, target and meta files.
 */
package com.seldavex.pdf.common.conv;

import java.io.File;

public interface DocumentConvertable {
	void convert(File from, File to, File meta);
}
