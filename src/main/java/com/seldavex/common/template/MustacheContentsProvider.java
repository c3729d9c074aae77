/*
 * Renders a Mustache template, found through a URI string, against a fixed data map and returns
 * the output as a String. The constructor only stores both values. Each read() call resolves the
 * location through ResourceProviderService, reads the resource as UTF-8, compiles the template and
 * executes it, so no compiled template is kept between calls.
 */
package com.seldavex.common.template;

import com.seldavex.common.util.Closer;
import com.seldavex.common.util.ResourceProvider;
import com.seldavex.common.util.ResourceProviderService;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Mustache.Compiler;
import com.samskivert.mustache.Template;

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

	public MustacheContentsProvider(Map<String, Object> data, String templateLocation) {
		this.data = data;
		this.templateLocation = templateLocation;
	}

	public String read() {
		URI uri = null;
		InputStream is = null;
		InputStreamReader isr = null;
		Writer writer = null;

		ResourceProvider resource = null;
		try {
			uri = new URI(templateLocation);
			resource = ResourceProviderService.lookup(uri);
			is = resource.inputStream();
			isr = new InputStreamReader(is, "utf-8");
			writer = new StringWriter();
			// defaultValue("") makes variables that are absent from the data render as empty text
			// instead of failing the execution.
			Compiler compiler = Mustache.compiler().defaultValue("");
			Template tmpl = compiler.compile(isr);
			tmpl.execute(data, writer);
			return writer.toString();
		} catch (URISyntaxException e) {
			logger.warn("exception occurred", e);
		} catch (IOException e) {
			logger.warn("exception occurred", e);
		} finally {
			// This also runs after the return value has been built, so all four resources are
			// closed on success and on failure.
			Closer.close(isr, is, writer, resource);
		}
		throw new IllegalStateException("template could not be read: " + templateLocation);
	}

}
