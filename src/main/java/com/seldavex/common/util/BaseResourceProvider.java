package com.seldavex.common.util;

import java.net.URI;

/**
 * Base of the providers: holds the URI that the provider reads.
 */
public abstract class BaseResourceProvider implements ResourceProvider {

	protected URI uri;

	public BaseResourceProvider() {
	}

	public BaseResourceProvider(URI uri) {
		this.uri = uri;
	}

	/**
	 * @return the last segment of the URI's path, e.g. "b.pdf" for file:/a/b.pdf
	 */
	@Override
	public String resourceName() {
		return uri == null ? null : FileNameUtils.getName(uri.getPath());
	}
}
