/*
 * Drives a PdfGateway made by PdfGateways over HTTP against a local StandInGateway, once for each
 * HttpClientLib, and checks that convert hands back a task that has already ended: SUCCESS when
 * its input file exists, FAILURE with one recorded error when it does not.
 */
package com.seldavex.pdf.pg.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldavex.pdf.pg.StandInGateway;
import com.seldavex.pdf.pg.entity.PdfConversion;
import com.seldavex.pdf.pg.io.HttpGatewayOptions.HttpClientLib;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskBuilder;
import com.seldavex.pdf.pg.lang.TaskStatus;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class HttpPdfGatewayTest {
	@TempDir
	Path dir;

	@ParameterizedTest
	@EnumSource(HttpClientLib.class)
	void convertRegistersAndReturnsTheEndedTask(HttpClientLib lib) throws Exception {
		try (StandInGateway stand = new StandInGateway()) {
			PdfGateway gateway = PdfGateways.instance().create(HttpGatewayOptions.create("127.0.0.1", stand.port()).pollingPeriod(100).setHttpClientLib(lib));
			Path input = Files.writeString(dir.resolve("a.txt"), "a");

			PdfTask done = gateway.convert(TaskBuilder.create("job6").conversion(PdfConversion.create(input.toUri())).build());
			assertEquals(TaskStatus.SUCCESS, done.getStatus());

			// none.docx is never written into the temp dir, so this input is missing; the cast to
			// Task gives access to the oid, and looking that oid up by OBJECT_ID must find exactly
			// one error.
			Task failed = (Task) gateway.convert(TaskBuilder.create("job6").conversion(PdfConversion.create(dir.resolve("none.docx").toUri())).build());
			assertEquals(TaskStatus.FAILURE, failed.getStatus());
			assertEquals(1, gateway.getErrors(PdfGateway.IdType.OBJECT_ID, failed.getOid()).size());
		}
	}
}
