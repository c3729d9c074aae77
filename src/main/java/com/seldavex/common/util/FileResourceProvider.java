/*
 * Serves local files named by file-scheme URIs: it opens buffered read streams, tests for
 * directories and lists the direct entries of a directory as URIs. Each no-argument method
 * forwards the inherited uri field to its URI-taking overload, so that field must hold a file URI
 * before those methods are called.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.MalformedParameterException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FileResourceProvider extends BaseResourceProvider {

	public FileResourceProvider() {

	}

	public FileResourceProvider(URI uri) {
		super(uri);
	}

	@Override
	public InputStream inputStream() throws IOException {
		return inputStream(uri);
	}

	public InputStream inputStream(URI uri) throws IOException {
		File file = null;
		try {
			// new File(URI) throws IllegalArgumentException for a URI that is not an absolute,
			// hierarchical file URI; that error is rethrown as MalformedParameterException
			// carrying the URI text.
			file = new File(uri);
		} catch (IllegalArgumentException e) {
			throw new MalformedParameterException("uri : " + uri.toString(), e);
		}
		return new BufferedInputStream(new FileInputStream(file));
	}

	public boolean isDirectory() throws IOException {
		return isDirectory(uri);
	}

	/**
	 * Here an invalid URI reaches the caller as a plain IllegalArgumentException and is not
	 * wrapped.
	 */
	public boolean isDirectory(URI indicator) {
		return new File(indicator).isDirectory();
	}

	public List<URI> children() throws IOException {
		return children(uri);
	}

	public List<URI> children(URI parent) throws IOException {
		File parentFile = new File(parent);
		List<URI> children = new ArrayList<URI>();
		// A path that is missing or is a plain file gives an empty list, not an error.
		if (!parentFile.isDirectory()) {
			return children;
		}

		// listFiles returns null when the directory cannot be read, and it returns entries in no
		// guaranteed order.
		File[] files = parentFile.listFiles();
		if (Is.notEmpty(files)) {
			for (File file : files) {
				children.add(file.toURI());
			}
		}
		return children;
	}

	@Override
	public Collection<String> supportedSchemes() {
		return Arrays.asList("file");
	}

	@Override
	public Map<String, Collection<String>> meta() {
		return null;
	}

	@Override
	public void close() throws IOException {

	}

}
