/*
 * Environment that forwards every call to a wrapped Environment. setProxy swaps the target, so
 * code holding this proxy sees the new environment on its next call without being handed a new
 * reference.
 */
package com.seldavex.common.env;

import java.util.Properties;

public class EnvironmentProxy implements Environment {
  /**
   * Not checked for null; any call made while it is null throws NullPointerException.
   */
  Environment proxy;

  public EnvironmentProxy(Environment proxy) {
    this.proxy = proxy;
  }

  /**
   * Sets environment that will be delegated.
   *
   * @param proxy
   */
  public void setProxy(Environment proxy) {
    this.proxy = proxy;
  }

  @Override
  public Properties getAllProperties() {
    // Return values come from the target unchanged, so whatever that Environment does with missing
    // keys applies here too.
    return proxy.getAllProperties();
  }

  @Override
  public Properties getProperties(String propertyName) {
    return proxy.getProperties(propertyName);
  }

  @Override
  public String getProperty(String key) {
    return proxy.getProperty(key);
  }

  @Override
  public String getProperty(String key, String defaultValue) {
    return proxy.getProperty(key, defaultValue);
  }

  @Override
  public int getInt(String key) {
    return proxy.getInt(key);
  }

  @Override
  public boolean getBoolean(String key) {
    return proxy.getBoolean(key);
  }

  @Override
  public byte getByte(String key) {
    return proxy.getByte(key);
  }
  
  @Override
  public short getShort(String key) {
    return proxy.getShort(key);
  }

  @Override
  public long getLong(String key) {
    return proxy.getLong(key);
  }

  @Override
  public float getFloat(String key) {
    return proxy.getFloat(key);
  }

  @Override
  public double getDouble(String key) {
    return proxy.getDouble(key);
  }
}
