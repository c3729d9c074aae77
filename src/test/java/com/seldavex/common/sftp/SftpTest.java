package com.seldavex.common.sftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jcraft.jsch.ChannelSftp.LsEntry;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.UserAuthFactory;
import org.apache.sshd.server.auth.UserAuthNoneFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SftpTest {
	@TempDir
	Path dir;
	Path root;
	KeyPair userKey;
	SshServer server;

	@BeforeEach
	void startServer() throws Exception {
		root = Files.createDirectories(dir.resolve("root"));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		userKey = generator.generateKeyPair();
		server = start(null);
	}

	@AfterEach
	void stopServer() throws Exception {
		server.stop(true);
	}

	SshServer start(List<UserAuthFactory> authFactories) throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(0);
		SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(dir.resolve("host.key"));
		hostKey.setAlgorithm("RSA");
		server.setKeyPairProvider(hostKey);
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.setFileSystemFactory(new VirtualFileSystemFactory(root));
		server.setPasswordAuthenticator((user, password, session) -> "kim".equals(user) && "s3cret".equals(password));
		server.setPublickeyAuthenticator((user, key, session) -> "lee".equals(user) && key.equals(userKey.getPublic()));
		if (authFactories != null) {
			server.setUserAuthFactories(authFactories);
		}
		server.start();
		return server;
	}

	Sftp open(String uri) throws Exception {
		Properties config = new Properties();
		config.put("StrictHostKeyChecking", "no");
		return Sftp.create(URI.create(uri)).config(config).open();
	}

	File local(String name, String text) throws Exception {
		return Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8)).toFile();
	}

	@Test
	void transfersFilesWithPasswordAndWithIdentityFile() throws Exception {
		try (Sftp sftp = open("sftp://kim:s3cret@127.0.0.1:" + server.getPort() + "/inbox/report.txt")) {
			assertTrue(sftp.localPath(local("report.txt", "보고서 1").getPath()).put());
			assertEquals("보고서 1", new String(Files.readAllBytes(root.resolve("inbox/report.txt")), StandardCharsets.UTF_8));
			List<String> names = sftp.ls("/inbox").stream().map(LsEntry::getFilename).sorted().collect(Collectors.toList());
			assertEquals(Arrays.asList(".", "..", "report.txt"), names);
			File copy = dir.resolve("copy.txt").toFile();
			sftp.localPath(copy.getPath()).get();
			assertEquals("보고서 1", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
			sftp.delete();
			assertFalse(Files.exists(root.resolve("inbox/report.txt")));
		}

		Path identity = dir.resolve("id_rsa");
		byte[] pkcs1 = PrivateKeyInfo.getInstance(userKey.getPrivate().getEncoded()).parsePrivateKey().toASN1Primitive().getEncoded();
		Files.write(identity, ("-----BEGIN RSA PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(pkcs1)
			+ "\n-----END RSA PRIVATE KEY-----\n").getBytes(StandardCharsets.US_ASCII));
		try (Sftp sftp = open("sftp://lee@127.0.0.1:" + server.getPort() + "/outbox/a.txt?cert=" + identity)) {
			sftp.localPath(local("a.txt", "A").getPath()).put();
			assertTrue(sftp.isFile("/outbox/a.txt"));
			assertEquals("A", new String(Files.readAllBytes(root.resolve("outbox/a.txt")), StandardCharsets.UTF_8));
		}
	}

	@Test
	void logsInWithPasswordHoldingColon() throws Exception {
		server.setPasswordAuthenticator((user, password, session) -> "kim".equals(user) && "s3:cret".equals(password));
		Files.createDirectories(root.resolve("public"));
		try (Sftp sftp = open("sftp://kim:s3:cret@127.0.0.1:" + server.getPort() + "/")) {
			assertTrue(sftp.isDirectory("/public"));
		}
	}

	@Test
	void directoryPutReportsAFileItCouldNotSend() throws Exception {
		Files.write(Files.createDirectories(root.resolve("inbox")).resolve("sub"), new byte[0]);
		Files.createDirectories(dir.resolve("up/sub"));
		local("up/sub/x.txt", "X");
		try (Sftp sftp = open("sftp://kim:s3cret@127.0.0.1:" + server.getPort() + "/inbox")) {
			assertFalse(sftp.localPath(dir.resolve("up").toString()).put());
		}
	}

	@Test
	void userWithoutPasswordLogsInWhereTheServerAsksNone() throws Exception {
		SshServer open = start(Collections.<UserAuthFactory>singletonList(UserAuthNoneFactory.INSTANCE));
		try (Sftp sftp = open("sftp://guest@127.0.0.1:" + open.getPort() + "/")) {
			Files.createDirectories(root.resolve("public"));
			assertTrue(sftp.isDirectory("/public"));
		} finally {
			open.stop(true);
		}
	}
}
