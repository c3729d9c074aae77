/*
 * Opens file-scheme URIs as buffered input streams for the ResourceProvider contract and reports
 * file as the only scheme it handles.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.MalformedParameterException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FileResourceProvider implements ResourceProvider{
	static List<String> supportedProtocols = Arrays.asList("file");
	@Override
	public InputStream inputStream(URI uri) throws IOException {
		File file = null;
		try{
			file = new File(uri);
		}catch(IllegalArgumentException e){
			// A URI that java.io.File rejects, such as a relative one or one with a query or
			// fragment, becomes MalformedParameterException.
			throw new MalformedParameterException("uri : "+uri.toString(), e);
		}
		return new BufferedInputStream(new FileInputStream(file));
	}
	@Override
	public Collection<String> supportedSchemes() {
		return supportedProtocols;
	}

	/**
	 * The provider holds nothing to release, so the caller must close each stream it returns.
	 */
	@Override
	public void close() throws IOException {
	}
}
