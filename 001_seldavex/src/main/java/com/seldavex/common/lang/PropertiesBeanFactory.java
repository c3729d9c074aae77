/*
 * Instantiates beans by reflection, taking the class name from a Config property keyed by the
 * requested class or bean name, or using that name itself when there is none.
 */
package com.seldavex.common.lang;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.ReflectionUtils;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesBeanFactory implements BeanFactory {
	private static final Logger logger  = LoggerFactory.getLogger(PropertiesBeanFactory.class);

	@Override
	public <T> T bean(Class<T> clz) {
		String propsClass = Config.getProperty(clz.getName());
		logger.trace("Getting bean from reflection api : {}", clz.getName());
		if(propsClass == null || propsClass.length() == 0) {
			propsClass = clz.getName();
		}
		T newInstance = ReflectionUtils.instantiate(propsClass);
		
		return newInstance;
	}

	@Override
	public <T> T bean(String beanName) { 
		String propsClass = Config.getProperty(beanName);
		
		// When there is no single property, a Properties group under that name is returned as the
		// bean, cast unchecked to T.
		if(propsClass == null) {
			Properties props = 	Config.getProperties(beanName);
			if(props != null) {
				return (T) props;
			}
			propsClass = beanName;
		}
		
		T newInstance = ReflectionUtils.instantiate(propsClass);
		
		return newInstance;
	}
	
	@Override
	public <T> T bean(String beanName, Class<T> clz) {
		T bean = null;
		
		try {
			// A failing or null lookup by name falls back to the lookup by class; failures are
			// only logged.
			bean = bean(beanName);
		} catch(Exception e) {
			logger.warn("exception occurred", e);
		}
		
		if(bean == null) {
			bean = bean(clz); 
		}
		
		return bean;
	}

}
