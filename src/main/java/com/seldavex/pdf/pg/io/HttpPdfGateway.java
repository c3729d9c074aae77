/*
 * Talks to a remote PDF conversion service over HTTP, sending JSON bodies written with Jackson and
 * mapping JSON replies to Task, StatusHolder, String or HashMap. Every call goes through request,
 * which builds a new client with the options' timeout, accepts only status 200, and closes the
 * response and client afterwards. convert registers a task, then awaitCompletion polls getStatus
 * by object id until success, exhausted retries or the conversion timeout, fetching the full task
 * with getTask. Failures are wrapped as RegisterFailureException, RemoteRequestException or
 * MonitorFailureException depending on the entry point.
 */
package com.seldavex.pdf.pg.io;

import com.seldavex.common.util.Closer;
import com.seldavex.common.util.URLUtils;
import com.seldavex.pdf.pg.lang.MonitorFailureException;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.RegisterFailureException;
import com.seldavex.pdf.pg.lang.RemoteRequestException;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnitErrorHistory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpStatus;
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
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The pdf gateway implement via HTTP.
 * 
 * @see PdfGateways
 *
 */
public class HttpPdfGateway implements PdfGateway {
    /**
     * Request bodies are encoded in UTF-8.
     */
    private static final Charset DFLT_CHARSET = Charset.forName("utf-8");
    private ObjectMapper mapper = new ObjectMapper();
    protected final Logger log = LoggerFactory.getLogger(getClass());
    private HttpGatewayOptions options;

    public HttpPdfGateway(HttpGatewayOptions options) {
        super();
        this.options = options;
    }

    @Override
    public PdfTask register(PdfTask task) {
        try {
            Task ret = request(this.putBody(new HttpPost(this.options.toUriWith("/sydney/api/task/put")), task),
                    Task.class);
            // The result is null when the reply body is JSON null. convert turns that case into
            // its own RegisterFailureException.
            return ret;
        } catch (Throwable e) {
            // Catching Throwable wraps everything, so a RegisterFailureException from request
            // arrives here as the cause of another one.
            throw new RegisterFailureException(e);
        }
    }

    @Override
    public TaskStatus getStatus(IdType type, String id) {
        if (IdType.OBJECT_ID == type) {
            // UUID.fromString throws IllegalArgumentException for a malformed object id before any
            // request is sent. External ids are passed on unchecked.
            UUID.fromString(id);
        }
        return this.getStatus(new IdParam(type, id));
    }

    private TaskStatus getStatus(IdParam param) {
        TaskStatus ret = null;
        try {
            HttpPost post = new HttpPost(this.options.toUriWith("/sydney/api/task/status"));
            StatusHolder holder = request(this.putBody(post, param), StatusHolder.class);
            if (null != holder) {
                // A null holder leaves the status null. awaitCompletion treats null as neither
                // succeeded nor failed and keeps polling.
                ret = holder.getStatus();
            }
        } catch (Throwable e) {
            throw new RemoteRequestException(e);
        }

        return ret;
    }

    private <T extends HttpEntityEnclosingRequest> T putBody(T message, Object body)
            throws JsonGenerationException, JsonMappingException, IOException {
        String json = this.mapper.writeValueAsString(body);
        this.log.debug("body = {}", json);

        // The JSON is attached as the request entity and labelled as application/json, so the
        // server parses it as JSON.
        message.setEntity(new StringEntity(json, DFLT_CHARSET));
        message.addHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
        return message;
    }

    /**
     * Request to gateway
     */
    private <T> T request(HttpUriRequest request, Class<T> valueType) {
        // A fresh client is created for each call, so no connections are reused between polls. The
        // finally block below releases it.
        CloseableHttpClient client = this.createClient();
        CloseableHttpResponse response = null;
        try {
            this.log.debug("Requesting. {}", request);
            response = client.execute(request);
            this.log.debug("Response - {}", response.getStatusLine());
            if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                // Any status other than 200, including 201 or 204, fails the call, even for
                // status, task and error queries.
                throw new RegisterFailureException(response.getStatusLine().toString());
            }

            HttpEntity entity = response.getEntity();
            String responseText = EntityUtils.toString(entity);
            this.log.debug("responseText : {}", responseText);

            // map the text to given object
            return mapper.readValue(responseText, valueType);
        } catch (Exception e) {
            this.log.error("Error occurred = {}", e.getMessage(), e);
            // An existing RegisterFailureException, such as the non-200 case, is rethrown as is;
            // any other exception is wrapped once.
            throw (e instanceof RegisterFailureException) ?
                    RegisterFailureException.class.cast(e) : new RegisterFailureException(e);
        } finally {
            // This runs on both paths. The response is still null here if execute itself threw.
            Closer.close(response, client);
        }

    }

    private CloseableHttpClient createClient() {
        // The long value is narrowed to int milliseconds, and that one value is applied to all
        // three client timeouts.
        int timeout = (int) this.options.getTimeout();

        CloseableHttpClient client = HttpClientBuilder.create()
                .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(timeout)
                        .setConnectionRequestTimeout(timeout).setSocketTimeout(timeout).build())
                .build();

        return client;
    }

    @Override
    public PdfTask convert(PdfTask task) {
        if (!(task instanceof Task)) {
            // A null task also fails here, with nothing appended to the message.
            throw new IllegalArgumentException("unsupported type." + (null == task ? "" : task.getClass().getName()));
        }

        final Task registered = Task.class.cast(this.register(task));
        if (null == registered) {
            throw new RegisterFailureException("Failed to register task.");
        }

        try {
            return awaitCompletion(registered);
        } catch (Throwable e) {
            // TimeoutException, an interrupted sleep and request failures during polling all reach
            // the caller as MonitorFailureException.
            throw new MonitorFailureException(e);
        }
    }

    @Override
    public Task getTask(IdType type, String id) {
        try {
            return this.getTask(new IdParam(type, id));
        } catch (IOException e) {
            // Only serialization IOExceptions are wrapped here. Request failures already arrive as
            // RegisterFailureException.
            throw new RemoteRequestException(e);
        }
    }

    @Override
    public String ping() {
        // The GET reply is parsed by Jackson into a String, so the body must be a JSON string
        // value.
        return this.request(new HttpGet(this.options.toUriWith("/ping")), String.class);
    }

    /**
     * @param param Id type and Id string for finding.
     */
    private Task getTask(IdParam param) throws JsonGenerationException, JsonMappingException, IOException {
        HttpPost post = new HttpPost(this.options.toUriWith("/sydney/api/task/get"));

        return request(this.putBody(post, param), Task.class);
    }

    /**
     * @param task Registered task to poll until it completes or finally fails.
     */
    private PdfTask awaitCompletion(Task task)
            throws TimeoutException, JsonGenerationException, JsonMappingException, IOException {

        // Polling always uses the object id assigned at registration, not any external id.
        final IdParam param = new IdParam(IdType.OBJECT_ID, task.getOid()
                                                                .toString());

        final long period = this.options.getPollingPeriod();

        // acc counts only sleep time, not request time. With the defaults, 1800000 / 3000 = 600
        // steps, so up to 601 status checks run, and real elapsed time is longer than the timeout.
        for (long acc = 0; this.options.getConversionTimeout() >= acc; acc += period) {
            final TaskStatus status = this.getStatus(param);
            if (null != status && status.isSucceeded()) {
                return this.getTask(param);
            }

            if (null != status && status.isFailed()) {
                Task failed = this.getTask(param);
                // While retries remain, for example 1 of 3, polling continues. Once retryCount
                // reaches maxRetryCount, for example 3 of 3, the failed task is returned instead
                // of an exception.
                if (failed.getRetryCount() >= failed.getMaxRetryCount()) {
                    return failed;
                }

            }

            try {
                TimeUnit.MILLISECONDS.sleep(this.options.getPollingPeriod());
            } catch (InterruptedException e) {
                // An interruption ends polling, and convert wraps it in MonitorFailureException.
                throw new RuntimeException(e);
            }
        }

        // Reached only after acc exceeds the conversion timeout without a final state.
        throw new TimeoutException();
    }

    @Override
    public Collection<TaskUnitErrorHistory> getErrors(IdType type, String id) {
        return this.getErrors(new IdParam(type, id));
    }

    public Collection<TaskUnitErrorHistory> getErrors(IdParam param) {
        try {
            String query = URLUtils.toUrlQuery(param);
            // Unlike the other queries, the id goes in the query string of a GET, not in a JSON
            // body.
            String uri = this.options.toUriWith("/sydney/api/task/errors").toString() + "?" + query;

            HashMap result = this.request(new HttpGet(uri), HashMap.class);
            // The reply is read as a generic map, and only its "errors" entry is converted to the
            // typed collection.
            return null == result ? null : (Collection<TaskUnitErrorHistory>) this.mapper.convertValue(result.get("errors"),
                    new TypeReference<Collection<TaskUnitErrorHistory>>() {});
        } catch (Throwable e) {
            throw new RemoteRequestException(e);
        }

    }

}
