/*
 * Acts as its own EnvironmentProvider and gives AbstractEnvironment property sets read from
 * Properties beans, named by the property type, in the published Spring factory.
 */
package com.seldavex.common.spring;

import com.seldavex.common.env.AbstractEnvironment;
import com.seldavex.common.env.Environment;
import com.seldavex.common.env.EnvironmentProvider;

import java.util.Properties;

import org.springframework.beans.BeansException;

public class SpringEnvironment extends AbstractEnvironment implements EnvironmentProvider {

    @Override
    public Environment provide() {
        return this;
    }

    @Override
    public Properties fetchProperties(String propertyType) {
        try {
            return BeanFactoryProvider.getBeanFactory().getBean(propertyType, Properties.class);
        } catch (BeansException e) {
            // A missing or mistyped bean yields an empty Properties, so callers see no keys
            // instead of an error.
            logger.debug("Not Found [{}]", propertyType);
            return new Properties();
        }
    }

}
