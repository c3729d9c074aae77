/*
 * Passes when Is.empty reports the value as empty; with not() set it requires a non-empty value
 * instead, and the failure message wording follows the flag.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

public class Empty extends BaseValidation<Empty> {
	public Empty(String parameterName) {
		super(parameterName);
	}

	public static Empty of(String parameterName) {
		return new Empty(parameterName);
	}
	
	@Override
	public boolean valid() {
		return Is.empty(value);
	}

	@Override
	protected Tracer<?> buildInvalidTracer() {
		return buildBaseTracer()
			.message("The property value was expected to be" + (not ? " not" : "") + " empty. But it " + (not ? "is" : "is not"));
	}

}
