/*
 * Chooses the PdfResourceProvider to use for a given resource URI.
 */
package com.seldavex.pdf.common;

public interface PdfResourceProviderFactory {

	public PdfResourceProvider create(String resourceUri);
}
