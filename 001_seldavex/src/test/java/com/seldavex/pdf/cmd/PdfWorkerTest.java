package com.seldavex.pdf.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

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

		assertEquals(PdfioErrorCode.COMMAND_OK, PdfWorker.create(PdfWorkerOptions.create().input(pdf.toString()).task(Tasks.VALIDATION).target(Targets.PDF)).execute());
		PdfWorkerException e = assertThrows(PdfWorkerException.class,
				() -> PdfWorker.create(PdfWorkerOptions.create().input(broken.toString()).task(Tasks.VALIDATION).target(Targets.PDF)).execute());
		assertEquals(PdfioErrorCode.COMMAND_PDFV_LOAD_PDF_FAILURE, e.getErrorCode());
	}
}
