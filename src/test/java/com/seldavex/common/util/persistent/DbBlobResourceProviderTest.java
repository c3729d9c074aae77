/*
 * Reads BLOB columns from an H2 in-memory table through URIs that carry the JDBC settings, the SQL
 * and its parameters. One connection opened before all tests creates the table and its two rows
 * and stays open. The tests build URIs with DbBlobUri, with a configuration key, or by hand, and
 * cover pooled connections, parameter order, failed logins and encrypted passwords.
 */
package com.seldavex.common.util.persistent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.seldavex.common.cipher.Aes;
import com.seldavex.common.env.Config;
import com.seldavex.common.util.ResourceProvider;
import com.seldavex.common.util.ResourceProviderService;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DbBlobResourceProviderTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs, so the providers'
	 * own connections reach the same data.
	 */
	static final String JDBC_URL = "jdbc:h2:mem:blobs;DB_CLOSE_DELAY=-1";
	/**
	 * This connection stays open for the whole class and is also used to create a user in a later
	 * test.
	 */
	static Connection keeper;

	@BeforeAll
	static void createTable() throws Exception {
		// The sa user with an empty password is H2's default administrator for a new database.
		keeper = DriverManager.getConnection(JDBC_URL, "sa", "");
		try (Statement create = keeper.createStatement()) {
			create.execute("CREATE TABLE FILES (ID VARCHAR(10) PRIMARY KEY, DATA BLOB)");
		}
		try (PreparedStatement insert = keeper.prepareStatement("INSERT INTO FILES VALUES (?, ?)")) {
			for (String id : new String[] { "a", "b" }) {
				insert.setString(1, id);
				// Each row stores the UTF-8 bytes of Korean text plus its id, so a read also
				// checks the decoding.
				insert.setBytes(2, ("문서 " + id).getBytes(StandardCharsets.UTF_8));
				insert.executeUpdate();
			}
		}
	}

	/**
	 * The provider and its stream are both closed, which gives pooled connections back.
	 */
	static String read(URI uri) throws Exception {
		try (ResourceProvider provider = ResourceProviderService.lookup(uri); InputStream in = provider.inputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void readsBlobOfRowNamedByJdbcUri() throws Exception {
		DbBlobUri blobUri = DbBlobUri.create().jdbcUrl(JDBC_URL).driverClassName("org.h2.Driver").userId("sa")
			.sql("SELECT DATA FROM FILES WHERE ID = ?").sqlParams("b").resourceName("b.txt");
		// The settings are encoded in a URI with the jdbc scheme, which the service lookup uses to
		// pick the provider.
		URI uri = blobUri.toUri();
		assertEquals("jdbc", uri.getScheme());
		assertEquals("문서 b", read(uri));

		// Constructing the provider directly gives the same bytes, plus the resource name set on
		// the builder.
		try (DbBlobResourceProvider provider = new DbBlobResourceProvider(uri); InputStream in = provider.inputStream()) {
			assertArrayEquals("문서 b".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
			assertEquals("b.txt", provider.resourceName());
		}
	}

	@Test
	void readsBlobThroughConfiguredPooledConnection() throws Exception {
		DbBlobUri configured = DbBlobUri.create().jdbcUrl(JDBC_URL).driverClassName("org.h2.Driver").userId("sa")
			.sql("SELECT DATA FROM FILES WHERE ID = ?").connectionPoolSize(2);
		// The JSON of these settings is stored under a config key, so the URI built next only has
		// to name that key.
		Config.setProperty("test.blob.files", configured.toJson(false));
		URI uri = ConfiguredDbBlobUri.of("test.blob.files").sqlParam("a").toUri();
		// The URI holds only the key and the parameter, so no driver, user or SQL appears in it.
		assertEquals("jdbcs://blob?blobResourceKey=test.blob.files&sqlParams=a", uri.toString());
		assertEquals("문서 a", read(uri));
		// A second read through the same configured pool returns the same text.
		assertEquals("문서 a", read(uri));
	}

	@Test
	void aProviderReadAgainGivesItsPooledConnectionBackFirst() throws Exception {
		// IFEXISTS=TRUE makes H2 refuse to create a new database, so this URI only reaches the one
		// created above.
		URI uri = DbBlobUri.create().jdbcUrl(JDBC_URL + ";IFEXISTS=TRUE").driverClassName("org.h2.Driver").userId("sa")
			.sql("SELECT DATA FROM FILES WHERE ID = ?").sqlParams("a").connectionPoolSize(1).toUri();
		try (DbBlobResourceProvider provider = new DbBlobResourceProvider(uri)) {
			// Closing the first stream must release the pool's single connection.
			provider.inputStream().close();
			// If the only pooled connection were still held, the second inputStream() would wait,
			// and the 10-second preemptive timeout would fail the test.
			String again = assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> new String(provider.inputStream().readAllBytes(), StandardCharsets.UTF_8));
			assertEquals("문서 a", again);
		}
	}

	@Test
	void aFailedLoginKeepsThePasswordOutOfItsMessage() {
		URI uri = DbBlobUri.create().jdbcUrl(JDBC_URL).driverClassName("org.h2.Driver").userId("sa")
			.password("not-the-password").sql("SELECT DATA FROM FILES WHERE ID = ?").sqlParams("a").toUri();
		// A wrong password makes the login fail, and any exception type is accepted.
		Exception failure = assertThrows(Exception.class, () -> read(uri));
		// The message is also passed as the failure text so a leak would be visible.
		assertFalse(failure.getMessage().contains("not-the-password"), failure.getMessage());
	}

	@Test
	void readsHandWrittenUriWithEmptyPassword() throws Exception {
		// The parameters follow the JDBC URL as a query; password= is present but empty, matching
		// the sa account, and the SQL is percent-encoded, including "=?" as %3D%3F.
		assertEquals("문서 a", read(URI.create(JDBC_URL + "?driverClassName=org.h2.Driver&userId=sa&password="
			+ "&sql=SELECT%20DATA%20FROM%20FILES%20WHERE%20ID%3D%3F&sqlParams=a")));
	}

	@Test
	void readsHandWrittenUriWithEqualsSignInSql() throws Exception {
		// Here '=' appears unencoded inside the sql value, so only the first '=' of a parameter
		// may split name from value.
		assertEquals("문서 a", read(URI.create(JDBC_URL + "?driverClassName=org.h2.Driver&userId=sa"
			+ "&sql=SELECT%20DATA%20FROM%20FILES%20WHERE%20ID=%3F&sqlParams=a")));
	}

	@Test
	void bindsSqlParamsInTheOrderGiven() throws Exception {
		URI uri = DbBlobUri.create().jdbcUrl(JDBC_URL).driverClassName("org.h2.Driver").userId("sa")
			.sql("SELECT DATA FROM FILES WHERE ID = ? AND LENGTH(ID) = ?").sqlParams("b", "1").toUri();
		assertEquals("문서 b", read(uri));
	}

	@Test
	void logsInWithAnEncryptedPassword() throws Exception {
		try (Statement user = keeper.createStatement()) {
			// ADMIN rights let the new user read the FILES table created by sa.
			user.execute("CREATE USER READER PASSWORD 'secret' ADMIN");
		}
		URI uri = DbBlobUri.create().jdbcUrl(JDBC_URL).driverClassName("org.h2.Driver").userId("READER")
			.password(Aes.create().encryptMessage("secret")).plainPassword(false)
			.sql("SELECT DATA FROM FILES WHERE ID = ?").sqlParams("a").toUri();
		assertEquals("문서 a", read(uri));
	}
}
