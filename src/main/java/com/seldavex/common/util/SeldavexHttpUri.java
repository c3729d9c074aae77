/*
 * Models an HTTP request as method, http or https URL, headers and query parameters, and converts
 * it to and from an ehttp URI whose path carries the method and whose query holds url, headers and
 * queries as parameters with JSON values. of(URI) parses such a URI and passes its parts through
 * the setters, which validate the method and scheme and move any query found in the URL into the
 * query map. getHttpRequest turns the model into an Apache HttpClient request, sending queries in
 * the URL for methods without a body and as a JSON body otherwise.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.net.uri.Uri;
import com.seldavex.common.net.uri.UriQuery;
import com.seldavex.common.util.collection.Plural;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class SeldavexHttpUri {
	private final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(SeldavexHttpUri.class);
	/**
	 * Scheme of the encoded form and the names of its query parameters, read by of(URI) and
	 * written by toURI.
	 */
	public static abstract class Keys {
		public static final String SCHEME = "ehttp";
		public static final String URL = "url";
		public static final String HEADERS = "headers";
		public static final String QUERIES = "queries";
	}
	
	public static abstract class Methods {
		public static final String GET = "GET";
		public static final String POST = "POST";
		public static final String HEAD = "HEAD";
		public static final String PUT = "PUT";
		public static final String DELETE = "DELETE";
		public static final String CONNECT = "CONNECT";
		public static final String OPTIONS = "OPTIONS";
		public static final String TRACE = "TRACE";
		public static final String PATCH = "PATCH";
	}

	/**
	 * Allowed method names, all uppercase; setMethod checks membership before uppercasing, so a
	 * lowercase name such as get does not match.
	 */
	private final Set<String> methods = new HashSet<String>(Arrays.asList(
			Methods.GET, Methods.POST, Methods.HEAD, 
			Methods.PUT, Methods.DELETE, Methods.CONNECT, 
			Methods.OPTIONS, Methods.TRACE, Methods.PATCH
	));
	private final List<String> supportedProtocols = Arrays.asList("http", "https");
	private String method;
	private java.net.URI url;
	private Map<String, String> headers;
	private Map<String, List<String>> queries; // optional

	/**
	 * Order matters: setUrl merges the URL's own query into the map first, and queries then adds
	 * the explicit parameters on top rather than replacing them.
	 */
	protected SeldavexHttpUri(String method, URI url, Map<String, String> headers, Map<String, List<String>> queries) {
		setMethod(method);
		setUrl(url);
		setHeaders(headers);
		queries(queries);
		logger.debug(
			"SeldavexHttpUri created! method : {}, url : {}, headers : {}, queries : {}\ngenerated uri : {}", 
			this.method, this.url, this.headers, this.queries, toUriString());
	}

	public static SeldavexHttpUri of(String method, URI url, Map<String, String> headers, Map<String, List<String>> queries) {
		return new SeldavexHttpUri(method, url, headers, queries);
	}
	public static SeldavexHttpUri of(URI url, Map<String, String> headers) {
		return of(Methods.GET, url, headers);
	}
	public static SeldavexHttpUri of(String method, URI url, Map<String, String> headers) {
		return of(method, url, headers, null);
	}
	
	public static boolean isEhttp(URI uri) {
		return uri.getScheme().equals(Keys.SCHEME);
	}
	
	public static SeldavexHttpUri of(URI seldavexHttpUri) {
		if (isEhttp(seldavexHttpUri) == false) {
			Tracer.create()
				.snapshot("uri", seldavexHttpUri)
				.message("Given uri does not start with \"ehttp\"")
				.fire(new InvalidArgumentException());
		}

		Uri originUri = Uri.of(seldavexHttpUri);
		UriQuery eQuery = originUri.getQuery();
		
		// A path such as /POST keeps its leading slash here; setMethod strips it.
		String method = seldavexHttpUri.getPath();
		
		URI url = URI.create(eQuery.getValue(Keys.URL));
		// Headers and queries are JSON text inside the query parameters, as written by toURI.
		Map<String, String> headers = FormatUtils.fromJson(eQuery.getValue(Keys.HEADERS), HashMap.class);
		Map<String, List<String>> queries = FormatUtils.fromJson(eQuery.getValue(Keys.QUERIES), HashMap.class);
		return of(method, url, headers, queries);
	}
	

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		if (method.startsWith("/")) {
			method = method.substring(1);
		}
		
		if (methods.contains(method) == false) {
			Tracer.create()
				.snapshot("method", method)
				.snapshot("http standard method list", methods)
				.message("This method is not one of the http standard method list")
				.fire(new IllegalArgumentException());
		}
		
		this.method = method.toUpperCase();
	}

	public URI getUrl() {
		return url;
	}

	public void setUrl(URI url) {
		Uri originUrl = Uri.of(url);
		String scheme = originUrl.getScheme().toString();
		
		// Only http and https are accepted as target schemes.
		if (supportedProtocols.contains(scheme) == false) {
			Tracer.create()
				.snapshot("scheme", scheme)
				.snapshot("supported scheme list", supportedProtocols)
				.message("This scheme is unsupported one")
				.fire(new IllegalArgumentException());
		}
		
		UriQuery uriQuery = originUrl.getQuery();
		if (url.getQuery() != null || uriQuery != null) {
			queries(originUrl.getQuery().getParameters());
		}
		
		try {
			this.url = new URI(url.getScheme(), url.getAuthority(), url.getPath(), null, null);
		} catch (URISyntaxException e) {
			Tracer.create().snapshots("Input URI", url)
							.message("Parsing failed from URI")
							.fire(e);
		}
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, List<String>> getQueries() {
		return queries;
	}

	/**
	 * The leading ? of UriQuery's text is removed because the URI constructor in generateURI adds
	 * its own.
	 */
	public String getQueriesString() {
		String result = UriQuery.of(queries).toString();
		if (result.startsWith("?")) {
			result = result.substring(1);
		}
		return result;
	}
	
	/**
	 * Replaces the map, unlike queries(...) and query(...), which merge into it.
	 */
	public void setQueries(Map<String, List<String>> queries) {
		this.queries = queries;
	}
	
	public SeldavexHttpUri method(String method) {
		setMethod(method);
		return this;
	}
	
	public SeldavexHttpUri url(URI url) {
		setUrl(url);
		return this;
	}
	
	/**
	 * Merges into the existing headers; a key already present gets the new value.
	 */
	public SeldavexHttpUri headers(Map<String, String> headers) {
		assureHeaders();
		this.headers.putAll(headers);
		return this;
	}
	
	public SeldavexHttpUri headers(String... keyValuePairs) {
		headers(Plural.asMap((Object[])keyValuePairs));
		return this;
	}

	public SeldavexHttpUri header(String key, String value) {
		assureHeaders();
		headers.put(key, value);
		return this;
	}

	/**
	 * A null map leaves the parameters unchanged; otherwise values are added per key through
	 * UriQuery, and the resulting parameter map replaces the field.
	 */
	public SeldavexHttpUri queries(Map<String, List<String>> queries) {
		if (queries == null) return this;
		
		assureQueries();
		UriQuery uriQueries = UriQuery.of(this.queries);
		for (String key : queries.keySet()) {
			uriQueries.addValues(key, queries.get(key));
		}
		this.queries = uriQueries.getParameters();
		return this;
	}
	
	public SeldavexHttpUri queries(UriQuery queries) {
		queries(queries.getParameters());
		return this;
	}
	
	/**
	 * Each key of the map that Plural.asMap builds from the arguments is added one value at a time
	 * through query.
	 */
	public SeldavexHttpUri queries(String... keyValuePairs) {
		Map<String, String> query = Plural.asMap((Object[])keyValuePairs);
		for (String key : query.keySet()) {
			query(key, query.get(key));
		}
		return this;
	}
	
	public SeldavexHttpUri query(String key, String value) {
		assureQueries();
		UriQuery uriQueries = UriQuery.of(this.queries);
		uriQueries.addValue(key, value);
		this.queries = uriQueries.getParameters();
		return this;
	}
	
	private void assureHeaders() {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
	}
	
	private void assureQueries() {
		if (queries == null) {
			queries = new HashMap<String, List<String>>();
		}
	}

	@Override
	public String toString() {
		return toUriString();
	}
	
	public String toUriString() {
		return toURI().toString();
	}

	/**
	 * Query parameters are left out when empty, so an instance without queries encodes to a URI
	 * with only the url and headers parameters.
	 */
	public URI toURI() {
		Map<String, List<String>> queryMap = new HashMap<String, List<String>>();
		queryMap.put(Keys.URL, Plural.asList(url.toString()));
		queryMap.put(Keys.HEADERS, Plural.asList(FormatUtils.toJson(headers)));
		if (Is.notEmpty(queries)) {
			queryMap.put(Keys.QUERIES, Plural.asList(FormatUtils.toJson(queries)));
		}
		
		return Uri.create()
			.scheme(Keys.SCHEME)
			.path(method)
			.query(UriQuery.of(queryMap))
			.toURI();		
	}
	
	public URI generateURI() {
		return generateURI(isSupportRequestBody());
	}
	
	/**
	 * Body methods leave the query out of the URL because generateHttpRequest sends the queries as
	 * a JSON body instead; other methods get them as the query string. The fragment is dropped in
	 * both cases.
	 */
	private URI generateURI(boolean isSupportRequestBody) {
		String query = isSupportRequestBody ? null : getQueriesString();
		try {
			return new URI(url.getScheme(),
							url.getAuthority(),
							url.getPath(),
							query,
							null);
		} catch (URISyntaxException e) {
			Tracer.create()
				.message("generateURI fail! Wrong parameter, please check.")
				.fire(e);
			return null;
		}
	}
	
	/**
	 * Only HEAD is treated as having no response body.
	 */
	public boolean hasResponse() {
		boolean result;
		if (method.equals(Methods.HEAD)) {
			result = false;
		} else {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * GET, HEAD, DELETE, TRACE and OPTIONS carry no body; POST, PUT, PATCH and CONNECT do. CONNECT
	 * is reported to Tracer first, and any other name is reported as not found.
	 */
	private boolean isSupportRequestBody() {
		boolean isSupportRequestBody = false;
		if (Is.equals(method, Methods.CONNECT)) {
			Tracer.create().snapshots("Method", method).message("httpClient didn't support this method").fire();
		}
		
		if (Any.is(method, Methods.GET, Methods.HEAD, Methods.DELETE, Methods.TRACE, Methods.OPTIONS)) {
			isSupportRequestBody = false;
		} else if (Any.is(method, Methods.POST, Methods.PUT, Methods.CONNECT, Methods.PATCH)) {
			isSupportRequestBody = true;
		} else {
			Tracer.create().snapshots("Method", method).message("Http method not found.").fire();
		}
		
		return isSupportRequestBody;
	}
	
	/**
	 * Every header is copied onto the request; for body methods the request is cast to the
	 * entity-enclosing type, which holds for POST, PUT and PATCH, and the query map is serialised
	 * to JSON as the body.
	 */
	private HttpUriRequest generateHttpRequest(HttpUriRequest request, boolean isSupport) {
		Iterator<String> iterator = headers.keySet().iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();
			request.addHeader(key, headers.get(key));
		}
		
		if (isSupport) {
			HttpEntityEnclosingRequestBase httpEntityRequest;
			httpEntityRequest = (HttpEntityEnclosingRequestBase) request;
			try {
				httpEntityRequest.setEntity(new StringEntity(FormatUtils.toJson(queries)));
			} catch (UnsupportedEncodingException e) {
				Tracer.create().message("FormatUtils Error!").fire(e);
			}
			return httpEntityRequest;
		}
		return request;
	}
	
	/**
	 * Decides body support once and uses it both for the URI and for the body, so queries appear
	 * in exactly one place.
	 */
	public HttpUriRequest getHttpRequest() {
		HttpUriRequest request = null;
		boolean isSupport = isSupportRequestBody();
		URI generatedURI = generateURI(isSupport);

		if (Is.equals(method, Methods.GET)) {
			request = new HttpGet(generatedURI);
		} else if (Is.equals(method, Methods.HEAD)) {
			request = new HttpHead(generatedURI);
		} else if (Is.equals(method, Methods.POST)) {
			request = new HttpPost(generatedURI);
		} else if (Is.equals(method, Methods.PUT)) {
			request = new HttpPut(generatedURI);
		} else if (Is.equals(method, Methods.DELETE)) {
			request = new HttpDelete(generatedURI);
		} else if (Is.equals(method, Methods.OPTIONS)) {
			request = new HttpOptions(generatedURI);
		} else if (Is.equals(method, Methods.TRACE)) {
			request = new HttpTrace(generatedURI);
		} else if (Is.equals(method, Methods.PATCH)) {
			request = new HttpPatch(generatedURI);
		}
		
		return generateHttpRequest(request, isSupport);
	}

	/**
	 * Two instances are equal when queries, headers, method and URL each match as pairs.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SeldavexHttpUri)) {
			return false;
		}
		
		SeldavexHttpUri another = (SeldavexHttpUri) obj;

		return All.isEqualPairs(
			queries, another.getQueries(), 
			headers, another.getHeaders(),
			method , another.getMethod() ,
			url    , another.getUrl()
		);
	}
}
