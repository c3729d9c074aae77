/*
 * Static facade that instantiates, once at class load, the BeanFactory class named in Config
 * (PropertiesBeanFactory by default) and forwards every bean lookup to it.
 */
package com.seldavex.common.lang;

import com.seldavex.common.env.Config;
import com.seldavex.common.env.EnvironmentChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Beans {
	
	private static final Logger LOG = LoggerFactory.getLogger(Beans.class);

	static BeanFactory factory;
	static Exception failure;
	
	static {
		lookupFactory();
	}
	
	private static void lookupFactory() {
		LOG.debug("Looking up factory");
		
		EnvironmentChooser.getInstance().environment();
		
		String factoryClass = Config.getProperty("com.seldavex.common.lang.bean.factory.class", "com.seldavex.common.lang.PropertiesBeanFactory");
		try {
			Class<BeanFactory> clz = (Class<BeanFactory>) Class.forName(factoryClass);
			factory = clz.newInstance();
		} catch (RuntimeException e) {
			// A runtime exception escapes the static initializer, so the class fails to load;
			// checked exceptions such as ClassNotFoundException are kept in failure instead.
			throw e;
		} catch (Exception e) {
			LOG.warn("Failed to lookupFactory().", e);
			failure = e;
		}
	}
	
	public static <T> T bean(Class<T> clz) {
		return factory().bean(clz);
	}

	public static <T> T bean(String beanName) {
		return factory().bean(beanName);
	}

	public static <T> T bean(String beanName, Class<T> clz) {
		return factory().bean(beanName, clz);
	}

	/**
	 * If the lookup failed, each call throws IllegalStateException carrying the stored cause.
	 */
	private static BeanFactory factory() {
		if (factory == null) {
			throw new IllegalStateException("Failed to lookupFactory().", failure);
		}
		return factory;
	}
	
}
