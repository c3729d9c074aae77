/*
 * Lets a component take its settings from a flat map of string keys to string values.
 */
package com.seldavex.common.integration;

import java.util.Map;

public interface IntegrationProperties {
	void importProperties(Map<String, String> props);
}
