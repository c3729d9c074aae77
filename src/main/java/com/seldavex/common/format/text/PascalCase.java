package com.seldavex.common.format.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text in Pascal case; a token starts at each upper case letter.
 */
public class PascalCase extends AnyNotation<PascalCase> {

	public PascalCase(String text) {
		super(text);
	}

	@Override
	public List<String> tokenize(String text) {
		return new ArrayList<String>(Arrays.asList(text.split("(?=\\p{Upper})")));
	}
}
