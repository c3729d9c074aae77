/*
 * Wraps a User-Agent header value and classifies it with case-sensitive substring checks, one per
 * browser, which getBrowser combines into a single Browser value, falling back to OTHER. The
 * string must be set before any check runs, because each check calls contains on it and a null
 * value throws NullPointerException.
 */
package com.seldavex.common.net.http;

import com.seldavex.common.util.collection.Plural;

import java.util.Map;

public class HttpUserAgent {
	public static final String HTTP_HEADER_NAME_USER_AGENT = "User-Agent";
	
	private String userAgent;

	public HttpUserAgent() { }
	public HttpUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public static HttpUserAgent of(String userAgent) {
		return new HttpUserAgent(userAgent);
	}
	
	public static HttpUserAgent create() {
		return new HttpUserAgent();
	}
	
	/**
	 * Each check is independent, so one user agent string can satisfy several of them at once.
	 */
	public boolean isEdge() {
		return userAgent.contains("Edge");
	}
	public boolean isIE() {
		return userAgent.contains("MSIE") || userAgent.contains("Trident");
	}
	public boolean isChrome() {
		return userAgent.contains("Chrome");
	}
	public boolean isFirefox() {
		return userAgent.contains("Firefox");
	}
	public boolean isSafari() {
		return userAgent.contains("Safari");
	}
	public boolean isOpera() {
		return userAgent.contains("OPR");
	}
	public boolean isVivaldi() {
		return userAgent.contains("Vivaldi");
	}
	public String getBrowserName() {
		return String.valueOf(getBrowser());
	}
	public Browser getBrowser() {
		// Because the keys are Boolean, the map holds at most two entries, and every matching
		// check lands on the same true key; when several match, which browser remains depends on
		// how Plural.asMap treats repeated keys.
		Map<Boolean, Browser> map = Plural.asMap(
				isFirefox(), Browser.FIREFOX,
				isIE(), Browser.IE,
				isSafari(), Browser.SAFARI,
				isChrome(), Browser.CHROME,
				isOpera(), Browser.OPERA,
				isEdge(), Browser.EDGE
				);
		Browser browser = map.get(true);
		// No check matched, so there is no true entry.
		if(browser==null) {
			browser = Browser.OTHER;
		}
		return browser;
	}
	public HttpUserAgent userAgent(String userAgent) {
		this.setUserAgent(userAgent);
		return this;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
