package com.seldavex.common.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 등록된 프로토콜에 대해 연결 객체를 생성하는 스트림 핸들러를 제공하는 팩토리.<br>
 * @see URL#setURLStreamHandlerFactory(java.net.URLStreamHandlerFactory)
 * @see GenericUrlConnectionFactory#create(URL)
 */
public class GenericUrlStreamHandlerFactory implements URLStreamHandlerFactory {
	/**
	 * One handler instance serves every registered protocol and picks the factory by the URL's
	 * protocol.
	 */
	protected class GenericUrlStreamHandler extends URLStreamHandler {
		/**
		 * ConcurrentHashMap rejects null keys and values, so registering a null protocol or
		 * factory throws NullPointerException.
		 */
		private Map<String, GenericUrlConnectionFactory> factories = new ConcurrentHashMap<>();

		@Override
		protected URLConnection openConnection(URL url) throws IOException {
			return factories.get(url.getProtocol()).create(url);
		}

		/**
		 * 해당 프로토콜을 지원하는지 여부에 따라 자신 혹은 null반환한다.
		 * @param protocol 프로토콜
		 * @return 자신 혹은 null
		 */
		public URLStreamHandler support(String protocol) {
			// Returning null makes the JVM fall back to its built-in handler for that protocol.
			return factories.containsKey(protocol) ? this : null;
		}

		/**
		 * <i>protocol</i>에 대한 연결 팩토리를 등록한다.
		 * @param protocol 프로토콜
		 * @param factory 연결 객체 생성 책임있는 팩토리 객체
		 */
		public void put(String protocol, GenericUrlConnectionFactory factory) {
			factories.put(protocol, factory);
		}

	}

	private GenericUrlStreamHandler handler = new GenericUrlStreamHandler();

	/**
	 * The JVM caches the handler it chose for a protocol, so register protocols before URLs using
	 * them are created.
	 */
	public GenericUrlStreamHandlerFactory put(String protocol, GenericUrlConnectionFactory fatory) {
		handler.put(protocol, fatory);
		return this;
	}

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		return handler.support(protocol);
	}
}
