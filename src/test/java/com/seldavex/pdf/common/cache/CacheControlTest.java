/*
 * Exercises the cache helpers. CacheControl maps a document, a target and an optional page range
 * to a JSON file under the document's cacheLocation, and deletes a target's files on request.
 * CacheFilter reads the caching range mode setting to decide which targets are cached and for
 * which pages.
 */
package com.seldavex.pdf.common.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.env.Config;
import com.seldavex.pdf.cmd.Targets;
import com.seldavex.pdf.common.AncientPdfDocument;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheControlTest {

	@Test
	void givesAndClearsTheCacheFilesOfATarget(@TempDir Path dir) throws Exception {
		Path pdf = Files.writeString(dir.resolve("a.pdf"), "%PDF-1.4\n");
		AncientPdfDocument document = new AncientPdfDocument();
		document.setResource(pdf.toFile());

		// The range becomes part of the name, giving text.1-3.json. Both files are written only so
		// that clearCaches has something real to delete.
		File text = CacheControl.create(document, Targets.TEXT).range("1-3").cacheFile();
		File info = CacheControl.create(document, Targets.INFO).cacheFile();
		Files.writeString(text.toPath(), "{}");
		Files.writeString(info.toPath(), "{}");

		assertEquals(new File(document.cacheLocation(), "text.1-3.json"), text);
		// This clears with no range set, yet the ranged text file still goes while the INFO file
		// of the same document stays, so clearing works per target.
		CacheControl.create(document, Targets.TEXT).clearCaches();
		assertFalse(text.exists());
		assertTrue(info.exists());
	}

	@Test
	void cacheFilterFollowsItsModeSetting() {
		String key = "com.seldavex.pdf.common.event.caching.range.mode";
		String shipped = Config.getProperty(key);
		// Config is process-wide, so the shipped mode is put back in finally even when an
		// assertion fails.
		try {
			Config.setProperty(key, "quick");
			assertTrue(CacheFilter.getInstance().isCacheable(Targets.TEXT));
			assertFalse(CacheFilter.getInstance().isCacheable(Targets.OUTLINE));
			assertEquals("0-5", CacheFilter.getInstance().getCachingPage(Targets.TEXT));
			Config.setProperty(key, "major");
			assertTrue(CacheFilter.getInstance().isCacheable(Targets.OUTLINE));
			Config.setProperty(key, "none");
			assertFalse(CacheFilter.getInstance().isCacheable(Targets.TEXT));
		} finally {
			Config.setProperty(key, shipped);
		}
	}
}
