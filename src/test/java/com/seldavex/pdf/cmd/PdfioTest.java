/*
 * Runs Pdfio tasks on tiny PDF files in a per-test temporary directory and checks their side
 * effects: the cache file, replacement of the input, its events, and the backup and error message
 * of a failed run. The error-backup path in Config is changed only inside a try block and restored
 * in finally, so other tests keep the shipped value.
 */
package com.seldavex.pdf.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.env.Config;
import com.seldavex.pdf.common.err.PdfioException;
import com.seldavex.pdf.event.ResourceEvent;
import com.seldavex.pdf.event.ResourceEventDispatcher;
import com.seldavex.pdf.event.ResourceEventType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfioTest {

	@TempDir
	Path dir;

	/**
	 * The written file has one Page object, which gives the page count of 1 checked below.
	 */
	private String pdf(String name) throws IOException {
		Path file = dir.resolve(name);
		Files.writeString(file, "%PDF-1.4\n1 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n");
		return file.toString();
	}

	@Test
	void extractWritesItsJsonToTheCacheFile() throws Exception {
		Pdfio pdfio = Pdfio.create(new PdfioOptions().input(pdf("a.pdf")).task(Tasks.EXTRACT).target(Targets.INFO));

		// The returned file is the one cacheControl() points at, and it holds the extracted JSON.
		File cache = pdfio.cache(true);

		assertEquals(pdfio.cacheControl().cacheFilePath(), cache.getAbsolutePath());
		assertTrue(Files.readString(cache.toPath()).contains("\"pages\":1"));
	}

	@Test
	void transformPutsTheNewVersionInPlaceOfTheInputAndClearsItsCaches() throws Exception {
		String input = pdf("b.pdf");
		Pdfio pdfio = Pdfio.create(new PdfioOptions().input(input).task(Tasks.TRANSFORM).target(Targets.PDF));
		// The cache is filled with "{}" before the run, so its deletion can be checked afterwards.
		File cache = pdfio.cacheControl().cacheFile();
		Files.writeString(cache.toPath(), "{}");
		List<ResourceEvent> events = new ArrayList<>();
		// The listener is registered on the shared dispatcher, so it only counts MODIFIED events
		// for PDF targets.
		ResourceEventDispatcher.getInstance().addEventListener(ResourceEventType.MODIFIED, Targets.PDF, event -> events.add(event));

		assertEquals(PdfioErrorCode.COMMAND_OK, pdfio.execute());

		// The output name is derived from the input with a _1 suffix.
		assertEquals(dir.resolve("b_1.pdf").toString(), pdfio.getCommandOptions().getOutput());
		// After the run that output no longer exists, and the input holds a valid PDF again, so
		// the new version has taken the input's place.
		assertFalse(Files.exists(dir.resolve("b_1.pdf")));
		assertTrue(Files.readString(Path.of(input)).startsWith("%PDF-"));
		assertFalse(cache.exists());
		// Replacing the input fires exactly one MODIFIED event.
		assertEquals(1, events.size());
	}

	@Test
	void validationWritesNothing() throws Exception {
		String input = pdf("c.pdf");

		assertEquals(PdfioErrorCode.COMMAND_OK, Pdfio.create(new PdfioOptions().input(input).task(Tasks.VALIDATION).target(Targets.PDF)).execute());

		// The directory holds only c.pdf afterwards, so validation created no output or cache
		// file.
		assertEquals(1, dir.toFile().list().length);
	}

	@Test
	void aFailingRunThrowsItsErrorCodeAndBacksTheInputUp() throws Exception {
		String key = "com.seldavex.pdf.pdfio.error.backup";
		// The shipped value is saved here and put back in finally, even if the run does not throw.
		String shipped = Config.getProperty(key);
		Path backup = dir.resolve("backup");
		Path broken = dir.resolve("broken.pdf");
		Files.writeString(broken, "no PDF header");
		Pdfio pdfio = Pdfio.create(new PdfioOptions().input(broken.toString()).task(Tasks.READ).target(Targets.INFO));

		PdfioException e;
		try {
			Config.setProperty(key, backup.toString());
			// READ on a file without a PDF header fails, and the exception is kept for the checks
			// below.
			e = assertThrows(PdfioException.class, pdfio::execute);
		} finally {
			Config.setProperty(key, shipped);
		}

		assertEquals(PdfioErrorCode.COMMAND_PDFV_LOAD_PDF_FAILURE, e.getErrorCode());
		// The tree under the backup directory is walked, so a copy of the input anywhere below it
		// is found.
		try (Stream<Path> backedUp = Files.walk(backup)) {
			assertTrue(backedUp.anyMatch(p -> p.getFileName().toString().equals("broken.pdf")));
		}
	}

	@Test
	void aFailingRunKeepsThePasswordOutOfItsMessage() throws Exception {
		Path locked = dir.resolve("locked.pdf");
		Files.writeString(locked, "no PDF header");
		// The password is given only so that its masking in the error message can be checked.
		Pdfio pdfio = Pdfio.create(new PdfioOptions().input(locked.toString()).password("Quill7Tern").task(Tasks.READ).target(Targets.INFO));

		String message = assertThrows(PdfioException.class, pdfio::execute).getMessage();

		// The message shows the command line with the password value replaced by ****, and the
		// real value does not appear.
		assertTrue(message.contains("--password, ****") && !message.contains("Quill7Tern"), message);
	}
}
