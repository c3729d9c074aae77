/*
 * Validates a value by passing it to a Considerable and using its boolean answer. Anything thrown
 * while deciding is wrapped in a LambdaException error that carries the base snapshots, and it is
 * thrown rather than treated as invalid.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.LambdaException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Considerable;

public class Consideration extends BaseValidation<Consideration> {
	Considerable considerable;

	public Consideration(String parameterName) {
		super(parameterName);
	}

	public static Consideration of(String parameterName, Considerable considerable) {
		return new Consideration(parameterName).considerable(considerable);
	}

	public Consideration considerable(Considerable considerable) {
		setConsiderable(considerable);
		return this;
	}

	public Considerable getConsiderable() {
		return considerable;
	}

	public void setConsiderable(Considerable considerable) {
		this.considerable = considerable;
	}

	@Override
	public boolean valid() {
		try {
			// A null considerable fails here with NullPointerException, which the catch also
			// wraps.
			return considerable.consideredAs(value);
		} catch (Throwable e) {
			throw buildBaseTracer()
			.message("Could not validate value because nested booleanizer threw exception.")
			.cause(e)
			.error(new LambdaException());
		}
	}

	@Override
	protected Tracer<?> buildInvalidTracer() {
		return buildBaseTracer()
			.snapshot("considerable", considerable)
			.message("The property value was expected to be considered as" + (not ? " false" : " true") + ". But it " + (not ? "is" : "is not"));
	}
}
