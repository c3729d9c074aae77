/*
 * Boots a Spring MVC web context with VersionSuppliers, AppController and a local download
 * controller, and drives it through MockMvc. One test compares the /app/version JSON with the java
 * and os values from SystemVersions. The other writes a 15-byte file to a temp directory and
 * checks that SpringMvcUtils sends it as an attachment. For a Chrome agent the file name is quoted
 * as is, and for an Internet Explorer (Trident) agent it is percent-encoded.
 */
package com.seldavex.common.spring.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.seldavex.common.env.ver.SystemVersions;
import com.seldavex.common.net.http.HttpUserAgent;
import com.seldavex.common.spring.VersionSuppliers;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * AppController and SpringMvcUtils in a Spring MVC application, called over MockMvc.
 */
@SpringJUnitWebConfig(WebTest.Setup.class)
class WebTest {

	@Configuration
	@EnableWebMvc
	@Import({ VersionSuppliers.class, AppController.class, DownloadController.class })
	static class Setup {
	}

	/**
	 * Exposes SpringMvcUtils.generateDownloadEntity at /download, passing the requested file name
	 * and the parsed User-Agent.
	 */
	@Controller
	static class DownloadController {

		@GetMapping("/download")
		ResponseEntity<InputStreamResource> download(@RequestParam String name, @RequestHeader("User-Agent") String agent)
				throws FileNotFoundException {
			return SpringMvcUtils.generateDownloadEntity(file, name, HttpUserAgent.of(agent));
		}
	}

	@TempDir
	static Path dir;

	static File file;

	@Autowired
	WebApplicationContext context;

	@BeforeAll
	static void file() throws Exception {
		// "%PDF-1.4 report" is 15 ASCII bytes, the content length the download test expects.
		file = Files.write(dir.resolve("report.pdf"), "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8)).toFile();
	}

	@Test
	void answersVersion() throws Exception {
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
		String body = mvc.perform(get("/app/version")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		// Gson parses the body into a Map, which must equal the java and os values that
		// SystemVersions supplies.
		assertEquals(Map.of("java", SystemVersions.java().supply(), "os", SystemVersions.os().supply()), new Gson().fromJson(body, Map.class));
	}

	@Test
	void sendsFileAsDownload() throws Exception {
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
		MockHttpServletResponse chrome = mvc.perform(get("/download").param("name", "report 1.pdf")
				.header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) Chrome/120.0 Safari/537.36"))
				.andExpect(status().isOk()).andReturn().getResponse();
		// For Chrome the name goes into the header unencoded, space included.
		assertEquals("attachment; filename=\"report 1.pdf\"", chrome.getHeader("Content-Disposition"));
		assertEquals(15, chrome.getContentLength());
		assertEquals("%PDF-1.4 report", chrome.getContentAsString());

		// No status check here; only the header is compared.
		MockHttpServletResponse ie = mvc.perform(get("/download").param("name", "é 1.pdf")
				.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Trident/7.0; rv:11.0) like Gecko"))
				.andReturn().getResponse();
		// For the Trident agent the é becomes its UTF-8 bytes C3 A9, percent-encoded, while the
		// space stays as is.
		assertEquals("attachment; filename=\"%C3%A9 1.pdf\"", ie.getHeader("Content-Disposition"));
	}
}
