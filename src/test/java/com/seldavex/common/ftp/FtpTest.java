package com.seldavex.common.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.RemoteProcessException;
import com.seldavex.common.util.ResourceProvider;
import com.seldavex.common.util.ResourceProviderService;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtpTest {
	@TempDir
	Path dir;
	Path root;
	FtpServer server;
	int port;

	@BeforeEach
	void startServer() throws Exception {
		root = Files.createDirectories(dir.resolve("root"));
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setFile(Files.createFile(dir.resolve("users.properties")).toFile());
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		for (String[] user : new String[][] { { "kim", "s3cret" }, { "guest", "" } }) {
			BaseUser account = new BaseUser();
			account.setName(user[0]);
			account.setPassword(user[1]);
			account.setHomeDirectory(root.toString());
			account.setAuthorities(Collections.singletonList(new WritePermission()));
			userManager.save(account);
		}
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setPassiveExternalAddress("127.0.0.1");
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		FtpServerFactory factory = new FtpServerFactory();
		factory.setUserManager(userManager);
		factory.addListener("default", listener.createListener());
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	String text(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	@Test
	void transfersFilesInEachLocalDataConnectionMode() throws Exception {
		for (String mode : Arrays.asList(Ftp.MODE_PASSIVE_LOCAL, Ftp.MODE_ACTIVE_LOCAL)) {
			URI uri = URI.create("ftp://kim:s3cret@127.0.0.1:" + port + "/inbox/" + mode + "/보고서.txt?dataConnectionMode=" + mode);
			File local = Files.write(dir.resolve(mode + ".txt"), mode.getBytes(StandardCharsets.UTF_8)).toFile();
			try (Ftp ftp = Ftp.create(uri)) {
				ftp.localPath(local.getPath()).put();
				assertEquals(mode, text(root.resolve("inbox/" + mode + "/보고서.txt")));
				List<String> names = ftp.ls("/inbox/" + mode).stream().map(FTPFile::getName).collect(Collectors.toList());
				assertEquals(Arrays.asList("보고서.txt"), names);
				Path copy = dir.resolve("copy-" + mode + ".txt");
				ftp.localPath(copy.toString()).get();
				assertEquals(mode, text(copy));
			}

			FtpUserPassSession session = FtpUserPassSession.fromUri(uri);
			FTPClient client = session.create(null);
			try {
				assertEquals(Arrays.asList("보고서.txt"), Arrays.asList(client.listNames("/inbox/" + mode)));
			} finally {
				client.disconnect();
			}
		}
	}

	@Test
	void readsResourceByFtpUri() throws Exception {
		Files.write(Files.createDirectories(root.resolve("templates")).resolve("mail.html"), "<p>{{name}}</p>".getBytes(StandardCharsets.UTF_8));
		try (ResourceProvider provider = ResourceProviderService.lookup(URI.create("ftp://kim:s3cret@127.0.0.1:" + port + "/templates/mail.html"));
			InputStream in = provider.inputStream()) {
			assertEquals("<p>{{name}}</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void downloadsDirectory() throws Exception {
		Files.createDirectories(root.resolve("docs/sub"));
		Files.write(root.resolve("docs/a.txt"), "A".getBytes(StandardCharsets.UTF_8));
		Files.write(root.resolve("docs/sub/b.txt"), "B".getBytes(StandardCharsets.UTF_8));
		Path target = dir.resolve("docs");
		try (Ftp ftp = Ftp.create(URI.create("ftp://kim:s3cret@127.0.0.1:" + port + "/docs"))) {
			ftp.localPath(target.toString()).get();
		}
		assertEquals("A", text(target.resolve("a.txt")));
		assertEquals("B", text(target.resolve("sub/b.txt")));
		assertEquals(Arrays.asList("a.txt", "sub"), Files.list(target).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList()));
	}

	@Test
	void reportsTransfersTheServerRefuses() throws Exception {
		Files.write(root.resolve("blocked"), "B".getBytes(StandardCharsets.UTF_8));
		File local = Files.write(dir.resolve("a.txt"), "A".getBytes(StandardCharsets.UTF_8)).toFile();
		try (Ftp ftp = Ftp.create(URI.create("ftp://kim:s3cret@127.0.0.1:" + port + "/none.txt"))) {
			assertThrows(RemoteProcessException.class, () -> ftp.localPath(dir.resolve("none.txt").toString()).get());
			assertThrows(RemoteProcessException.class, () -> ftp.remotePath("/blocked/a.txt").localPath(local.getPath()).put());
		}
	}

	@Test
	void userWithEmptyPasswordLogsInAsHimself() throws Exception {
		try (Ftp ftp = Ftp.create(URI.create("ftp://guest@127.0.0.1:" + port + "/"))) {
			assertEquals(0, ftp.ls("/").size());
		}
	}

	@Test
	void activeRemoteModeNeedsHostAndPort() {
		assertThrows(InvalidArgumentException.class,
			() -> FtpUserPassSession.fromUri(URI.create("ftp://kim:s3cret@127.0.0.1:" + port + "/?dataConnectionMode=active_remote")));
	}
}
