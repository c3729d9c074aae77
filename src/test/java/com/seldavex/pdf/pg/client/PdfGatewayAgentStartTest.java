/*
 * Drives PdfGatewayAgent against a StandInGateway through its fluent chain ending in start, and
 * waits on a CompletableFuture fed by the callback. It checks a successful run, and a run with a
 * missing input that fails with one error naming that input. It also checks status and ping
 * queries before and after the server stops.
 */
package com.seldavex.pdf.pg.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.lang.Callback;
import com.seldavex.pdf.pg.StandInGateway;
import com.seldavex.pdf.pg.entity.EncryptionPermissions;
import com.seldavex.pdf.pg.entity.PdfGatewayResponse;
import com.seldavex.pdf.pg.io.PdfGateway.IdType;
import com.seldavex.pdf.pg.lang.TaskStatus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfGatewayAgentStartTest {
	@TempDir
	Path dir;

	@Test
	void stepsEndInTheCallbackWithTheStatusAndErrors() throws Exception {
		try (StandInGateway gateway = new StandInGateway()) {
			String first = Files.writeString(dir.resolve("a.txt"), "a").toUri().toString();
			String second = Files.writeString(dir.resolve("b.html"), "<p>b</p>").toUri().toString();

			// Both runs use the same chain; only the inputs and the external id differ.
			PdfGatewayResponse done = start(PdfGatewayAgent.of("127.0.0.1", gateway.port()).conversion(first, second), "ext-ok");
			assertEquals(TaskStatus.SUCCESS, done.getTaskStatus());
			assertEquals(TaskStatus.SUCCESS, done.getTask().getStatus());
			assertEquals("ext-ok", done.getTask().getExternalId());

			String missing = dir.resolve("missing.docx").toUri().toString();
			// The missing second input makes the task fail. The response still arrives through
			// call rather than error, with exactly one error that mentions the missing URI.
			PdfGatewayResponse failed = start(PdfGatewayAgent.of("127.0.0.1", gateway.port()).conversion(first, missing), "ext-failed");
			assertTrue(failed.isFailed());
			assertEquals(1, failed.getErrors().size());
			assertTrue(failed.getErrors().get(0).getMessage().contains(missing), failed.getErrors().toString());
		}
	}

	/**
	 * Adds merge, text watermark, encryption, text extraction of page 1 and distribution to the
	 * agent's conversions, then starts. call completes the future and error completes it
	 * exceptionally, so get rethrows a failure or times out after 20 seconds.
	 */
	private PdfGatewayResponse start(PdfGatewayAgent agent, String externalId) throws Exception {
		CompletableFuture<PdfGatewayResponse> ended = new CompletableFuture<>();
		agent
			.merge()
			.textWatermark("draft")
			.encryption("user", "owner", EncryptionPermissions.create())
			.textExtract("1")
			.distribute(dir.resolve("out").toUri().toString())
			.externalId(externalId)
			.start(new Callback<PdfGatewayResponse>() {
				@Override
				public void call(PdfGatewayResponse response) {
					ended.complete(response);
				}

				@Override
				public void error(Throwable error) {
					ended.completeExceptionally(error);
				}
			});
		return ended.get(20, TimeUnit.SECONDS);
	}

	@Test
	void statusAndPingAnswerFromTheGatewayOrNull() throws Exception {
		// The agent is declared outside the try so it can still be queried after the gateway
		// process has stopped.
		PdfGatewayAgent agent;
		try (StandInGateway gateway = new StandInGateway()) {
			String input = Files.writeString(dir.resolve("a.txt"), "a").toUri().toString();
			CompletableFuture<PdfGatewayResponse> ended = new CompletableFuture<>();
			agent = PdfGatewayAgent.of("127.0.0.1", gateway.port());
			agent.conversion(input).externalId("ext-status").start(new Callback<PdfGatewayResponse>() {
				@Override
				public void call(PdfGatewayResponse response) {
					ended.complete(response);
				}

				@Override
				public void error(Throwable error) {
					ended.completeExceptionally(error);
				}
			});
			// The object id comes from the ended task, so lookups by both kinds of id can be
			// checked.
			String oid = ended.get(20, TimeUnit.SECONDS).getTask().getOid();

			assertEquals(TaskStatus.SUCCESS, agent.taskStatus(IdType.OBJECT_ID, oid));
			assertEquals(TaskStatus.SUCCESS, agent.taskStatus(IdType.EXTERNAL, "ext-status"));
			assertNull(agent.taskStatus(IdType.EXTERNAL, "unknown"));
			assertTrue(agent.ping().contains("pong"));
		}
		// Once the gateway is closed nothing listens on its port, and both taskStatus and ping
		// return null rather than throwing.
		assertNull(agent.taskStatus(IdType.EXTERNAL, "ext-status"));
		assertNull(agent.ping());
	}
}
