package com.seldavex.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads a resource named by a URI. {@link ResourceProviderService#lookup(URI)} gives the provider for
 * the URI's scheme, already set to that URI. Close the provider after its streams.
 */
public interface ResourceProvider extends Closeable {

	/**
	 * @return the stream of the provider's own URI; null when a class path resource is missing
	 */
	InputStream inputStream() throws IOException;

	InputStream inputStream(URI uri) throws IOException;

	boolean isDirectory() throws IOException;

	List<URI> children() throws IOException;

	/**
	 * @return the URI schemes this provider reads, e.g. "file"
	 */
	Collection<String> supportedSchemes();

	/**
	 * @return headers or other meta data of the resource, or null
	 */
	Map<String, Collection<String>> meta();

	String resourceName();
}
