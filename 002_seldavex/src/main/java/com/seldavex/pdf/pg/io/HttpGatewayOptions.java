/*
 * Carries what an HTTP gateway needs to reach its server: a host and port fixed at construction,
 * plus three millisecond settings with defaults and fluent setters that return this. The settings
 * are a per-request timeout (30 s), an overall conversion timeout (30 min) and a polling period
 * (3000 ms). HttpPdfGateway reads the timeouts when building each client and when polling.
 * toUriWith turns a path into the http URI for each call.
 */
package com.seldavex.pdf.pg.io;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

public class HttpGatewayOptions implements PdfGatewayOptions {
    private final String host;
    private final int port;
    /**
     * The gateway narrows this to int and uses it for the connect, connection-request and socket
     * timeouts of every client. The default is 30000 ms.
     */
    private long timeout = TimeUnit.SECONDS.toMillis(30);
    /**
     * Bounds the total sleep time while polling, 1800000 ms by default.
     */
    private long conversionTimeout = TimeUnit.MINUTES.toMillis(30);
    private long pollingPeriod = 3000;

    public HttpGatewayOptions(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public HttpGatewayOptions(String host) {
        // Without a port, the standard HTTP port 80 is used.
        this(host, 80);
    }

    public static HttpGatewayOptions create(String host) {
        return new HttpGatewayOptions(host);
    }

    public static HttpGatewayOptions create(String host, int port) {
        return new HttpGatewayOptions(host, port);
    }

    /**
     * @return the host
     */
    public String getHost() {
        return this.host;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return this.port;
    }

    @Override
    public long getTimeout() {
        return this.timeout;
    }

    @Override
    public long getConversionTimeout() {
        return this.conversionTimeout;
    }

    /**
     * @return the pollingPeriod
     */
    public long getPollingPeriod() {
        return this.pollingPeriod;
    }

    public HttpGatewayOptions conversionTimeout(long timeout) {
        this.conversionTimeout = timeout;
        return this;
    }

    public HttpGatewayOptions timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpGatewayOptions timeout(long duration, TimeUnit unit) {
        // Converts to milliseconds first, so timeout(2, MINUTES) stores 120000.
        return this.timeout(unit.toMillis(duration));
    }

    public HttpGatewayOptions pollingPeriod(long pollingPeriod) {
        this.pollingPeriod = pollingPeriod;
        return this;
    }

    public URI toUriWith(String path) {
        URI ret = null;
        try {
            ret = new URI("http", null, this.host, this.port, path, null, null);
        } catch (URISyntaxException e) {
            // ignoreable case.
            ret = URI.create("http://" + this.host + ":" + this.port + path);
        }

        return ret;
    }

    @Override
    public String toString() {
        // Only host, port and timeout appear here; conversionTimeout and pollingPeriod are
        // omitted.
        return super.toString() + " [host=" + host + ", port=" + port + ", timeout=" + timeout + "]";
    }
}
