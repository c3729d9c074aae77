package com.seldavex.common.lang;

/**
 * Looks up beans by type, by name, or by name with a type.
 */
public interface BeanFactory {

	<T> T bean(Class<T> clz);

	<T> T bean(String beanName);

	<T> T bean(String beanName, Class<T> clz);
	
}
