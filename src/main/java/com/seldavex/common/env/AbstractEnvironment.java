package com.seldavex.common.env;

import com.seldavex.common.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An {@link Environment} over named groups of properties that a subclass fetches. A key is looked up in
 * all groups of {@link #PROPERTIES_GROUPS}; a later group overrides an earlier one. The groups are fetched
 * on every call, so nothing is cached here.
 */
public abstract class AbstractEnvironment implements Environment {

	/**
	 * Group names in the order they are merged.
	 */
	public static final List<String> PROPERTIES_GROUPS = Arrays.asList("bootstrapProperties",
			"applicationProperties", "moduleProperties", "localPathProperties", "databaseProperties",
			"messageProperties", "systemProperties", "privateProperties", "customProperties");

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * @param propertiesName name of a group, e.g. "applicationProperties"
	 * @return the properties of the group, empty when there are none
	 */
	public abstract Properties fetchProperties(String propertiesName);

	@Override
	public Properties getAllProperties() {
		Properties all = new Properties();
		for (String group : PROPERTIES_GROUPS) {
			all.putAll(fetchProperties(group));
		}
		return all;
	}

	@Override
	public Properties getProperties(String propertiesName) {
		return fetchProperties(propertiesName);
	}

	@Override
	public String getProperty(String key) {
		return getAllProperties().getProperty(key);
	}

	@Override
	public String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return StringUtils.isEmpty(value) ? defaultValue : value;
	}

	/**
	 * The number getters throw for a missing or malformed value; a missing boolean is false.
	 */
	private String value(String key) {
		return StringUtils.trim(getProperty(key));
	}

	@Override
	public int getInt(String key) {
		return Integer.parseInt(value(key));
	}

	@Override
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(value(key));
	}

	@Override
	public byte getByte(String key) {
		return Byte.parseByte(value(key));
	}

	@Override
	public short getShort(String key) {
		return Short.parseShort(value(key));
	}

	@Override
	public long getLong(String key) {
		return Long.parseLong(value(key));
	}

	@Override
	public float getFloat(String key) {
		return Float.parseFloat(value(key));
	}

	@Override
	public double getDouble(String key) {
		return Double.parseDouble(value(key));
	}
}
