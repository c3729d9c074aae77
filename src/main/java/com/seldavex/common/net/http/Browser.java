package com.seldavex.common.net.http;

/**
 * Browsers told apart by {@link HttpUserAgent#getBrowser()}.
 */
public enum Browser {
	SAFARI, FIREFOX, CHROME, OPERA, EDGE, IE, OTHER
}
