/*
 * Opens http, https and ftp URIs through java.net.URL and wraps the connection stream in a
 * BufferedInputStream. The provider itself holds nothing open, so its close has no work to do.
 */
package com.seldavex.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class URLResourceProvider implements ResourceProvider {

	static List<String> supportedProtocols = Arrays.asList("http", "https",
			"ftp");

	@Override
	public InputStream inputStream(URI uri) throws IOException {

		URL url = uri.toURL();
		return new BufferedInputStream(url.openStream());
	}

	@Override
	public Collection<String> supportedSchemes() {

		return supportedProtocols;
	}

	@Override
	public void close() throws IOException {

	}
	
	
}
