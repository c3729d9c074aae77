/*
 * Fetches the content behind a URI through the ResourceProvider that
 * ResourceProviderService.lookup picks for it. The content is either copied into a file or
 * returned as text. Each call looks up a provider, opens its stream, copies it with IOUtils.link,
 * and closes the stream, the output and the provider in a finally block.
 */
package com.seldavex.common.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public final class UriResource {
	private java.net.URI uri;

	private UriResource(String uriAddress) {
		this.uri = URI.create(uriAddress);
	}

	private UriResource(URI from) {
		this.uri = from;
	}

	public static UriResource of(String uriAddress) {
		return new UriResource(uriAddress);
	}

	public static UriResource of(URI uri) {
		return new UriResource(uri);
	}

	public UriResource uri(URI uri) {
		this.uri = uri;
		return this;
	}

	public UriResource saveAs(String path) throws IOException {
		saveAs(new File(path));
		return this;
	}

	public UriResource saveAs(File destination) throws IOException {
		// Missing parent directories are created first so that FileOutputStream can open the
		// destination.
		File parent = destination.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}

		InputStream is = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ResourceProvider provider = null;
		try {
			provider = ResourceProviderService.lookup(this.uri);
			is = provider.inputStream(this.uri);
			fos = new FileOutputStream(destination);
			bos = new BufferedOutputStream(fos);
			IOUtils.link(is, bos);
			return this;
		} finally {
			Closer.close(is, fos, bos, provider);
		}
	}

	/**
	 * Decodes with the charset named by the file.encoding system property.
	 */
	public String read() throws IOException {
		return read(System.getProperty("file.encoding"));
	}

	public String read(String charset) throws IOException {
		InputStream is = null;
		
		ByteArrayOutputStream baos = null;
		ResourceProvider provider = null;
		try {
			provider = ResourceProviderService.lookup(this.uri);
			is = provider.inputStream(this.uri);
			baos  = new ByteArrayOutputStream();
			IOUtils.link(is, baos);
			// The whole content is held in memory before it is decoded with the given charset.
			return baos.toString(charset);
		} finally {
			Closer.close(is,baos, provider);
		}
	}
}
