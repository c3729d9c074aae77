/*
 * Describes a PDF by name, backing file, id and content hash, with its cache directory supplied
 * through Cacheable.
 */
package com.seldavex.pdf.common;

import com.seldavex.pdf.common.cache.Cacheable;

import java.io.File;

public interface PdfDocument extends Cacheable {

	public String name();

	public File resource();

	public String id();

	public boolean exists();

	public String hash();

}
