package com.seldavex.common.format.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text in camel case; a token starts at each upper case letter.
 */
public class CamelCase extends AnyNotation<CamelCase> {

	public CamelCase(String text) {
		super(text);
	}

	@Override
	public List<String> tokenize(String text) {
		return new ArrayList<String>(Arrays.asList(text.split("(?=\\p{Upper})")));
	}
}
