/*
 * Checks HttpTaskCompletionDetector against two local gateways: a port with nothing listening and
 * a StandInGateway. A detector over both must report the task's SUCCESS through the callback. A
 * detector over the dead gateway alone must report exactly one error, and detection must still
 * work after the static shutdown has run.
 */
package com.seldavex.pdf.pg.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldavex.common.lang.Callback;
import com.seldavex.pdf.pg.StandInGateway;
import com.seldavex.pdf.pg.entity.PdfConversion;
import com.seldavex.pdf.pg.entity.PdfGatewayResponse;
import com.seldavex.pdf.pg.io.ApacheHttpPdfGateway;
import com.seldavex.pdf.pg.io.HttpGatewayOptions;
import com.seldavex.pdf.pg.io.PdfGateway;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.TaskBuilder;
import com.seldavex.pdf.pg.lang.TaskStatus;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpTaskCompletionDetectorTest {
	@TempDir
	Path dir;

	@Test
	void pollsTheGatewayTheTaskIsOnAndReportsAnErrorOnce() throws Exception {
		// freePort returns a port that was free a moment ago and is now closed, so requests to
		// this gateway fail to connect.
		PdfGateway dead = gateway(freePort());
		// Results arrive asynchronously, which is why the test polls for them, so they are
		// collected in a thread-safe list.
		List<Object> results = new CopyOnWriteArrayList<>();
		Callback<PdfGatewayResponse> callback = new Callback<PdfGatewayResponse>() {
			@Override
			public void call(PdfGatewayResponse response) {
				results.add(response);
			}

			@Override
			public void error(Throwable error) {
				results.add(error);
			}
		};
		try (StandInGateway stand = new StandInGateway()) {
			PdfGateway live = gateway(stand.port());
			// The task is registered on the live gateway only, so the two-gateway detector must
			// find it there even though the dead one fails.
			PdfTask task = live.register(TaskBuilder.create("on-second").conversion(PdfConversion.create(Files.writeString(dir.resolve("a.txt"), "a").toUri())).build());
			HttpTaskCompletionDetector detector = new HttpTaskCompletionDetector(Arrays.asList(dead, live));
			detector.detect(task, callback);
			HttpTaskCompletionDetector nowhere = new HttpTaskCompletionDetector(Arrays.asList(dead));
			nowhere.detect(task, callback);

			// Waits up to 300 times 100 ms, which is 30 seconds, for one success and one error.
			for (int i = 0; i < 300 && results.size() < 2; i++) TimeUnit.MILLISECONDS.sleep(100);
			// Further polls must not report the error again.
			TimeUnit.MILLISECONDS.sleep(2000);
			// Both detectors are closed before the gateway process is stopped, which ends their
			// polling first.
			detector.close();
			nowhere.close();
		}
		assertEquals(2, results.size(), results.toString());
		assertEquals(TaskStatus.SUCCESS, results.stream().filter(PdfGatewayResponse.class::isInstance).map(r -> ((PdfGatewayResponse) r).getTaskStatus()).findFirst().get());
	}

	@Test
	void detectsAgainAfterShutdown() throws Exception {
		CompletableFuture<PdfGatewayResponse> ended = new CompletableFuture<>();
		try (StandInGateway stand = new StandInGateway()) {
			List<PdfGateway> gateways = Arrays.asList(gateway(stand.port()));
			PdfTask task = gateways.get(0).register(TaskBuilder.create("again").conversion(PdfConversion.create(Files.writeString(dir.resolve("a.txt"), "a").toUri())).build());
			// of creates a detector for these gateways and shutdown stops it; the next call to of
			// must then give one that still detects.
			HttpTaskCompletionDetector.of(gateways);
			HttpTaskCompletionDetector.shutdown();
			HttpTaskCompletionDetector.of(gateways).detect(task, new Callback<PdfGatewayResponse>() {
				@Override
				public void call(PdfGatewayResponse response) {
					ended.complete(response);
				}

				@Override
				public void error(Throwable error) {
					ended.completeExceptionally(error);
				}
			});
			assertEquals(TaskStatus.SUCCESS, ended.get(10, TimeUnit.SECONDS).getTaskStatus());
		}
	}

	private static PdfGateway gateway(int port) {
		return new ApacheHttpPdfGateway(new HttpGatewayOptions("127.0.0.1", port));
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
