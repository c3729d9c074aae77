/*
 * Runs the pdfworker command on small files in a temporary directory and checks its error codes,
 * the output it writes, and the command line built from its options.
 */
package com.seldavex.pdf.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.pdf.common.err.PdfWorkerException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * pdfworker is run by its bare name: the build puts stubs/bin on the PATH of the tests.
 */
class PdfWorkerTest {

	@Test
	void runsOrThrowsWithTheErrorCode(@TempDir Path dir) throws Exception {
		Path pdf = dir.resolve("a.pdf");
		Files.writeString(pdf, "%PDF-1.4\n%%EOF\n");
		Path broken = dir.resolve("broken.pdf");
		Files.writeString(broken, "no PDF header");

		// A file with only a PDF header and an EOF marker passes validation with COMMAND_OK.
		assertEquals(PdfioErrorCode.COMMAND_OK, PdfWorker.create(PdfWorkerOptions.create().input(pdf.toString()).task(Tasks.VALIDATION).target(Targets.PDF)).execute());
		// A file without a PDF header makes execute() throw, and the exception carries the
		// load-failure code.
		PdfWorkerException e = assertThrows(PdfWorkerException.class,
				() -> PdfWorker.create(PdfWorkerOptions.create().input(broken.toString()).task(Tasks.VALIDATION).target(Targets.PDF)).execute());
		assertEquals(PdfioErrorCode.COMMAND_PDFV_LOAD_PDF_FAILURE, e.getErrorCode());
	}

	@Test
	void handsOnItsOwnOptions(@TempDir Path dir) throws Exception {
		Path pdf = dir.resolve("a.pdf");
		Files.writeString(pdf, "%PDF-1.4\n%%EOF\n");
		Path info = dir.resolve("info.json");
		// The range, keyword and oid options are not needed to extract the info, and are given to
		// check that they are passed on.
		PdfWorker worker = PdfWorker.create(PdfWorkerOptions.create().range("1-2").keyword("seldavex").oid("7")
				.input(pdf.toString()).output(info.toString()).task(Tasks.EXTRACT).target(Targets.INFO));

		assertEquals(PdfioErrorCode.COMMAND_OK, worker.execute());
		String json = Files.readString(info);
		// The info JSON written to the output file echoes the range and oid, which shows they
		// reached the command.
		assertTrue(json.contains("\"range\":\"1-2\"") && json.contains("\"oid\":\"7\""), json);
		// The command line is a list, so its toString puts the flag and its value side by side as
		// "--keyword, seldavex".
		assertTrue(worker.toCommandLine().toString().contains("--keyword, seldavex"), worker.toCommandLine().toString());
	}
}
