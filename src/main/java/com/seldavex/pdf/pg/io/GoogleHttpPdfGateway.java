/*
 * Implements the same remote calls as the Apache gateway with the Google HTTP client. Register,
 * getStatus and getTask POST JSON bodies, while getErrors and ping use GET. Requests come from a
 * per-instance factory built on one static transport shared by all instances, and the factory sets
 * connect and read timeouts on each request. request runs the call and demands status 200, and
 * requestJson maps the body; both report failures as RegisterFailureException, which the public
 * methods then rewrap in different ways.
 */
package com.seldavex.pdf.pg.io;

import com.seldavex.common.util.URLUtils;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.PgTracer;
import com.seldavex.pdf.pg.lang.RegisterFailureException;
import com.seldavex.pdf.pg.lang.RemoteRequestException;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleHttpPdfGateway extends AbstractHttpPdfGateway {
	private static final Logger logger = LoggerFactory.getLogger(GoogleHttpPdfGateway.class);

	static HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

	protected HttpRequestFactory factory;

	public GoogleHttpPdfGateway(HttpGatewayOptions options) {
		super();
		this.options = options;

		// The timeout is narrowed to int once and captured by the initializer, so later changes to
		// the options do not reach this gateway's requests.
		final int timeout = (int) options.getTimeout();
		this.factory = HTTP_TRANSPORT.createRequestFactory(new HttpRequestInitializer() {
			public void initialize(HttpRequest request) throws IOException {
				request.setConnectTimeout(timeout);
				request.setReadTimeout(timeout);
			}
		});
	}

	@Override
	public PdfTask register(PdfTask task) {
		try {
			return requestJson(putBody("POST", options.toUriWith("/pdf-gateway/api/task/put"), task), Task.class);
		} catch (Throwable e) {
			// Failures are wrapped in a RegisterFailureException and passed through the tracer
			// with the task recorded; whatever error returns is thrown.
			throw PgTracer.create().code().resource().register().failed().end().snapshot("task", task).message("Failed to register the task.").error(new RegisterFailureException(e));
		}
	}

	@Override
	public TaskStatus getStatus(IdParam param) {
		try {
			StatusHolder holder = requestJson(putBody("POST", options.toUriWith("/pdf-gateway/api/task/status"), param), StatusHolder.class);
			return null == holder ? null : holder.getStatus();
		} catch (Throwable e) {
			// A RegisterFailureException from requestJson is wrapped here as a
			// RemoteRequestException.
			throw new RemoteRequestException(e);
		}
	}

	@Override
	public String ping() {
		try {
			HttpRequest pingRequest = factory.buildGetRequest(new GenericUrl(options.toUriWith("/ping")));
			// Unlike the Apache gateway, the ping body is parsed by the JSON mapper into a String,
			// so it must be a JSON string value.
			return requestJson(pingRequest, String.class);
		} catch (Throwable e) {
			throw new RemoteRequestException(e);
		}
	}

	@Override
	public Task getTask(IdParam param) {
		try {
			return requestJson(putBody("POST", options.toUriWith("/pdf-gateway/api/task/get"), param), Task.class);
		} catch (IOException e) {
			throw new RemoteRequestException(e);
		}
	}

	@Override
	public Collection<TaskUnitErrorHistory> getErrors(IdParam param) {
		try {
			String query = URLUtils.toUrlQuery(param);
			String uri = options.toUriWith("/pdf-gateway/api/task/errors").toString() + "?" + query;
			PgTaskErrors result = requestJson(factory.buildGetRequest(new GenericUrl(uri)), PgTaskErrors.class);
			return null == result ? null : result.getErrors();
		} catch (Throwable e) {
			throw new RemoteRequestException(e);
		}
	}

	/**
	 * The body is serialized to JSON, encoded as UTF-8 bytes and sent as application/json content
	 * with the given HTTP method.
	 */
	private HttpRequest putBody(String method, URI uri, Object body) throws IOException {
		String json = mapper.writeValueAsString(body);
		InputStreamContent content = new InputStreamContent("application/json", new ByteArrayInputStream(json.getBytes(DFLT_CHARSET)));
		return factory.buildRequest(method, new GenericUrl(uri), content);
	}

	private <T> T requestJson(HttpRequest request, Class<T> valueType) {
		try {
			String responseText = request(request);
			return mapper.readValue(responseText, valueType);
		} catch (Exception e) {
			throw (e instanceof RegisterFailureException) ? RegisterFailureException.class.cast(e) : new RegisterFailureException(e);
		}
	}

	private String request(HttpRequest request) {
		HttpResponse response = null;
		try {
			response = request.execute();
			if (200 != response.getStatusCode()) {
				// The connection is released before throwing, and the exception message is just
				// the numeric status code.
				response.disconnect();
				throw new RegisterFailureException(String.valueOf(response.getStatusCode()));
			}
			return response.parseAsString();
		} catch (Exception e) {
			throw (e instanceof RegisterFailureException) ? RegisterFailureException.class.cast(e) : new RegisterFailureException(e);
		}
	}
}
