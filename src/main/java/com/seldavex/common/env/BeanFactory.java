package com.seldavex.common.env;

import com.seldavex.common.util.IdHandler;

/**
 * Looks up objects by type, by name, or by name and type.
 */
public interface BeanFactory {

	<T> T bean(Class<T> clz);

	<T> T bean(String beanName);

	<T> T bean(String beanName, Class<T> clz);

	/**
	 * @return the id generator of this factory; by default the JVM-wide one
	 */
	default IdHandler idHandler() {
		return IdHandler.getInstance();
	}
}
