package com.seldavex.common.net;

import java.net.URL;
import java.net.URLConnection;

/**
 * 프로토콜에 맞는 연결 객체를 생성하기 위한 전용 팩토리.<br>
 * 
 * @see GenericUrlStreamHandlerFactory
 */
public interface GenericUrlConnectionFactory {
	/**
	 * Called only for protocols registered with GenericUrlStreamHandlerFactory. It builds the
	 * connection for that URL.
	 */
	URLConnection create(URL url);
}
