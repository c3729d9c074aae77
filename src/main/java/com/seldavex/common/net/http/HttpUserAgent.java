package com.seldavex.common.net.http;

import com.seldavex.common.util.collection.Plural;

import java.util.Map;

/**
 * HTTP 사용자 에이전트식별자.<br>
 */
public class HttpUserAgent {
	public static final String HTTP_HEADER_NAME_USER_AGENT = "User-Agent";
	private String userAgent;

	public HttpUserAgent(String userAgent) {
		super();
		this.userAgent = userAgent;
	}

	public HttpUserAgent() {
		super();
	}
	
	public static HttpUserAgent of(String userAgent) {
		return new HttpUserAgent(userAgent);
	}
	
	public static HttpUserAgent create() {
		return new HttpUserAgent();
	}

	/**
	 * 엣지 브라우저의 UA 인가?
	 * 
	 * @return 엣지 브라우저의 UA 인가?
	 */
	public boolean isEdge() {
		// Every check is a plain substring test and throws NullPointerException when no user agent
		// is set.
		return userAgent.contains("Edg");
	}

	/**
	 * 마이크로소프트 웹 브라우저의 UA 인가?
	 * 
	 * @return 익스플로러의 UA 인가?
	 */
	public boolean isIE() {
		return userAgent.contains("MSIE") || userAgent.contains("Trident");
	}

	/**
	 * 구글 LLC 웹 브라우져의 UA 인가?
	 * 
	 * @return 구글의 크롬의 UA 인가?
	 */
	public boolean isChrome() {
		return userAgent.contains("Chrome");
	}

	/**
	 * 파이어폭스 웹 브라우져의 UA 인가?
	 * 
	 * @return 파이어폭스의 UA 인가?
	 */
	public boolean isFirefox() {
		return userAgent.contains("Firefox");
	}

	/**
	 * 애플 컴퓨터 LLC 웹 브라우져의 UA 인가?
	 * 
	 * @return 애플 컴퓨터의 사파리의 UA 인가?
	 */
	public boolean isSafari() {
		return userAgent.contains("Safari");
	}

	/**
	 * 오페라 브라우져의 UA 인가?
	 * 
	 * @return 오페라의 UA 인가?
	 */
	public boolean isOpera() {
		return userAgent.contains("OPR");
	}

	/**
	 * 비발디 브라우져의 UA 인가?
	 * 
	 * @return 비발디의 UA 인가?
	 */
	public boolean isVivaldi() {
		return userAgent.contains("Vivaldi");
	}

	/**
	 *
	 * @return 브라우저 이름
	 */
	public String getBrowserName() {
		return String.valueOf(getBrowser());
	}

	/**
	 * 브라우저 식별자를 돌려준다.
	 * @return 브라우저 식별자
	 */
	public Browser getBrowser() {
		// Several checks can be true at once; a Chrome UA also contains "Safari". All true results
		// share the single key true, so only one browser is kept, and the argument order decides
		// which. isVivaldi is not consulted here.
		Map<Boolean, Browser> map = Plural.asMap(//
				isSafari(), Browser.SAFARI, //
				isFirefox(), Browser.FIREFOX, //
				isChrome(), Browser.CHROME, //
				isOpera(), Browser.OPERA, //
				isEdge(), Browser.EDGE, //
				isIE(), Browser.IE //
		);
		// OTHER is returned when no check matches.
		Browser browser = map.get(true);
		if (browser == null)
			browser = Browser.OTHER;
		return browser;
	}

	public HttpUserAgent userAgent(String userAgent) {
		setUserAgent(userAgent);
		return this;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
