/*
 * Wires ExceptionHandler with a static message source, a fixed English locale, a code map and a
 * status map, then checks how it turns exceptions into responses. A plain request gets a status
 * and a JSON user message found through the exception's code. A page request, recognised either by
 * its content type or by its Accept header, is redirected to /error instead.
 */
package com.seldavex.common.spring.err;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldavex.common.err.ExceptionCodeMappable;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.FixedLocaleResolver;

@SpringJUnitConfig(ExceptionHandlerTest.Setup.class)
class ExceptionHandlerTest {

	@Configuration
	@Import(ExcpCodeMapperFactory.class)
	static class Setup {

		@Bean
		MessageSource messageSource() {
			StaticMessageSource messages = new StaticMessageSource();
			// This key is the value exceptionCodeMap gives for NoSuchElementException, which is
			// how the 404 case finds its text.
			messages.addMessage("error.NoSuchElementException", Locale.ENGLISH, "Nothing there");
			messages.addMessage(ExceptionHandler.HTTP_STATUS_CODE_MESSAGE_500, Locale.ENGLISH, "Server error");
			return messages;
		}

		@Bean
		List<LocaleResolver> localeResolvers() {
			return List.of(new FixedLocaleResolver(Locale.ENGLISH));
		}

		@Bean
		Map<String, String> exceptionCodeMap() {
			return Map.of("NoSuchElementException", "error.NoSuchElementException");
		}

		@Bean
		ExceptionHandler exceptionHandler(Collection<ExceptionCodeMappable> codeMappers) {
			ExceptionHandler handler = new ExceptionHandler();
			handler.setCodeMappers(codeMappers);
			// The map is keyed by full class name, and only NoSuchElementException gets 404 here,
			// so a bare IllegalStateException ends at 500.
			handler.setExceptionHttpStatusMap(Map.of("java.util.NoSuchElementException", 404));
			return handler;
		}
	}

	@Autowired
	ExceptionHandler handler;

	@Test
	void turnsExceptionsIntoResponsesWithCodesAndMessages() {
		// The NoSuchElementException is only the cause, so the 404 and its message show that the
		// handler looks past the outer IllegalStateException.
		ResponseEntity<String> notFound = handler.handle(new MockHttpServletRequest("GET", "/books/1"),
				new MockHttpServletResponse(), new IllegalStateException(new NoSuchElementException("no book")));
		assertEquals(404, notFound.getStatusCodeValue());
		assertEquals("Nothing there", userMessage(notFound));

		ResponseEntity<String> failure = handler.handle(new MockHttpServletRequest("POST", "/books"),
				new MockHttpServletResponse(), new IllegalStateException("boom"));
		assertEquals(500, failure.getStatusCodeValue());
		assertEquals("Server error", userMessage(failure));

		// A text/html content type alone is enough for the redirect branch.
		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/books");
		page.setContentType("text/html");
		MockHttpServletResponse redirect = new MockHttpServletResponse();
		handler.handle(page, redirect, new IllegalStateException("boom"));
		assertEquals("/error", redirect.getRedirectedUrl());

		// No content type is set here; the browser-style Accept header leads to the same redirect.
		MockHttpServletRequest browser = new MockHttpServletRequest("GET", "/books");
		browser.addHeader("Accept", "text/html,application/xhtml+xml,*/*;q=0.8");
		MockHttpServletResponse browserRedirect = new MockHttpServletResponse();
		handler.handle(browser, browserRedirect, new IllegalStateException("boom"));
		assertEquals("/error", browserRedirect.getRedirectedUrl());
	}

	/**
	 * Parses the JSON body into a map and reads the entry under ExceptionHandler.USER_MESSAGE.
	 */
	static Object userMessage(ResponseEntity<String> response) {
		return new Gson().fromJson(response.getBody(), Map.class).get(ExceptionHandler.USER_MESSAGE);
	}
}
