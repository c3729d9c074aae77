/*
 * Resolves beans from the Spring factory published in BeanFactoryProvider. The lookup by class
 * derives a bean name from the class and falls back to reflective instantiation. The lookup by
 * name alone propagates failures. The name-and-class form tries the name first and then the class
 * path, and only logs failures from either, so it returns null instead of throwing.
 */
package com.seldavex.common.spring;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.BeanFactory;
import com.seldavex.common.util.IdHandler;
import com.seldavex.common.util.ReflectionUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;

public class SpringBeans implements BeanFactory {
    private final Logger logger = LoggerFactory.getLogger(SpringBeans.class);

    @Override
    public IdHandler idHandler() {
        return BeanFactoryProvider.getBeanFactory().getBean(IdHandler.class);
    }

    @Override
    public <T> T bean(Class<T> clz) {
        T bean = null;
        try {
            String simpleName = clz.getSimpleName();
            // Derives Spring's default bean name by lowercasing the first character of the simple
            // class name, e.g. IdHandler becomes idHandler.
            String beanName = Character.toLowerCase(simpleName.charAt(0)) + simpleName.substring(1);
            bean = BeanFactoryProvider.getBeanFactory().getBean(beanName, clz);
        } catch (BeansException e) {
            Tracer.of(e).snapshot("bean-class", clz.getName())
                    .message("Could not create bean from spring application context")
                    .log(Tracer.LOG_LEVEL_TRACE);
        }
        // Reached when the named lookup threw a BeansException or returned null.
        if (bean == null) {
            Tracer.create().snapshot("bean-class", clz.getName())
                    .message("Could not get bean from spring context."+
                             "Instantiating by Reflection to return fallback instance")
                    .log(Tracer.LOG_LEVEL_TRACE);
            // The fallback instance comes from ReflectionUtils instead of the factory.
            bean = ReflectionUtils.instantiate(clz);
        }
        return bean;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T bean(String beanName) {
        org.springframework.beans.factory.BeanFactory ctx = BeanFactoryProvider.getBeanFactory();
        // Unlike the class-based lookup, this fails fast with IllegalStateException when no
        // factory has been published yet. An unknown name propagates Spring's exception to the
        // caller.
        if (ctx == null) {
            throw new IllegalStateException("ApplicationContext is null");
        }
        return (T) ctx.getBean(beanName);
    }

    @Override
    public <T> T bean(String beanName, Class<T> clz) {
        T bean = null;
        try {
            bean = bean(beanName);
        } catch (Exception e) {
            // Any failure here, including the missing-factory IllegalStateException, is logged
            // only at debug level, so the class-based lookup still runs.
            logger.debug("SpringBeans.bean Couldnt Find Bean by Name : {}", beanName, e);
        }
        if (bean == null) {
            try {
                bean = bean(clz);
                logger.debug("SpringBeans.bean : bean = "  + bean);
            } catch (Exception e) {
                logger.warn("Couldnt Find Bean by class : {}", clz.getName(), e);
            }
        }
        return bean;
    }
}
