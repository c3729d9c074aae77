package com.seldavex.common.lang;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.env.EnvironmentChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean factory helper class. This factory requires implementation of {@link com.seldavex.common.env.BeanFactory} as mandatory. The factory class name is taken from {@link CommonApiSettings#beanFactoryClass()}. 
 * 
 */
public class Beans {

	protected static Logger log;

	static com.seldavex.common.env.BeanFactory factory; // static initialization

	static Exception failure; // cause of a failed lookup, given with every later bean() call

	static {
		// Runs when the class loads. A RuntimeException here surfaces as
		// ExceptionInInitializerError on first use of Beans.
		lookupFactory();
	}

	/**
	 * Creates the logger lazily, because the static initializer calls this before any other setup.
	 */
	private static Logger log() {

		if (null != log)
			return log;

		synchronized (Beans.class) {
			if (null != log)
				return log;

			log = LoggerFactory.getLogger(Beans.class);
		}

		return log;
	}

	@SuppressWarnings("unchecked")
	private static void lookupFactory() {

		log().debug("Looking up factory");
		EnvironmentChooser.getInstance().environment();

		String factoryClass = CommonApiSettings.beanFactoryClass();
		try {
			log().trace("BeanFactory class name : {}", factoryClass);

			// The named class needs a public no-argument constructor, because newInstance is used.
			Class<com.seldavex.common.env.BeanFactory> clz = (Class<com.seldavex.common.env.BeanFactory>) Class
					.forName(factoryClass);
			factory = clz.newInstance();

		} catch (RuntimeException e) {

			throw e;
		} catch (Exception e) {

			// Checked failures are logged and kept, so every bean() call then fails with this cause.
			log().warn("Failed to lookupFactory().", e);
			failure = e;
		}

	}

	/**
	 * Create an object of '{@code clz}'. It works as like Spring Beans method.
	 *
	 * @param <T> Type of returning object
	 * @param clz Class of desired object
	 * @return Instantiated object of desired type '{@code clz}'
	 */
	@SuppressWarnings("unchecked")
	public static <T> T bean(Class<T> clz) {
		// The factory's generic result is not checked here, so with a factory that does not check it
		// either, a type mismatch shows up only where the caller uses the result.
		return factory().bean(clz);
	}

	/**
	 * Create an object of bean corresponding to '{@code beanName}'. It works as like Spring Beans method.
	 *
	 * @param beanName search key string of desired object. You can use bean name of Spring.
	 * @return Instantiated object of desired bean
	 */
	@SuppressWarnings("unchecked")
	public static <T> T bean(String beanName) {
		return factory().bean(beanName);
	}

	/**
	 * Create an object of bean corresponding to '{@code beanName}'. It works as like Spring Beans method.
	 *
	 * @param beanName search key string of desired object. You can use bean name of Spring.
	 * @param clz Class of desired object
	 * @return Instantiated object of desired bean
	 */
	@SuppressWarnings("unchecked")
	public static <T> T bean(String beanName, Class<T> clz) {
		return factory().bean(beanName, clz);
	}

	private static com.seldavex.common.env.BeanFactory factory() {
		if (factory == null) {
			throw new IllegalStateException("Failed to lookupFactory().", failure);
		}
		return factory;
	}
}
