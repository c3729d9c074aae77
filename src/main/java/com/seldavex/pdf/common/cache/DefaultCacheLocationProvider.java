/*
 * Resolves and creates the cache directory for a document. With a numeric id the path is the cache
 * root, then IdHandler's date path for that id, then the id itself, with no version suffix.
 * Without an id, or with the text "null", it falls back to seldaVex/cache under java.io.tmpdir,
 * which such documents share.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.IdHandler;
import com.seldavex.pdf.PdfApiSettings;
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
            idhandler = IdHandler.getInstance();
        } catch (Exception e) {
            // Falls back to a bean lookup when the singleton accessor throws.
            idhandler = Beans.bean(IdHandler.class);
            logger.warn("Couldn't find IdHandler bean factory.");
        }

        String docId = document.id();

        String path = null;
        if (docId != null && !"null".equals(docId)) {
            // A non-numeric id makes Long.valueOf throw NumberFormatException.
            long id = Long.valueOf(docId);
            path = PdfApiSettings.pdfCacheRootDir() + File.separator + idhandler.extractYmdPath(id) + File.separator
                    + id;
        }

        // path can only be unset here when the id was missing.
        if (path == null || path.isEmpty()) {
            path = System.getProperty("java.io.tmpdir") + File.separator + "seldaVex" + File.separator + "cache";
        }

        File cacheDir = new File(path);

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
