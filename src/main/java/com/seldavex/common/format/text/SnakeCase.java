package com.seldavex.common.format.text;

import java.util.ArrayList;
import java.util.List;

/**
 * A text in snake case; tokens are separated by underscores, and empty ones are dropped.
 */
public class SnakeCase extends AnyNotation<SnakeCase> {

	public SnakeCase(String text) {
		super(text);
	}

	@Override
	public List<String> tokenize(String text) {
		List<String> tokens = new ArrayList<String>();
		for (String token : text.split("_")) {
			if (!token.isEmpty()) {
				tokens.add(token);
			}
		}
		return tokens;
	}
}
