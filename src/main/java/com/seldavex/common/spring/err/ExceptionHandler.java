/*
 * Turns an exception into a response. handle logs it at the level chosen by setLevel. Browsers
 * asking for HTML are redirected to the context's /error page, and other clients get a JSON body.
 * For JSON, resolveStatus picks the HTTP status from exceptionHttpStatusMap, and
 * resolveMessageCode asks the codeMappers for a message code. messageOf then looks that code up in
 * the MessageSource for the locale from localeOf, and buildResponseBody serializes the result
 * under userMessage. Both resolvers walk the cause chain from the outer exception inward and stop
 * at the first hit, while fix restores defaults for empty settings after injection.
 */
package com.seldavex.common.spring.err;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.env.Config;
import com.seldavex.common.err.ExceptionCodeMappable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.LocaleResolver;

public class ExceptionHandler {

	/**
	 * Lets setLevel pick the logger method once, so each log call needs no level switch.
	 */
	private interface LogProxy {
		void log(String format, Object... arguments);
	}

	/**
	 * Message codes for statuses are this prefix plus the numeric status, e.g.
	 * "http.status.code.message.404".
	 */
	public final static String HTTP_STATUS_CODE_MESSAGE_PREFIX = "http.status.code.message.";
	public final static String HTTP_STATUS_CODE_MESSAGE_500 = HTTP_STATUS_CODE_MESSAGE_PREFIX + "500";
	public final static String USER_MESSAGE = "userMessage";
	protected static final String CONTENT_TYPE = "application/json; charset=UTF-8";
	@SuppressWarnings("unused")
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Output is pretty-printed, HTML characters stay unescaped and null values are written out, so
	 * a null user message still appears as "userMessage": null.
	 */
	@SuppressWarnings("deprecation")
	protected final Gson gson;

	/**
	 * Filled by SpEL from the bean named localeResolvers; localeOf tries them in list order.
	 */
	@Value("#{@localeResolvers}")
	protected List<LocaleResolver> localeResolvers;

	@Autowired
	@Qualifier("messageSource")
	protected MessageSource msgsource;

	protected String defalutMessageCode = HTTP_STATUS_CODE_MESSAGE_500;

	/**
	 * Consulted in iteration order for each throwable, so an earlier mapper wins when two map the
	 * same exception.
	 */
	protected Collection<ExceptionCodeMappable> codeMappers = Collections.emptyList();

	/**
	 * Keys may be fully qualified or simple class names; values are numeric HTTP status codes.
	 */
	protected Map<String, Integer> exceptionHttpStatusMap = Collections.emptyMap();

	/**
	 * Assigned only by setLevel, which the constructor calls, so it is set before any request is
	 * handled.
	 */
	private LogProxy logProxy;

	public void setExceptionHttpStatusMap(Map<String, Integer> exceptionHttpStatusMap) {
		this.exceptionHttpStatusMap = exceptionHttpStatusMap;
	}

	/**
	 * ERROR, WARN, INFO and DEBUG pick the matching logger method; any other value, TRACE or null
	 * included, logs at trace.
	 */
	public void setLevel(Level level) {
		if (Level.ERROR == level) {
			logProxy = new LogProxy() {

				@Override
				public void log(String format, Object... arguments) {
					logger.error(format, arguments);
				}
			};
		} else if (Level.WARN == level) {
			logProxy = new LogProxy() {

				@Override
				public void log(String format, Object... arguments) {
					logger.warn(format, arguments);
				}
			};
		} else if (Level.INFO == level) {
			logProxy = new LogProxy() {

				@Override
				public void log(String format, Object... arguments) {
					logger.info(format, arguments);
				}
			};
		} else if (Level.DEBUG == level) {
			logProxy = new LogProxy() {

				@Override
				public void log(String format, Object... arguments) {
					logger.debug(format, arguments);
				}
			};
		} else {
			logProxy = new LogProxy() {

				@Override
				public void log(String format, Object... arguments) {
					logger.trace(format, arguments);
				}
			};
		}
	}

	@SuppressWarnings("deprecation")
	public ExceptionHandler() {
		gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().setPrettyPrinting().create();
		// Handled exceptions log at error until setLevel is called with another level.
		setLevel(Level.ERROR);
	}

	@PostConstruct
	public void fix() {
		logger.debug("Fixing something...");
		if (CommonApiSettings.isDebugMode()) {
			logger.info("ENABLED DEBUG MODE");
		}
		if (StringUtils.isEmpty(defalutMessageCode)) {
			defalutMessageCode = HTTP_STATUS_CODE_MESSAGE_500;
		}
		if (null == codeMappers) {
			codeMappers = Collections.emptyList();
		}
	}

	public void setDefalutMessageCode(String defalutMessageCode) {
		this.defalutMessageCode = defalutMessageCode;
	}

	public void setCodeMappers(Collection<ExceptionCodeMappable> codeMappers) {
		this.codeMappers = codeMappers;
	}

	public ResponseEntity<String> handle(HttpServletRequest request, HttpServletResponse response, Throwable t) {
		// Logging comes first so the exception is recorded even if the redirect or the JSON
		// building fails.
		log(request, t);
		// This checks the request Accept and Content-Type headers.
		if (isHtmlMedia(request)) {

			// Redirect media is html.
			try {
				response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
				response.sendRedirect(request.getContextPath() + "/error");
			} catch (IOException e) {
				logger.error("Redirect error at Exception Handler : {}", request.getContextPath() + "/error", e);
			}
			// The redirect has already been written to the response; this entity only carries the
			// 500 status, with no body.
			return new ResponseEntity<String>(HttpStatus.INTERNAL_SERVER_ERROR);
		} else {

			// Otherwise, build REST style return.
			return buildRestResult(request, response, t);
		}
	}

	public ResponseEntity<String> buildRestResult(HttpServletRequest request, HttpServletResponse response, Throwable t) {
		// Status is resolved first because the message code falls back to one built from it.
		HttpStatus status = resolveStatus(t);
		String userMessage = resolveMessage(request, t, status);
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			// Replaces the plain JSON media type set just above with one that names the UTF-8
			// charset.
			headers.set(HttpHeaders.CONTENT_TYPE, CONTENT_TYPE);
			String json = buildResponseBody(request, response, t, userMessage);
			return new ResponseEntity<String>(json, headers, status);
		} catch (Throwable e) {
			logger.warn("Failed to buildRestResult. message[{}], request-info[{}]", userMessage, debugMessageOf(request, response, t), e);
			return new ResponseEntity<String>(userMessage, status);
		}
	}

	private void log(HttpServletRequest request, Throwable t) {
		// SLF4J fills the four placeholders with client address, method, URI and protocol, and
		// since t is left over, logs it with its stack trace.
		logProxy.log("Failed to reply - {} {} {} {}", request.getRemoteAddr(), request.getMethod(),
				request.getRequestURI(), request.getProtocol(), t);
	}

	private boolean isHtmlMedia(HttpServletRequest request) {
		String accept = request.getHeader(HttpHeaders.ACCEPT);
		String contentType = request.getContentType();
		return (null != accept && accept.contains(MediaType.TEXT_HTML_VALUE))
				|| (null != contentType && contentType.contains(MediaType.TEXT_HTML_VALUE));
	}

	/**
	 * The {@code userMessage} parameter is ignored; use {@link #handle(HttpServletRequest, HttpServletResponse, Throwable)} instead.
	 */
	@Deprecated
	public ResponseEntity<String> handle(HttpServletRequest request, HttpServletResponse response, Throwable t, String userMessage) {
		return buildRestResult(request, response, t);
	}

	protected String buildResponseBody(HttpServletRequest request, HttpServletResponse response, Throwable t, String userMessage) {
		Map<String, Object> msg = new HashMap<String, Object>();
		msg.put(USER_MESSAGE, userMessage);
		try {
			// Debug details are added only when this config flag is true; it defaults to false.
			if (Config.getBoolean("com.seldavex.pdf.is.debug.mode", false)) {
				msg.put("debug", debugMessageOf(request, response, t));
			}
			return gson.toJson(msg);
		} catch (Throwable e) {
			logger.debug("Exception Occured during generating error message.\n{}", msg, e);
			return gson.toJson(msg);
		}
	}

	protected Map<String, CharSequence> debugMessageOf(HttpServletRequest request, HttpServletResponse response,
			Throwable t) {
		Map<String, CharSequence> msg = new HashMap<String, CharSequence>();
		// Any exception stops filling, and the map is returned with the entries put so far.
		try {
			msg.put("stackTrace", ExceptionUtils.getStackTrace(t));
			msg.put("url", request.getRequestURL().toString());
			msg.put("method", request.getMethod());
			msg.put("query", request.getQueryString());
			msg.put("encoding", request.getCharacterEncoding());
			msg.put("contentType", request.getContentType());
			Enumeration<String> headerNames = request.getHeaderNames();
			StringBuilder headers = new StringBuilder();
			while (headerNames.hasMoreElements()) {
				String name = headerNames.nextElement();
				headers.append(name).append(":").append(request.getHeader(name)).append(";");
			}
			msg.put("headers", headers);
		} catch (Exception e) {
		}
		return msg;
	}

	/**
	 * Use {@link #resolveMessage(HttpServletRequest, Throwable, HttpStatus)} instead.
	 */
	@Deprecated
	protected String getDefaultDisplayMessage(HttpServletRequest request, Throwable t) {
		// With status fixed at 500, an unmapped exception resolves to the code
		// http.status.code.message.500.
		return resolveMessage(request, t, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	protected String resolveMessage(HttpServletRequest request, Throwable t, HttpStatus status) {
		String code = resolveMessageCode(t, status);
		String message = messageOf(localeOf(request), code);
		// A null or empty lookup falls back to the exception's own message, or to the code when
		// there is no exception. Since messageOf returns the code for undefined codes, an unknown
		// code like error.SQLException comes back as that literal text.
		return null == message || message.isEmpty() ? null == t ? code : t.getMessage() : message;
	}

	protected String resolveMessageCode(Throwable t, HttpStatus status) {
		String code = null;
		// Outer exception first: each throwable in the cause chain is offered to every mapper
		// before moving on to its cause.
		for (Throwable r = t; r != null; r = r.getCause()) {
			for (ExceptionCodeMappable mapper : codeMappers) {
				code = mapper.map(r);
				if (null != code) {
					return code;
				}
			}
		}
		// No mapper matched. A null status uses defalutMessageCode; otherwise, e.g., status 503
		// gives "http.status.code.message.503".
		return null == status ? defalutMessageCode : HTTP_STATUS_CODE_MESSAGE_PREFIX + status.value();
	}

	/**
	 * @return configured status or {@link HttpStatus#INTERNAL_SERVER_ERROR}
	 */
	protected HttpStatus resolveStatus(Throwable t) {
		HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
		for (Throwable r = t; r != null; r = r.getCause()) {
			// The fully qualified name is tried before the simple name. For example, a
			// RuntimeException caused by java.sql.SQLException with {"SQLException": 503} yields
			// 503. valueOf throws for a number HttpStatus doesn't define.
			Integer statusCode = exceptionHttpStatusMap.get(r.getClass().getName());
			statusCode = null == statusCode ? exceptionHttpStatusMap.get(r.getClass().getSimpleName()) : statusCode;
			if (null != statusCode) {
				status = HttpStatus.valueOf(statusCode);
				break;
			}
		}
		return status;
	}

	/**
	 * Use {@link #resolveMessageCode(Throwable, HttpStatus)} instead.
	 */
	@Deprecated
	protected String exceptionsMessageCodeOf(Throwable t) {
		return resolveMessageCode(t, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	protected String messageOf(Locale locale, String messageCode) {
		logger.debug("messageOf({}, {})", locale, messageCode);
		try {
			// A null code looks up defalutMessageCode. getMessage without a default throws for an
			// unknown code, and the catch turns that into returning the code itself, possibly
			// null.
			return msgsource.getMessage(null == messageCode ? defalutMessageCode : messageCode, null, locale);
		} catch (Throwable e) {
			logger.debug("UNDEFINED MESSAGE-CODE[{}]", e.getMessage());
			return messageCode;
		}
	}

	protected String defaultMessageOf(Locale locale) {
		return messageOf(locale, defalutMessageCode);
	}

	protected Locale localeOf(HttpServletRequest request) {
		Locale locale = null;
		// The first resolver that returns a locale wins; with no resolvers, or all returning null,
		// the JVM default locale is used.
		for (LocaleResolver localeResolver : localeResolvers) {
			if (null != (locale = localeResolver.resolveLocale(request))) {
				break;
			}
		}
		return null == locale ? Locale.getDefault() : locale;
	}
}
