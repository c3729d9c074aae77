/*
 * Checks that a property value is greater than a threshold, or equal to it when inclusive is set,
 * for the boxed numeric types and Date. valid() rejects null, then isGreaterThan picks a
 * comparison by the value's runtime class and casts the threshold to that same class, so the
 * threshold must share the value's type. Any other value type throws an InvalidArgumentException
 * built from the invalid-message tracer rather than simply returning false.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;

import java.util.Date;
import java.util.Map;

public class GreaterThan<T> extends BaseValidation<GreaterThan<T>> {

    /**
     * Off by default, so an equal value fails: 5 against a threshold of 5 gives false, and it
     * gives true only after inclusive(true).
     */
    boolean inclusive = false;
    T greaterThan;

    public GreaterThan( final String parameterName, final T greaterThan ) {
        super(parameterName);
        setGreaterThan(greaterThan);
    }

    public static <T> GreaterThan<T> of( final String parameterName, final T expected ) {
        return new GreaterThan<T>(parameterName, expected);
    }

    public GreaterThan<T> inclusive( final boolean inclusive ) {
        setInclusive(inclusive);
        return this;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive( final boolean inclusive ) {
        this.inclusive = inclusive;
    }

    public GreaterThan<T> greaterThan( final T greaterThan ) {
        setGreaterThan(greaterThan);
        return this;
    }

    public Object getGreaterThan() {
        return greaterThan;
    }

    public void setGreaterThan( final T greaterThan ) {
        this.greaterThan = greaterThan;
    }

    @Override
    public boolean valid() {
        // A null value is never greater, so it is invalid whatever the threshold or the inclusive
        // setting.
        if (value == null) {
            return false;
        }

        return isGreaterThan(value);
    }

    @Override
    protected Tracer<?> buildInvalidTracer() {
        return buildBaseTracer()
                .snapshots("expected-greaterThan", greaterThan, "inclusive", inclusive)
                .message("The property value was expected to be" + (not ? " not" : "") + " greater than the expected value. But it " + (not ? "is" : "is not"));
    }

    /**
     * Tests the types one by one; they are disjoint, so the order does not change the result. A
     * mismatched threshold, such as a Long value against an Integer threshold, fails the cast in
     * the helper with a ClassCastException.
     */
    private boolean isGreaterThan( final Object value ) {

        if (value instanceof Integer) {
            return intGreaterThan((Integer) value);
        }

        if (value instanceof Long) {
            return longGreaterThan((Long) value);
        }

        if (value instanceof Double) {
            return doubleGreaterThan((Double) value);
        }

        if (value instanceof Byte) {
            return byteGreaterThan((Byte) value);
        }

        if (value instanceof Short) {
            return shortGreaterThan((Short) value);
        }

        if (value instanceof Float) {
            return floatGreaterThan((Float) value);
        }

        if (value instanceof Date) {
            return dateGreaterThan((Date) value);
        }

        // Reached for a non-null value of an unlisted type, for example a String or BigDecimal;
        // the class name is added as a snapshot and the exception is thrown instead of the value
        // counting as invalid.
        throw buildInvalidTracer()
                .snapshot("class", value.getClass().getName())
                .message(
                        "The property value was expected to be greater than given conditions. But its value is unacceptable type of class.")
                .error(new InvalidArgumentException());
    }

    private boolean dateGreaterThan( final Date value ) {

        final Date compareValue = (Date) greaterThan;
        // Compares epoch milliseconds, so two Dates one millisecond apart already differ.
        boolean gt = value.getTime() > compareValue.getTime();

        if (inclusive) {
            gt |= value.getTime() == compareValue.getTime();
        }

        return gt;
    }

    private boolean floatGreaterThan( final Float value ) {

        final Float compareValue = (Float) greaterThan;
        // The boxed values are unboxed for the comparison; if either is NaN, both this and the
        // equality check are false, so NaN never passes.
        boolean gt = value > compareValue;

        if (inclusive) {
            // Equality is done on primitive values because == on two Float objects would compare
            // references.
            gt |= value.floatValue() == compareValue.floatValue();
        }

        return gt;
    }

    private boolean shortGreaterThan( final Short value ) {

        final Short compareValue = (Short) greaterThan;
        boolean gt = value > compareValue;

        if (inclusive) {
            gt |= value.shortValue() == compareValue.shortValue();
        }

        return gt;
    }

    private boolean byteGreaterThan( final Byte value ) {

        final Byte compareValue = (Byte) greaterThan;
        boolean gt = value > compareValue;

        if (inclusive) {
            gt |= value.byteValue() == compareValue.byteValue();
        }

        return gt;
    }

    private boolean doubleGreaterThan( final Double value ) {

        final Double compareValue = (Double) greaterThan;
        boolean gt = value > compareValue;

        if (inclusive) {
            gt |= value.doubleValue() == compareValue.doubleValue();
        }

        return gt;
    }

    private boolean longGreaterThan( final Long value ) {

        final Long compareValue = (Long) greaterThan;
        boolean gt = value > compareValue;

        if (inclusive) {
            gt |= value.longValue() == compareValue.longValue();
        }

        return gt;
    }

    private boolean intGreaterThan( final Integer value ) {

        final Integer compareValue = (Integer) greaterThan;
        boolean gt = value > compareValue;

        if (inclusive) {
            gt |= value.intValue() == compareValue.intValue();
        }

        return gt;
    }

    @Override
    public Map<String, Object> toMap() {
        final Map<String, Object> map = super.toMap();
        map.put("greaterThan", greaterThan);
        map.put("inclusive", inclusive);
        return map;
    }

}
