package com.seldavex.common.env;

import java.util.Properties;

/**
 * Settings of the running system, read by name. {@link Config} is the static facade over the chosen one.
 */
public interface Environment {

	Properties getAllProperties();

	Properties getProperties(String propertiesName);

	String getProperty(String key);

	String getProperty(String key, String defaultValue);

	int getInt(String key);

	boolean getBoolean(String key);

	byte getByte(String key);

	short getShort(String key);

	long getLong(String key);

	float getFloat(String key);

	double getDouble(String key);
}
