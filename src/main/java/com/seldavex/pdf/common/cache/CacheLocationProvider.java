/*
 * Decides the directory where a given document's cache files are kept.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.pdf.common.PdfDocument;

import java.io.File;

public interface CacheLocationProvider {

	File location(PdfDocument pdf);
}
