/*
 * Resolves beans from Config. A property keyed by class or bean name gives the class to
 * instantiate reflectively, and the key itself is used as the class name when no property exists.
 */
package com.seldavex.common.lang;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.ReflectionUtils;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesBeanFactory implements BeanFactory {

	private static final Logger logger = LoggerFactory.getLogger(PropertiesBeanFactory.class);

	@Override
	public <T> T bean(Class<T> clz) {
		String propsClass = Config.getProperty(clz.getName());
		// Empty values count as missing here, so the requested class itself is instantiated.
		if (propsClass == null || propsClass.length() == 0) {
			propsClass = clz.getName();
		}
		
		T newInstance = (T) ReflectionUtils.instantiate(propsClass);
		return newInstance;
	}

	@Override
	public <T> T bean(String beanName) {
		String propsClass = Config.getProperty(beanName);
		
		// Only a null value falls back: first to a whole Properties group under that name,
		// returned as the bean, then to the name used as a class name.
		if (propsClass == null) {
			Properties props = Config.getProperties(beanName);
			if (props != null) {
				return (T) props;
			} else {
				propsClass = beanName;
			}
		}
		
		T newInstance = (T) ReflectionUtils.instantiate(propsClass);
		return newInstance;
	}

	@Override
	public <T> T bean(String beanName, Class<T> clz) {
		T bean = null;
		// Lookup by name is tried first; its exceptions are logged, and a null result falls back
		// to lookup by class.
		try {
			bean = bean(beanName);
		} catch (Exception e) {
			logger.warn("exception occured", e);
		}
		if (bean == null) {
			bean = bean(clz);
		}
		return bean;
	}

}
