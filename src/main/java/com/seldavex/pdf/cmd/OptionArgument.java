package com.seldavex.pdf.cmd;

import java.util.HashMap;
import java.util.Map;

/**
 * Command option argument in the form "key=value,key=value", as the gateway jobs write it.
 */
public class OptionArgument {

	/**
	 * Entries without "=" are skipped; a value may itself hold "=".
	 */
	public static Map<String, String> parse(String optionArgument) {
		Map<String, String> options = new HashMap<>();
		if (optionArgument == null) return options;
		for (String entry : optionArgument.split(",")) {
			int index = entry.indexOf('=');
			if (index > 0) {
				options.put(entry.substring(0, index).trim(), entry.substring(index + 1).trim());
			}
		}
		return options;
	}

	/**
	 * Joins the options back into the argument form.
	 */
	public static String format(Map<String, String> options) {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : options.entrySet()) {
			if (result.length() > 0) result.append(",");
			result.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return result.toString();
	}
}
