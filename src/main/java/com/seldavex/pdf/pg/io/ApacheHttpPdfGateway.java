/*
 * Implements the gateway's remote calls with the Apache HTTP client. Register, getStatus and
 * getTask POST their argument as a JSON body, while getErrors and ping use GET. Each call goes
 * through request, which opens a fresh client with the configured timeout, demands status 200 and
 * returns the body text; requestJson then maps that text into the expected type. Failures surface
 * as RemoteRequestException, except in register, which hands them to the tracer.
 */
package com.seldavex.pdf.pg.io;

import com.seldavex.common.util.Closer;
import com.seldavex.common.util.URLUtils;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.PgTracer;
import com.seldavex.pdf.pg.lang.RegisterFailureException;
import com.seldavex.pdf.pg.lang.RemoteRequestException;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.io.IOException;
import java.util.Collection;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApacheHttpPdfGateway extends AbstractHttpPdfGateway {
	private static final Logger logger = LoggerFactory.getLogger(ApacheHttpPdfGateway.class);

	public ApacheHttpPdfGateway(HttpGatewayOptions options) {
		super();
		this.options = options;
	}

	@Override
	public PdfTask register(PdfTask task) {
		try {
			return requestJson(putBody(new HttpPost(options.toUriWith("/pdf-gateway/api/task/put")), task), Task.class);
		} catch (Throwable e) {
			// Any failure, including a RemoteRequestException from the request, is wrapped in a
			// RegisterFailureException and passed through the tracer with the task recorded;
			// whatever error returns is thrown.
			throw PgTracer.create().code().resource().register().failed().end().snapshot("task", task).message("Failed to register the task.").error(new RegisterFailureException(e));
		}
	}

	@Override
	public TaskStatus getStatus(IdParam param) {
		try {
			StatusHolder holder = requestJson(putBody(new HttpPost(options.toUriWith("/pdf-gateway/api/task/status")), param), StatusHolder.class);
			// The status arrives wrapped in a StatusHolder; a null mapping yields null, which
			// awaitCompletion treats as not finished.
			return null == holder ? null : holder.getStatus();
		} catch (Throwable e) {
			throw new RemoteRequestException(e);
		}
	}

	@Override
	public String ping() {
		try {
			// Returns the raw body text of GET /ping without JSON mapping.
			return request(new HttpGet(options.toUriWith("/ping")));
		} catch (Throwable e) {
			throw new RemoteRequestException(e);
		}
	}

	@Override
	public Task getTask(IdParam param) {
		try {
			return requestJson(putBody(new HttpPost(options.toUriWith("/pdf-gateway/api/task/get")), param), Task.class);
		} catch (IOException e) {
			throw new RemoteRequestException(e);
		}
	}

	@Override
	public Collection<TaskUnitErrorHistory> getErrors(IdParam param) {
		try {
			// The id parameter travels as a URL query string appended to the errors path, not as a
			// body.
			String query = URLUtils.toUrlQuery(param);
			String uri = options.toUriWith("/pdf-gateway/api/task/errors").toString() + "?" + query;
			PgTaskErrors result = requestJson(new HttpGet(uri), PgTaskErrors.class);
			return null == result ? null : result.getErrors();
		} catch (Throwable e) {
			throw new RemoteRequestException(e);
		}
	}

	private <T extends HttpEntityEnclosingRequest> T putBody(T message, Object body) throws JsonGenerationException, JsonMappingException, IOException {
		String json = mapper.writeValueAsString(body);
		message.setEntity(new StringEntity(json, DFLT_CHARSET));
		message.addHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
		return message;
	}

	/**
	 * A RemoteRequestException from request is rethrown unchanged so it is not wrapped twice;
	 * mapping errors are wrapped.
	 */
	private <T> T requestJson(HttpUriRequest request, Class<T> valueType) {
		try {
			String responseText = request(request);
			return mapper.readValue(responseText, valueType);
		} catch (Exception e) {
			throw (e instanceof RemoteRequestException) ? RemoteRequestException.class.cast(e) : new RemoteRequestException(e);
		}
	}

	/**
	 * Any status other than exactly 200, other 2xx codes included, is an error carrying the status
	 * line.
	 */
	private String request(HttpUriRequest request) {
		CloseableHttpClient client = createClient();
		CloseableHttpResponse response = null;
		try {
			response = client.execute(request);
			if (200 != response.getStatusLine().getStatusCode()) {
				throw new RemoteRequestException(response.getStatusLine().toString());
			}
			return EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			throw (e instanceof RemoteRequestException) ? RemoteRequestException.class.cast(e) : new RemoteRequestException(e);
		} finally {
			// The response and this call's own client are both closed whether the call succeeded
			// or failed.
			Closer.close(response, client);
		}
	}

	private CloseableHttpClient createClient() {
		// The single millisecond timeout is narrowed to int and applies to connecting, obtaining a
		// pooled connection and socket reads.
		int timeout = (int) options.getTimeout();
		return HttpClientBuilder.create().setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(timeout).setConnectionRequestTimeout(timeout).setSocketTimeout(timeout).build()).build();
	}
}
