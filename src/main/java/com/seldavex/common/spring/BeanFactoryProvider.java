package com.seldavex.common.spring;

import org.springframework.beans.factory.BeanFactory;

/**
 * Holds the factory published by SystemPropertiesInitializer, which SpringEnvironment and
 * SpringBeans read; it stays null until that post-processor runs.
 */
public final class BeanFactoryProvider {
    private static BeanFactory beanFactory;

    public static BeanFactory getBeanFactory() {
        return beanFactory;
    }

    public static void setBeanFactory(BeanFactory bf) {
        beanFactory = bf;
    }

    private BeanFactoryProvider() { }
}
