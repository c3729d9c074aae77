/*
 * Checks that a value lies between two bounds, each inclusive unless switched off. valid() rejects
 * null, then dispatches on the value's runtime type to a typed comparison that casts from and to
 * into that same primitive type. Date values compare by epoch milliseconds. Any type outside the
 * seven handled raises an error through the tracer.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;

import java.util.Date;
import java.util.Map;

public class Between<T> extends BaseValidation<Between<T>> {
	T from;
	T to;
	/**
	 * Both bounds default to inclusive.
	 */
	boolean inclusiveFrom = true;
	boolean inclusiveTo = true;

	public Between(String parameterName, T from, T to) {
		super(parameterName);
		setFrom(from);
		setTo(to);
	}

	public static Between<Byte> of(String parameterName, Byte from, Byte to) {
		return new Between<Byte>(parameterName, from, to);
	}
	public static Between<Short> of(String parameterName, Short from, Short to) {
		return new Between<>(parameterName, from, to);
	}
	public static Between<Integer> of(String parameterName, Integer from, Integer to) {
		return new Between<>(parameterName, from, to);
	}
	public static Between<Long> of(String parameterName, Long from, Long to) {
		return new Between<>(parameterName, from, to);
	}
	public static Between<Float> of(String parameterName, Float from, Float to) {
		return new Between<>(parameterName, from, to);
	}
	public static Between<Double> of(String parameterName, Double from, Double to) {
		return new Between<Double>(parameterName, from, to);
	}
	/**
	 * The bounds are typed only as Number, yet comparison still follows the value's runtime type,
	 * so the boxed bound type must match it.
	 */
	public static BaseValidation<?> of(String parameterName, Number from, Number to) {
		return new Between<Number>(parameterName, from, to);
	}
	public static BaseValidation<?> of(String parameterName, Date from, Date to) {
		return new Between<Date>(parameterName, from, to);
	}

	public Between<T> from(T from) {
		setFrom(from);
		return this;
	}

	public T getFrom() {
		return from;
	}

	public void setFrom(T from) {
		this.from = from;
	}


	public Between<T> to(T to) {
		setTo(to);
		return this;
	}

	public T getTo() {
		return to;
	}

	public void setTo(T to) {
		this.to = to;
	}

	public Between<T> inclusiveFrom(boolean inclusiveFrom) {
		setInclusiveFrom(inclusiveFrom);
		return this;
	}

	public boolean isInclusiveFrom() {
		return inclusiveFrom;
	}

	public void setInclusiveFrom(boolean inclusiveFrom) {
		this.inclusiveFrom = inclusiveFrom;
	}

	public Between<T> inclusiveTo(boolean inclusiveTo) {
		setInclusiveTo(inclusiveTo);
		return this;
	}

	public boolean isInclusiveTo() {
		return inclusiveTo;
	}

	public void setInclusiveTo(boolean inclusiveTo) {
		this.inclusiveTo = inclusiveTo;
	}

	@Override
	public boolean valid() {
		// A null value counts as invalid, so with not set it passes.
		if (value == null) {
			return false;
		}
		return between(value);
	}

	@Override
	protected Tracer<?> buildInvalidTracer() {
		return buildBaseTracer()
			.snapshots(
				"expected-from", from,
				"expected-to", to,
				"from-inclusion", inclusiveFrom,
				"to-inclusion", inclusiveTo
			)
			.snapshot("number-class", value == null ? null : value.getClass().getSimpleName())
			.message("The property value was expected to be" + (not ? " not" : "") + " between from and to. But it " + (not ? "is" : "is not"));
	}

	/**
	 * The bounds must share the value's boxed type: an Integer value with Long bounds fails the
	 * (int) cast with ClassCastException, and a null bound fails unboxing with
	 * NullPointerException.
	 */
	private boolean between(Object value) {
		if (value instanceof Integer) {
			return intBetween((int) value);
		} else if (value instanceof Long) {
			return longBetween((long) value);
		} else if (value instanceof Double) {
			return doubleBetween((double) value);
		} else if (value instanceof Byte) {
			return byteBetween((byte) value);
		} else if (value instanceof Short) {
			return shortBetween((short) value);
		} else if (value instanceof Float) {
			return floatBetween((float) value);
		} else if (value instanceof Date) {
			return dateBetween((Date) value);
		} else {
			// Covers other types, such as String or BigDecimal. This is thrown rather than
			// returned as invalid, so not() never turns it into a pass.
			throw buildInvalidTracer()
					.message("The property value was expected to be a comparable number type. But it " + (not ? "is" : "is not"))
				.error(new InvalidArgumentException());
		}
	}

	private boolean dateBetween(Date value) {
		Date min = (Date) from;
		Date max = (Date) to;
		// Compares epoch milliseconds rather than using Date.equals or compareTo.
		boolean within = value.getTime() > min.getTime() && value.getTime() < max.getTime();
		if (inclusiveFrom) {
			within |= value.getTime() == min.getTime();
		}
		if (inclusiveTo) {
			within |= value.getTime() == max.getTime();
		}
		return within;
	}

	private boolean byteBetween(byte value) {
		byte min = (byte) from;
		byte max = (byte) to;
		boolean within = value > min && value < max;
		if (inclusiveFrom) {
			within |= value == min;
		}
		if (inclusiveTo) {
			within |= value == max;
		}
		return within;
	}

	private boolean shortBetween(short value) {
		short min = (short) from;
		short max = (short) to;
		boolean within = value > min && value < max;
		if (inclusiveFrom) {
			within |= value == min;
		}
		if (inclusiveTo) {
			within |= value == max;
		}
		return within;
	}

	private boolean intBetween(int value) {
		int min = (int) from;
		int max = (int) to;
		// Example: from 1, to 10, inclusiveTo false, value 10. The test 10 < 10 is false, and the
		// only equality test run is against 1, so the result is false; with inclusiveTo true it
		// becomes true. If from exceeds to, the strict test never holds, and only an inclusive
		// bound equal to the value can pass.
		boolean within = value > min && value < max;
		if (inclusiveFrom) {
			within |= value == min;
		}
		if (inclusiveTo) {
			within |= value == max;
		}
		return within;
	}

	private boolean longBetween(long value) {
		long min = (long) from;
		long max = (long) to;
		boolean within = value > min && value < max;
		if (inclusiveFrom) {
			within |= value == min;
		}
		if (inclusiveTo) {
			within |= value == max;
		}
		return within;
	}

	private boolean floatBetween(float value) {
		float min = (float) from;
		float max = (float) to;
		// NaN fails every comparison and equality, so a NaN value or bound is never within.
		boolean within = value > min && value < max;
		if (inclusiveFrom) {
			within |= value == min;
		}
		if (inclusiveTo) {
			within |= value == max;
		}
		return within;
	}

	private boolean doubleBetween(double value) {
		double min = (double) from;
		double max = (double) to;
		boolean within = value > min && value < max;
		if (inclusiveFrom) {
			within |= value == min;
		}
		if (inclusiveTo) {
			within |= value == max;
		}
		return within;
	}

	@Override
	public Map<String, Object> toMap() {
		// Extends the base map with the bounds and both inclusion flags.
		Map<String, Object> map = super.toMap();
		map.put("from", from);
		map.put("to", to);
		map.put("inclusiveFrom", inclusiveFrom);
		map.put("inclusiveTo", inclusiveTo);
		return map;
	}
}
