package com.seldavex.common.env;

import com.seldavex.common.util.ReflectionUtils;

/**
 * Sort of a Factory. When make its instance, Provides {@link Environment}
 * specified at its {@link EnvironmentProvider} Property.
 * 
 * default {@link EnvironmentProvider} is
 * {@link com.seldavex.common.env.PropertiesEnvironment}.
 */
final public class EnvironmentChooser {
  @SuppressWarnings("unused")
  Environment env;
  private static EnvironmentChooser instance;

  static {
    // Runs once during class initialization, so the provider property is read only then and later
    // changes to it are ignored.
    if (instance == null) {
      synchronized (EnvironmentChooser.class) {
        if (instance == null) {
          instance = new EnvironmentChooser();
        }
      }
    }
  }

  public static EnvironmentChooser getInstance() {
    return instance;
  }

  private EnvironmentChooser() {
    String envProviderClass = System.getProperty("com.seldavex.common.environment.provider",
        "com.seldavex.common.env.PropertiesEnvironment");
    // The named class must implement EnvironmentProvider, or the cast throws ClassCastException
    // and class initialization fails.
    EnvironmentProvider provider = (EnvironmentProvider) ReflectionUtils.instantiate(envProviderClass);
    this.env = provider.provide();
  }

  public Environment environment() {
    return env;
  }

}
