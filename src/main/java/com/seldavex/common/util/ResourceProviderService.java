package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.err.UnsupportedResourceException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the provider for a URI's scheme among the providers listed in
 * META-INF/services/com.seldavex.common.util.ResourceProvider.
 */
public final class ResourceProviderService {

	private static final List<ResourceProvider> providers = new ArrayList<ResourceProvider>();

	static {
		for (ResourceProvider provider : ServiceLoader.load(ResourceProvider.class)) {
			providers.add(provider);
		}
	}

	private ResourceProviderService() {
	}

	/**
	 * @return a new provider of the URI's scheme, set to the URI (providers over HTTP send the request
	 *         here)
	 * @throws IOException when the provider can't reach the resource
	 * @throws UnsupportedResourceException when no provider reads the scheme
	 */
	public static ResourceProvider lookup(URI uri) throws IOException {
		for (ResourceProvider provider : providers) {
			if (provider.supportedSchemes().contains(uri.getScheme())) {
				try {
					return provider.getClass().getConstructor(URI.class).newInstance(uri);
				} catch (ReflectiveOperationException e) {
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					if (cause instanceof IOException) {
						throw (IOException) cause;
					}
					throw Tracer.of(cause).snapshot("uri", uri.toString()).message("Could not open resource")
							.error(new UnsupportedResourceException());
				}
			}
		}
		throw Tracer.create().snapshot("uri", uri.toString()).message("No resource provider for the scheme")
				.error(new UnsupportedResourceException());
	}
}
