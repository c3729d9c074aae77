package com.seldavex.common.spring.err;

import com.seldavex.common.DisplayMessageContainable;
import com.seldavex.common.err.ExceptionCodeMappable;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExcpCodeMapperFactory {

	/**
	 * Maps the name of {@link Throwable} into 'message code'.
	 * 
	 * @return {@link ExceptionCodeMappable} using a map named
	 *         {@code exceptionCodeMap} like below.
	 *         <p/>
	 * 
	 *         <pre>
	 * &lt;util:map id="exceptionCodeMap" key-type="java.lang.String" value-type="java.lang.String"&gt;
	 * 	&lt;entry key="NoSuchElementException" value="error.NoSuchElementException"&gt;&lt;/entry&gt;
	 * 	&lt;entry key="java.sql.SQLException" value="error.SQLException"&gt;&lt;/entry&gt;
	 * 	&lt;entry key="java.lang.NullPointerException" value="error.NullPointerException"&gt;&lt;/entry&gt;
	 * 	&lt;entry key="java.lang.ArrayIndexOutOfBoundsException" value="error.ArrayIndexOutOfBoundsException"&gt;&lt;/entry&gt;
	 * 	&lt;entry key="java.lang.ArithmeticException" value="error.ArithmeticException"&gt;&lt;/entry&gt;
	 * 	&lt;entry key="IndexOutOfBoundsException" value="error.IndexOutOfBoundsException"&gt;&lt;/entry&gt;
	 * &lt;/util:map&gt;
	 * </pre>
	 */
	@Bean
	public ExceptionCodeMappable nameExcpCodeMapper() {
		// Returning null lets ExceptionHandler try the next mapper or the next cause. It does so
		// for a null throwable or when no map was injected.
		return new ExceptionCodeMappable() {

			@Resource(name = "exceptionCodeMap")
			private Map<String, String> codeMap;

			@Override
			public String map(Throwable t) {
				if (null == t || null == codeMap) {
					return null;
				}
				// The simple name is tried before the fully qualified name, so a simple-name entry
				// wins when both keys match.
				String code = codeMap.get(t.getClass().getSimpleName());
				return null != code ? code : codeMap.get(t.getClass().getName());
			}
		};
	}

	/**
	 * If {@link Throwable} implements {@link DisplayMessageContainable} then its display message is used as the message code. The first parameter
	 * ({@link Throwable}) is the one you set to {@link ExceptionHandler#handle(HttpServletRequest, HttpServletResponse, Throwable)}.
	 * 
	 * @see DisplayMessageContainable
	 */
	@Bean
	public ExceptionCodeMappable dmcExcpCodeMapper() {
		return new ExceptionCodeMappable() {

			@Override
			public String map(Throwable t) {
				// A null display message counts as no match, just like a
				// non-DisplayMessageContainable throwable.
				return t instanceof DisplayMessageContainable ? ((DisplayMessageContainable) t).getDisplayMessage() : null;
			}
		};
	}
}
