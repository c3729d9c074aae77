/*
 * Serves resources for "classpath" URIs by turning the URI into a class loader resource name and
 * opening that resource as a buffered stream. The no-argument methods pass the inherited uri field
 * to their URI overloads. The directory check and child listing throw
 * UnimplementedFunctionException, and meta returns null.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.UnimplementedFunctionException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ClassPathResourceProvider extends BaseResourceProvider {

	public ClassPathResourceProvider() {
		super();
	}

	public ClassPathResourceProvider(URI uri) {
		super(uri);
	}
	
	@Override
	public InputStream inputStream() throws IOException {
		return inputStream(uri);
	}

	public InputStream inputStream(URI classPathResource) throws IOException {
		// Opaque URIs such as classpath:foo/bar.txt keep the path in the scheme-specific part,
		// while hierarchical ones keep it in getPath.
		String path = classPathResource.isOpaque() ? classPathResource.getSchemeSpecificPart() : classPathResource.getPath();
		// ClassLoader resource names take no leading slash, so it is stripped.
		if(path.startsWith("/")) path = path.substring(1, path.length());
		
		if(null != classPathResource.getHost()) {
			path = classPathResource.getHost() + "/" + path;
		}
		
		// Resolves through the class loader of this class, not the thread context loader.
		InputStream is = this.getClass().getClassLoader().getResourceAsStream(path);
		// A missing resource yields null rather than an exception.
		if(null == is)
			return null;
		else
			return new BufferedInputStream(is);
	}

	@Override
	public boolean isDirectory() throws IOException {
		return isDirectory(uri);
	}

	
	public boolean isDirectory(URI indicator) throws IOException {
		// Always throws; this provider cannot tell directories apart.
		throw new UnimplementedFunctionException("ClasspathResourceProvider doesn't support function whether given parameter is directory or not.");
	}

	@Override
	public List<URI> children() throws IOException {
		return children(uri);
	}

	
	/**
	 * Always throws, because this provider cannot list children.
	 */
	public List<URI> children(URI parent) throws IOException {
		throw new UnimplementedFunctionException("ClasspathResourceProvider doesn't support children function.");
	}

	@Override
	public Collection<String> supportedSchemes() {
		return Arrays.asList("classpath");
	}

	@Override
	public Map<String, Collection<String>> meta() {
		return null;
	}

	@Override
	public void close() throws IOException {
	}
	
}
