/*
 * URI parts parse themselves from a string and render through a codec.
 */
package com.seldavex.common.net.uri;

import java.io.Serializable;

public interface UriElement extends Serializable {
	
	String toUriString(Codec codec);
	
	void parse(String uri);
	
	Codec codec();
}
