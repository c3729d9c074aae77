/*
 * Loads a PdfDocument for a resource URI and tells whether a URI is supported.
 */
package com.seldavex.pdf.common;

import java.io.IOException;

public interface PdfResourceProvider {

	PdfDocument fetch(String resourceUri, Long... resourceIds) throws IOException;

	boolean supportable(String resourceUri);
}
