package com.seldavex.common.lang;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.env.EnvironmentChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class that deals with beans
 * 
 */
public class Beans {

	private static final Logger LOG = LoggerFactory.getLogger(Beans.class);
	
	/**
	 * Set once by the static initializer. It stays null if the lookup fails with a checked
	 * exception, and then every bean call fails with that exception as the cause.
	 */
	static BeanFactory factory;
	static Exception failure;
	
	static {
		lookupFactory();
	}
	
	private static void lookupFactory() {

		LOG.debug("Looking up factory");
		
		EnvironmentChooser.getInstance().environment();
		String factoryClass = CommonApiSettings.beanFactoryClass();
		try {
			LOG.trace("BeanFactory class name : {}", factoryClass);
			@SuppressWarnings("unchecked")
			Class<BeanFactory> clz = (Class<BeanFactory>) Class.forName(factoryClass);
			// The configured class needs an accessible no-argument constructor.
			factory = clz.newInstance();

		} catch (RuntimeException e) {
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

	@SuppressWarnings("unchecked")
	public static <T> T bean(String beanName, Class<T> clz) {
		return (T) factory().bean(beanName, clz);
	}

	private static BeanFactory factory() {
		if (factory == null) {
			throw new IllegalStateException("Failed to lookupFactory().", failure);
		}
		return factory;
	}
	
}
