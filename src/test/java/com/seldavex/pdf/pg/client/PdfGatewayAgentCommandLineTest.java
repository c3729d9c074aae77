/*
 * Runs PdfGatewayAgent.fromCommandLine with three kinds of argument sets and checks the returned
 * string or the console output. Conversion uses -a address, -p port and -i input, native URL
 * reading uses -n -u with an optional -c charset, and interface listing uses -l. One
 * StandInGateway serves the whole class.
 */
package com.seldavex.pdf.pg.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.pdf.pg.StandInGateway;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfGatewayAgentCommandLineTest {
	static StandInGateway gateway;
	@TempDir
	Path dir;

	@BeforeAll
	static void startGateway() throws Exception {
		gateway = new StandInGateway();
	}

	@AfterAll
	static void stopGateway() throws Exception {
		gateway.close();
	}

	@Test
	void conversionWaitsForTheEndAndGivesTheTask() throws Exception {
		String input = Files.writeString(dir.resolve("a.txt"), "text").toUri().toString();
		String out = PdfGatewayAgent.fromCommandLine(new String[] {"-a", "127.0.0.1", "-p", String.valueOf(gateway.port()), "-i", input});
		// The returned text describes the task, and both its SUCCESS status and the CONVERT task
		// name must appear in it.
		assertTrue(out.contains("status : SUCCESS"), out);
		assertTrue(out.contains("TASK : CONVERT"), out);
	}

	@Test
	void conversionOfMissingInputPrintsTheServerErrors() {
		String input = dir.resolve("missing.docx").toUri().toString();
		// The error report goes to standard output, which is captured here and restored in
		// finally, while the method itself returns null.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertNull(PdfGatewayAgent.fromCommandLine(new String[] {"-a", "127.0.0.1", "-p", String.valueOf(gateway.port()), "-i", input}));
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Encountered Server Error"), printed.toString());
		assertTrue(printed.toString().contains(input), printed.toString());
	}

	@Test
	void nativeReadingPrintsTheUrlContentOrReportsTheError() throws Exception {
		Path file = Files.writeString(dir.resolve("page.html"), "<p>hello</p>");
		// With -c utf-8 the file's content comes back unchanged as the result.
		assertEquals("<p>hello</p>", PdfGatewayAgent.fromCommandLine(new String[] {"-n", "-u", file.toUri().toString(), "-c", "utf-8"}));

		PrintStream stderr = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			// Reading a missing file returns null and prints the failing URL to standard error,
			// which is what the assertion looks for.
			assertNull(PdfGatewayAgent.fromCommandLine(new String[] {"-n", "-u", dir.resolve("none.html").toUri().toString()}));
		} finally {
			System.setErr(stderr);
		}
		assertTrue(printed.toString().contains("none.html"), printed.toString());
	}

	@Test
	void listingPrintsTheNetworkInterfaces() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			PdfGatewayAgent.fromCommandLine(new String[] {"-l"});
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Network Interface found : "), printed.toString());
		// This assumes a loopback interface named lo, as on Linux.
		assertTrue(printed.toString().contains("name=lo"), printed.toString());
	}
}
