/*
 * Resolves a document's cache directory from its id, as <cache root>/<ymd path of id>/<id> under
 * the com.seldavex.pdf.cache.root.dir property. When the document's id is null, it falls back to a
 * seldaVex/cache folder under the JVM temp directory. The chosen directory is created if it is
 * missing.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.common.env.Config;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.IdHandler;
import com.seldavex.pdf.common.PdfDocument;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCacheLocationProvider implements CacheLocationProvider {

	private static final Logger logger = LoggerFactory.getLogger(DefaultCacheLocationProvider.class);

	@Override
	public File location(PdfDocument document) {
		IdHandler idhandler = null;

		try {
			// Any failure to look up the IdHandler bean is caught and replaced by the IdHandler
			// singleton with a warning, so the lookup never stops the method.
			idhandler = Beans.bean(IdHandler.class);
		} catch (Exception e) {
			idhandler = IdHandler.getInstance();
			logger.warn("Couldn't find IdHandler bean factory.");
		}

		final String docId = document.id();
		String path = null;
		if (docId != null) {
			// Long.valueOf throws NumberFormatException for a non-numeric id.
			final long id = Long.valueOf(docId);
			path = Config.getProperty("com.seldavex.pdf.cache.root.dir") + File.separator + idhandler.extractYmdPath(id)
					+ File.separator + id;
		}

		if (path == null || path.isEmpty())
			path = System.getProperty("java.io.tmpdir") + File.separator + "seldaVex" + File.separator + "cache";

		final File cacheDir = new File(path);
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		return cacheDir;
	}

}
