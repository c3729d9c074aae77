package com.seldavex.common.lang;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.ReflectionUtils;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PropertiesBeanFactory is for instantiating objects through reflect api. If Config is provides the information of
 * instantiating, those information would come first. In case of the data is lack of config data, instantiates from
 * reflect api as well.
 */
public class PropertiesBeanFactory implements com.seldavex.common.env.BeanFactory {
    //=================================================================================================== Attributes
    private final Logger logger = LoggerFactory.getLogger(PropertiesBeanFactory.class);

    //===================================================================================================== Methods
    @Override
    public <T> T bean(Class<T> clz) {
        // Config may map a class name to an implementation class name. A missing or empty value
        // falls back to the class itself. Example: com.x.Foo=com.x.FooImpl.
        String propsClass = Config.getProperty(clz.getName());
        logger.trace("Getting bean from reflection api : {}", clz.getName());
        if (propsClass == null || propsClass.length() == 0)
            propsClass = clz.getName();

        return ReflectionUtils.instantiate(propsClass);
    }

    @Override
    public <T> T bean(String beanName) {
        String propsClass = Config.getProperty(beanName);

        if (propsClass == null) {
            Properties props = Config.getProperties(beanName);
            // With no single property, a non-empty Properties group of that name is returned as the bean.
            // The cast is unchecked.
            if (props != null && !props.isEmpty())
                return (T) props;
            propsClass = beanName;
        }

        return ReflectionUtils.instantiate(propsClass);
    }

    @Override
    public <T> T bean(String beanName, Class<T> clz) {
        T bean = null;

        // Failures by name are logged at debug and fall back to lookup by class. A non-null result
        // by name wins.
        try {
            bean = bean(beanName);
        } catch (Exception e) {
            logger.debug("no Bean by beanName[{}]", beanName, logger.isDebugEnabled() ? e : null);
        }

        if (bean == null)
            bean = bean(clz);

        return bean;
    }
}
