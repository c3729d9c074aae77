/*
 * Builds one shared Environment when the class is first initialized. The constructor instantiates
 * the provider class named by a system property, tries the default class if that yields null, and
 * keeps what provider.provide() returns. getInstance and environment only hand back what was built
 * then. A RuntimeException from the constructor escapes the static initializer, so the class fails
 * to initialize and every later use of it fails too.
 */
package com.seldavex.common.env;

import com.seldavex.common.util.If;
import com.seldavex.common.util.ReflectionUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EnvironmentChooser {

    static final Logger logger = LoggerFactory.getLogger(EnvironmentChooser.class);

    private static EnvironmentChooser instance;

    Environment env;

    /**
     * 1. Loads the EnvironmentProvider implementation named by a system property,
     *    falling back to the default provider.
     * 2. Keeps the 'Environment' object provided for the running system.
     */
    private static final String ENVIRONMENT_PROVIDER_KEY = "com.seldavex.common.environment.provider";
    /**
     * Fully qualified name of PropertiesEnvironment, which serves as its own provider.
     */
    private static final String DEFAULT_PROVIDER = "com.seldavex.common.env.PropertiesEnvironment";

    static {
        if (instance == null) {
            synchronized (EnvironmentChooser.class) {
                if (instance == null) {
                    instance = new EnvironmentChooser();
                }
            }
        }
    }

    /**
     * Get the shared chooser instance
     * @return {@code EnvironmentChooser} holding the environment of the chosen provider
     */
    public static EnvironmentChooser getInstance() {
        return instance;
    }

    private EnvironmentChooser() {
        try {
            String envProviderClass = System.getProperty(ENVIRONMENT_PROVIDER_KEY, DEFAULT_PROVIDER);
            logger.trace("Environment provider class : {}", envProviderClass);
            // A named class that is not an EnvironmentProvider fails this cast with a
            // ClassCastException. That exception is rethrown below, and the default class is not
            // tried.
            EnvironmentProvider provider = (EnvironmentProvider) ReflectionUtils.instantiate(envProviderClass);

            if (provider == null) {
                provider = (EnvironmentProvider) ReflectionUtils.instantiate(DEFAULT_PROVIDER);
                If.isNull(provider).code().environment().initialization().failed().end()
                        .message("Failed to instantiate any environment provider. Check the log file.")
                        .snapshot("designated-provider", envProviderClass)
                        .snapshot("default-provider", DEFAULT_PROVIDER)
                        .fire();
            }
            env = provider.provide();

        } catch (RuntimeException e) {
            // Writes the trace to standard error and also lets the exception propagate, where it
            // surfaces wrapped in an ExceptionInInitializerError.
            e.printStackTrace();
            throw e;
        }
    }

    public Environment environment() {
        return env;
    }
}
