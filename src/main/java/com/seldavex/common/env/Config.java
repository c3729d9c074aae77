package com.seldavex.common.env;

import com.seldavex.common.util.StringUtils;

import java.util.Properties;

/**
 * Static access to the settings of the {@link Environment} that {@link EnvironmentChooser} keeps.
 * With {@code PropertiesEnvironment}, the default, they come from the seldavex.*.properties files on
 * the class path. Values given to {@link #setProperty(String, String)} live in this JVM only and win
 * over the environment. Where a default is passed, it is returned when the key yields nothing (missing
 * or empty).
 */
public final class Config {

	private static final Properties overrides = new Properties();

	private Config() {
	}

	private static Environment environment() {
		return EnvironmentChooser.getInstance().environment();
	}

	public static String getProperty(String key) {
		String value = overrides.getProperty(key);
		return value != null ? value : environment().getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return StringUtils.isEmpty(value) ? defaultValue : value;
	}

	private static String value(String key) {
		return StringUtils.trimToNull(getProperty(key));
	}

	/**
	 * @return false when the key is missing
	 */
	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(value(key));
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = value(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * @throws NumberFormatException when the key is missing or not a number
	 */
	public static int getInt(String key) {
		return Integer.parseInt(value(key));
	}

	public static int getInt(String key, int defaultValue) {
		String value = value(key);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	/**
	 * @throws NumberFormatException when the key is missing or not a number
	 */
	public static long getLong(String key) {
		return Long.parseLong(value(key));
	}

	public static long getLong(String key, long defaultValue) {
		String value = value(key);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	/**
	 * @param propertiesName name of a group, e.g. "applicationProperties"
	 */
	public static Properties getProperties(String propertiesName) {
		return environment().getProperties(propertiesName);
	}

	public static Properties getAllProperties() {
		Properties all = environment().getAllProperties();
		all.putAll(overrides);
		return all;
	}

	public static void setProperty(String key, String value) {
		overrides.setProperty(key, value);
	}
}
