/*
 * Opens an ehttp resource by decoding it into an HTTP request, running that request once in the
 * constructor, and serving the reply's body and headers. The response is held for the object's
 * life: inputStream reads its entity, meta exposes its status line and headers, and resourceName
 * derives a file name from them. close shuts down the connection manager that holds the
 * connection.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.UnimplementedFunctionException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class SeldavexHttpResourceProvider extends BaseResourceProvider {
	/*
	 *	Handles "ehttp" URIs (see SeldavexHttpUri): the query carries the target url,
	 *  the request headers and optional queries as JSON.
	 */
	static List<String> supportedProtocols = Arrays.asList(new String[] {"ehttp"});
	private DefaultHttpClient httpClient;
	private HttpResponse response ;
	private Map<String, Collection<String>> metaMap = new HashMap<String, Collection<String>>();
	
	/**
	 * Leaves client and response unset; inputStream needs the response set by the other
	 * constructor, while close tolerates the unset client.
	 */
	public SeldavexHttpResourceProvider() {
	}
	
	/**
	 * Redirects are followed for any method, and both connect and read timeouts are 10000 ms. If
	 * execution fails, the connection manager is shut down before rethrowing, since the caller
	 * gets no object to close.
	 */
	public SeldavexHttpResourceProvider(URI uri) throws IOException, URISyntaxException {
		super(uri);
		httpClient = new DefaultHttpClient(new BasicClientConnectionManager());
		httpClient.setRedirectStrategy(new LaxRedirectStrategy());
		HttpUriRequest request = SeldavexHttpUri.of(uri).getHttpRequest();
		HttpParams params = request.getParams();
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000)
			  .setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		try {
			response = httpClient.execute(request);
		} catch (IOException e) {
			httpClient.getConnectionManager().shutdown();
			throw e;
		}
		setMetaMap(response.getAllHeaders());
	}
	
	/**
	 * The status line is stored under the null key, for example "HTTP/1.1 200 OK"; repeated
	 * headers with the same name collect their values in arrival order under one key.
	 */
	private void setMetaMap(Header[] headers) {
		Collection<String> values = new ArrayList<String>();
		String key;
		values.add(response.getStatusLine().toString().trim());
		metaMap.put(null, values);
		for (Header header : headers) {
			key = header.getName(); 
			if (metaMap.containsKey(key)) {
				values = metaMap.get(key);
			} else {
				values = new ArrayList<String>();
			}
			values.add(header.getValue());
			metaMap.put(key, values);
		}
	}
	
	@Override
	public InputStream inputStream() throws IOException {
		return inputStream(uri);
	}

	/**
	 * The uri argument is not used; the body comes from the response fetched in the constructor.
	 */
	public InputStream inputStream(URI uri) throws IOException {
		return new BufferedInputStream(response.getEntity().getContent());
	}

	@Override
	public boolean isDirectory() throws IOException {
		return isDirectory(uri);
	}
	
	public boolean isDirectory(URI uri) throws IOException {
		throw new UnimplementedFunctionException("URL Resource Provider doesn't support isDirectory method");
	}

	@Override
	public List<URI> children() throws IOException {
		return children(uri);
	}
	
	public List<URI> children(URI parent) throws IOException {
		throw new UnimplementedFunctionException("URL Resource Provider doesn't support children method");
	}

	@Override
	public Collection<String> supportedSchemes() {
		return supportedProtocols;
	}
	
	@Override
	public Map<String, Collection<String>> meta() {
		return metaMap;
	}
	
	@Override
	public void close() throws IOException { 
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	@Override
	public String resourceName() {
		String header, fileName = null;
		Collection<String> c = metaMap.get("Content-Disposition");
		
		if (Is.notEmpty(c)) {
			header = c.iterator().next(); 
		} else {
			header = null;
		}
		
		if (Is.notEmpty(header) && header.matches("(?i)^.*filename=\"?([^\";]+)\"?.*$")) {
			// For example, attachment; filename="report.pdf" gives report.pdf. A header without
			// filename= does not match and is not used.
			fileName = header.replaceFirst("(?i)^.*filename=\"?([^\";]+)\"?.*$", "$1");
		}
		
		if (Is.empty(fileName)) {
			fileName = SeldavexHttpUri.of(uri).getUrl().getPath();
		}
		return fileName;
	}

}
