/*
 * Holds the settings of the HTTP gateways: a fixed host and port plus mutable timeouts, polling
 * period and client library. These are set through chained methods that return the same instance.
 * toUriWith turns the host and port into plain http URIs for each endpoint path.
 */
package com.seldavex.pdf.pg.io;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

public class HttpGatewayOptions implements PdfGatewayOptions {

	public enum HttpClientLib {
		APACHE, GOOGLE
	}

	private final String host;
	private final int port;
	/**
	 * Defaults in milliseconds: 30,000 per request, 1,800,000 for a whole conversion and 3,000
	 * between polls.
	 */
	private long timeout = TimeUnit.SECONDS.toMillis(30);
	private long conversionTimeout = TimeUnit.MINUTES.toMillis(30);
	private long pollingPeriod = 3000;
	private HttpClientLib httpClientLib = HttpClientLib.APACHE;

	public HttpGatewayOptions(String host, int port) {
		super();
		this.host = host;
		this.port = port;
	}

	public HttpGatewayOptions(String host) {
		// Without a port, 80 is used.
		this(host, 80);
	}

	public static HttpGatewayOptions create(String host) {
		return new HttpGatewayOptions(host);
	}

	public static HttpGatewayOptions create(String host, int port) {
		return new HttpGatewayOptions(host, port);
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public long getTimeout() {
		return timeout;
	}

	public long getConversionTimeout() {
		return conversionTimeout;
	}

	public long getPollingPeriod() {
		return pollingPeriod;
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
		return timeout(unit.toMillis(duration));
	}

	public HttpGatewayOptions pollingPeriod(long pollingPeriod) {
		this.pollingPeriod = pollingPeriod;
		return this;
	}

	public HttpClientLib getHttpClientLib() {
		return httpClientLib;
	}

	public HttpGatewayOptions setHttpClientLib(HttpClientLib httpClientLib) {
		this.httpClientLib = httpClientLib;
		return this;
	}

	public URI toUriWith(String path) {
		try {
			return new URI("http", null, host, port, path, null, null);
		} catch (URISyntaxException e) {
			return URI.create("http://" + host + ":" + port + path);
		}
	}
}
