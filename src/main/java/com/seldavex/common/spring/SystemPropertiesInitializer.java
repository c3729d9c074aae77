/*
 * Runs as a Spring bean-factory post-processor. It first publishes the factory through
 * BeanFactoryProvider for later static lookups, then copies the systemProperties and
 * bootstrapProperties beans into JVM system properties.
 */
package com.seldavex.common.spring;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;

@Component
public class SystemPropertiesInitializer implements BeanFactoryPostProcessor {

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // The factory is published before any copy, so it stays available even if a copy step
        // throws.
        BeanFactoryProvider.setBeanFactory(beanFactory);
        copyProperties(beanFactory, "systemProperties");
        // Copied after systemProperties, so a key present in both ends up with the
        // bootstrapProperties value.
        copyProperties(beanFactory, "bootstrapProperties");
    }

    private void copyProperties(ConfigurableListableBeanFactory beanFactory, String propertyName) {
        // getBean throws if either named Properties bean is absent, which aborts post-processing.
        Properties properties = beanFactory.getBean(propertyName, Properties.class);
        Set<Map.Entry<Object, Object>> set = properties.entrySet();
        for (Iterator<Map.Entry<Object, Object>> iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry<Object, Object> next = iterator.next();
            // The casts expect String keys and values; any other entry type throws
            // ClassCastException.
            System.setProperty((String) next.getKey(), (String) next.getValue());
        }
    }

}
