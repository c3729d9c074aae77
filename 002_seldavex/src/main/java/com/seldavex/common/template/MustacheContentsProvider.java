/*
 * Renders a Mustache template to a string. The template is located by a URI string and filled from
 * a map of values. read() parses the location, asks ResourceProviderService for a provider that
 * matches the URI, reads the template as UTF-8, and writes the rendered output into a
 * StringWriter. The map and location are fixed at construction, so repeated read() calls render
 * the same template again.
 */
package com.seldavex.common.template;

import com.seldavex.common.util.Closer;
import com.seldavex.common.util.ResourceProvider;
import com.seldavex.common.util.ResourceProviderService;
import com.samskivert.mustache.Mustache;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MustacheContentsProvider {
	private static final Logger logger = LoggerFactory.getLogger(MustacheContentsProvider.class);

	private Map<String, Object> data;

	private String templateLocation;

	/**
	 * The map is stored as passed, so changes the caller makes to it before read() appear in the
	 * output.
	 */
	public MustacheContentsProvider(Map<String, Object> data, String templateLocation) {
		this.data = data;
		this.templateLocation = templateLocation;
	}

	/**
	 * Renders the template at templateLocation with data and returns the text. A malformed URI or
	 * an I/O failure is logged and thrown as IllegalStateException. Other exceptions propagate
	 * once the finally block has run.
	 */
	public String read() {
		URI uri = null;
		InputStream resourceStream = null;
		InputStreamReader reader = null;
		Writer writer = null;
		ResourceProvider provider = null;
		
		try {
			uri = new URI(templateLocation);
			// The provider is picked by the URI, which lets the template come from whatever source
			// the URI names.
			provider = ResourceProviderService.lookup(uri);
			resourceStream = provider.inputStream(uri);

			// The template bytes are always decoded as UTF-8.
			reader = new InputStreamReader(resourceStream, "utf-8");
			writer = new StringWriter();
			
			// Template tags are resolved against the keys of the data map.
			Mustache.compiler().compile(reader).execute(data, writer);

			return writer.toString();
		}
		catch (URISyntaxException e) {
			logger.warn("exception occured", e);
		}
		catch (IOException e) {
			logger.warn("exception occured", e);
		}
		finally {
			// This runs on both the return path and the exception path; the result string has
			// already been taken from the writer when it runs.
			Closer.close(reader, resourceStream, writer, provider);
		}
		
		// Execution reaches this only after one of the two catch blocks, because a successful try
		// returns.
		throw new IllegalStateException("template could not be read: " + templateLocation);
	}
}
