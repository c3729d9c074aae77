/*
 * Serves http and https resources through one URLConnection opened in the URI constructor. That
 * constructor sets 10-second connect and read timeouts and copies the response headers into
 * metaMap. inputStream reads from that connection, meta exposes the copied headers, and
 * resourceName prefers a Content-Disposition filename before falling back to the base class. close
 * disconnects HTTP connections. The directory and child listing calls throw
 * UnimplementedFunctionException.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.UnimplementedFunctionException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>URL implemented resource provider</b>
 *
 */
public class URLResourceProvider extends BaseResourceProvider {
    static List<String> supportedProtocols = Arrays.asList("http", "https");

	private URLConnection urlConnection;
	private Map<String, Collection<String>> metaMap = new HashMap<>();

	public URLResourceProvider() {
	}

    public URLResourceProvider(URI uri) throws IOException {
        super(uri);

		URL url = uri.toURL();

		urlConnection = url.openConnection();

		// 10 * 1000 ms is 10 seconds. Both timeouts are set before the headers are read, because
		// reading header fields makes the connection connect.
		urlConnection.setConnectTimeout(10 * 1000);
		urlConnection.setReadTimeout(10 * 1000);

		metaMap.putAll(urlConnection.getHeaderFields());
	}

	@Override
	public InputStream inputStream() throws IOException {
		return inputStream(uri);
	}

	public InputStream inputStream(URI uri) throws IOException {
		// Wraps the stream of the connection opened in the constructor, so every call reads from
		// that same connection.
		return new BufferedInputStream(urlConnection.getInputStream());
	}

	@Override
	public boolean isDirectory() throws IOException {
		return isDirectory(uri);
	}

	public boolean isDirectory(URI uri) throws IOException {
		throw new UnimplementedFunctionException("URL Resource Provider doesn't support isDirectory method");
    }

	@Override
	public List<URI> children() throws IOException {
		return children(uri);
	}

	public List<URI> children(URI parent) throws IOException {
		throw new UnimplementedFunctionException("URL Resource Provider doesn't support children method");
	}

	@Override
	public Collection<String> supportedSchemes() {
		return supportedProtocols;
	}

	@Override
	public Map<String, Collection<String>> meta() {
		return metaMap;
	}

	@Override
	public void close() throws IOException {
		if (urlConnection instanceof HttpURLConnection) {
			((HttpURLConnection) urlConnection).disconnect();
		}
	}

	@Override
	public String resourceName() {
		String header;
		Collection<String> values = null;

		// A null key, which HttpURLConnection uses for the status line, fails equalsIgnoreCase. If
		// several keys match case-insensitively, the last one iterated wins.
		for (Map.Entry<String, Collection<String>> entry : metaMap.entrySet()) {
			if ("Content-Disposition".equalsIgnoreCase(entry.getKey())) {
				values = entry.getValue();
			}
		}

		if (Is.notEmpty(values)) {
			header = values.iterator().next();
		} else {
			header = null;
		}

		String fileName = null;

		// Extract the file name from the Content-Disposition header
		if (Is.notEmpty(header) && header.matches("(?i)^.*filename=\"?([^\";]+)\"?.*$")) {
			// For the header attachment; filename="report.pdf" the capture is report.pdf. Quotes
			// are optional, and the name ends at a quote or semicolon.
			fileName = header.replaceFirst("(?i)^.*filename=\"?([^\";]+)\"?.*$", "$1");
		}

		// Without a usable filename from the header, the name comes from the base provider.
		if (Is.empty(fileName)) {
			fileName = super.resourceName();
		}

		return fileName;
	}
}
