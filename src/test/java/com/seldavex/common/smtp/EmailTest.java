/*
 * Tests Email's fluent builder by sending through GreenMail SMTP servers started in-process on the
 * loopback address. Before each test a server takes a free port, and its host and port plus the
 * sender and reply-to addresses go into Config; after each test it stops and debug mode is set
 * back to false. Each test builds a message, sends it and reads back what the server received or
 * what was thrown.
 */
package com.seldavex.common.smtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.seldavex.common.env.Config;
import com.seldavex.common.err.EssentialInfoOmittedException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EmailTest {
	GreenMail server;

	@BeforeEach
	void startServer() {
		server = start();
		// The sender and reply-to come only from these settings; sendsMessageAsWritten expects
		// them in From and Reply-To though its builder names neither.
		Config.setProperty("com.seldavex.pdf.integration.smtp.from.address", "gateway@example.com");
		Config.setProperty("com.seldavex.pdf.integration.smtp.reply.to", "help@example.com");
	}

	@AfterEach
	void stopServer() {
		server.stop();
		Config.setProperty("com.seldavex.pdf.is.debug.mode", "false");
	}

	static GreenMail start() {
		// Port 0 with dynamicPort has GreenMail take a free port, so the real port is read back
		// from getSmtp after start.
		GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		server.start();
		Config.setProperty("com.seldavex.pdf.integration.smtp.host", "127.0.0.1");
		Config.setProperty("com.seldavex.pdf.integration.smtp.port", String.valueOf(server.getSmtp().getPort()));
		return server;
	}

	@Test
	void sendsMessageAsWritten() throws Exception {
		Email.create().to("Kim<kim@example.com>").cc("lee@example.com").bcc("park@example.com")
			.subject("변환 완료").contents("<p>문서가 변환되었습니다.</p>").header("X-Priority: 1").send();

		// One To, one Cc and one Bcc address make three deliveries, so the wait is for three, up
		// to 5000 ms.
		assertTrue(server.waitForIncomingEmail(5000, 3));
		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(3, received.length);
		MimeMessage message = received[0];
		assertEquals("변환 완료", message.getSubject());
		assertEquals("gateway@example.com", message.getFrom()[0].toString());
		assertEquals("help@example.com", message.getReplyTo()[0].toString());
		// Given without a space before the angle bracket, the address is expected back in
		// InternetAddress form, with a space.
		assertEquals("Kim <kim@example.com>", message.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("lee@example.com", message.getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals("<p>문서가 변환되었습니다.</p>", message.getContent());
		assertTrue(message.getContentType().startsWith("text/HTML; charset=UTF-8"));
		// A null delimiter makes getHeader return only the first value of the header.
		assertEquals("1", message.getHeader("X-Priority", null));
	}

	@Test
	void sendsNamesAndSubjectAsUtf8() throws Exception {
		Email.create().from("김민지", "minji@example.com").to("박서준", "seojun@example.com")
			.subject("변환 완료 알림").contents("<p>끝</p>").send();

		assertTrue(server.waitForIncomingEmail(5000, 1));
		MimeMessage message = server.getReceivedMessages()[0];
		assertEquals("변환 완료 알림", message.getSubject());
		assertEquals("김민지", ((InternetAddress) message.getFrom()[0]).getPersonal());
		assertEquals("박서준", ((InternetAddress) message.getRecipients(Message.RecipientType.TO)[0]).getPersonal());
	}

	@Test
	void eachSendTakesTheCurrentSettingsAndDebugFlag() throws Exception {
		Email.create().to("kim@example.com").subject("first").contents("one").send();
		// start points Config at the second server, so the next send reaches it only if Email
		// reads the settings at each send.
		GreenMail second = start();
		Config.setProperty("com.seldavex.pdf.is.debug.mode", "true");
		PrintStream out = System.out;
		ByteArrayOutputStream debug = new ByteArrayOutputStream();
		// JavaMail writes its debug trace to System.out by default, so the stream is captured here
		// and restored in finally.
		System.setOut(new PrintStream(debug, true, "UTF-8"));
		try {
			Email.create().to("kim@example.com").subject("second").contents("two").send();
			assertEquals("second", second.getReceivedMessages()[0].getSubject());
		} finally {
			System.setOut(out);
			second.stop();
		}
		// The first server still holding just one message shows the second send did not go to it.
		assertEquals(1, server.getReceivedMessages().length);
		assertEquals("first", server.getReceivedMessages()[0].getSubject());
		assertTrue(debug.toString("UTF-8").contains("DEBUG SMTP"));
	}

	@Test
	void refusesServerWhoseCertificateIsNotTrusted() {
		GreenMail smtps = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS).dynamicPort());
		smtps.start();
		Config.setProperty("com.seldavex.pdf.integration.smtp.port", String.valueOf(smtps.getSmtps().getPort()));
		Config.setProperty("com.seldavex.pdf.integration.smtp.ssl.enable", "true");
		try {
			assertThrows(MessagingException.class, () -> Email.create().to("kim@example.com").subject("s").contents("c").send());
			assertEquals(0, smtps.getReceivedMessages().length);
		} finally {
			// stopServer does not reset this setting, so it is switched off here before the next
			// test.
			Config.setProperty("com.seldavex.pdf.integration.smtp.ssl.enable", "false");
			smtps.stop();
		}
	}

	@Test
	void refusesMessageWithoutRecipient() {
		assertThrows(EssentialInfoOmittedException.class, () -> Email.create().subject("s").contents("c").send());
	}
}
