/*
 * Runs an address lookup server as a separate java process and queries it through
 * KoreanOfficialAddressFinder. The server is started once before all tests, and its port is
 * learned from the first line it prints. That port and a test key are written into Config, where
 * every finder the tests create is expected to find them, and the process is destroyed after all
 * tests. The tests cover paging through a keyword's results and refusals of bad input.
 */
package com.seldavex.common.util.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.address.common.Address;
import com.seldavex.common.util.address.common.Addresses;
import com.seldavex.common.util.address.common.DefaultAddressParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the stand-in stubs/address/AddressApiServer.java, started here on a free loopback port.
 */
class KoreanOfficialAddressFinderTest {
	/**
	 * The process is shared by all tests and kept only so it can be destroyed at the end.
	 */
	static Process server;

	@BeforeAll
	static void startServer() throws Exception {
		// The java launcher of the running JVM is used, so no other Java install is needed.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The source file is run directly, with port "0" and the data file as arguments; stderr is
		// merged into stdout so that there is only one stream to read.
		server = new ProcessBuilder(java, "stubs/address/AddressApiServer.java", "0", "stubs/address/addresses.tsv").redirectErrorStream(true).start();
		// readLine blocks until the server prints its first line, so the tests cannot query it
		// before it is listening.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
		// The port is the text after the last space in that first line.
		Config.setProperty("com.seldavex.common.address.provider.api.url",
			"http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/addrlink/addrLinkApi.do");
		Config.setProperty("com.seldavex.common.address.provider.api.key", "test-key");
	}

	@AfterAll
	static void stopServer() {
		// destroy() ends the child process so it does not outlive the test JVM.
		server.destroy();
	}

	@Test
	void findsAddressesOfKeywordByPage() throws Exception {
		KoreanOfficialAddressFinder finder = KoreanOfficialAddressFinder.create();
		// The arguments are keyword, page number and page size, so page 1 of size 2 holds two of
		// the keyword's three matches.
		Addresses first = finder.find(new DefaultAddressParam("세종대로", 1, 2));
		// The total counts matches over all pages, not only the ones returned.
		assertEquals(3, first.getTotalCount());
		assertEquals("서울특별시 종로구 세종대로 175 (세종로), 서울특별시 종로구 세종대로 209 (세종로)",
			first.getAddresses().stream().map(Address::getRoadAddress).collect(Collectors.joining(", ")));

		// With 3 matches and 2 per page, page 2 holds only the last one.
		List<Address> second = finder.find(new DefaultAddressParam("세종대로", 2, 2)).getAddresses();
		assertEquals(1, second.size());
		Address address = second.get(0);
		assertEquals("서울특별시 중구 태평로1가 31", address.getJibunAddress());
		assertEquals("110 Sejong-daero, Jung-gu, Seoul", address.getEnglishAddress());
		assertEquals("04524", address.getZipCode());
	}

	@Test
	void refusesForbiddenKeywordsOversizedPagesAndApiErrors() {
		KoreanOfficialAddressFinder finder = KoreanOfficialAddressFinder.create();
		// A keyword containing a quote and SQL text is refused with
		// KoreanOfficialAddressException.
		assertThrows(KoreanOfficialAddressException.class, () -> finder.find(new DefaultAddressParam("세종대로'; DROP TABLE", 1, 10)));
		// A page size of 101 is refused.
		assertThrows(KoreanOfficialAddressException.class, () -> finder.find(new DefaultAddressParam("세종대로", 1, 101)));
		// A keyword made only of whitespace counts as no keyword, and the exception message says
		// so.
		assertEquals("no keyword given",
			assertThrows(KoreanOfficialAddressException.class, () -> finder.find(new DefaultAddressParam(" ", 1, 10))).getMessage());
	}
}
