/*
 * Checks that a property value is less than a threshold, or equal to it when inclusive is set, for
 * the boxed numeric types and Date. valid() rejects null, then isLessThan chooses a comparison
 * from the value's runtime class and casts the threshold to that same class, so both must be of
 * one type. A value of any other type throws an InvalidArgumentException from the invalid-message
 * tracer instead of simply failing.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;

import java.util.Date;
import java.util.Map;

public class LessThan<T> extends BaseValidation<LessThan<T>> {

    /**
     * Off by default: a value of 10 against a lessThan of 10 is invalid and becomes valid only
     * with inclusive(true), while 9 passes either way.
     */
    boolean inclusive = false;
    T lessThan;

    public LessThan( final String parameterName, final T lessThan ) {
        super(parameterName);
        setLessThan(lessThan);
    }

    public static <T> LessThan<T> of( final String parameterName, final T expected ) {
        return new LessThan<T>(parameterName, expected);
    }

    public LessThan<T> inclusive( final boolean inclusive ) {
        setInclusive(inclusive);
        return this;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive( final boolean inclusive ) {
        this.inclusive = inclusive;
    }

    public LessThan<T> lessThan( final T lessThan ) {
        setLessThan(lessThan);
        return this;
    }

    public Object getLessThan() {
        return lessThan;
    }

    public void setLessThan( final T lessThan ) {
        this.lessThan = lessThan;
    }

    @Override
    public boolean valid() {
        // A null value is never less than anything here, so it is always invalid.
        if (value == null) {
            return false;
        }

        return isLessThan(value);
    }

    @Override
    protected Tracer<?> buildInvalidTracer() {
        return buildBaseTracer()
                .snapshots("expected-lessThan", lessThan, "inclusive", inclusive)
                .message("The property value was expected to be" + (not ? " not" : "") + " less than the expected. But it " + (not ? "is" : "is not"));
    }

    /**
     * The types are disjoint, so the test order does not matter. A Short value checked against an
     * Integer threshold fails the cast inside shortLessThan with a ClassCastException.
     */
    private boolean isLessThan( final Object value ) {

        if (value instanceof Integer) {
            return intLessThan((Integer) value);
        }

        if (value instanceof Long) {
            return longLessThan((Long) value);
        }

        if (value instanceof Double) {
            return doubleLessThan((Double) value);
        }

        if (value instanceof Byte) {
            return byteLessThan((Byte) value);
        }

        if (value instanceof Short) {
            return shortLessThan((Short) value);
        }

        if (value instanceof Float) {
            return floatLessThan((Float) value);
        }

        if (value instanceof Date) {
            return dateLessThan((Date) value);
        }

        // Only a non-null value of an unlisted type gets here; its class name goes into the
        // snapshot and the error is thrown rather than returned as false.
        throw buildInvalidTracer()
                .snapshot("class", value.getClass().getName())
                .message("The property value was expected to be less than expected. But its value is unacceptable type of class.")
                .error(new InvalidArgumentException());
    }

    private boolean dateLessThan( final Date value ) {

        final Date compareValue = (Date) lessThan;
        // Works on epoch milliseconds, so Date precision below a millisecond plays no part.
        boolean lt = value.getTime() < compareValue.getTime();

        if (inclusive) {
            lt |= value.getTime() == compareValue.getTime();
        }

        return lt;
    }

    private boolean floatLessThan( final Float value ) {

        final Float compareValue = (Float) lessThan;
        boolean lt = value < compareValue;

        if (inclusive) {
            lt |= value.floatValue() == compareValue.floatValue();
        }

        return lt;
    }

    private boolean shortLessThan( final Short value ) {

        final Short compareValue = (Short) lessThan;
        boolean lt = value < compareValue;

        if (inclusive) {
            lt |= value.shortValue() == compareValue.shortValue();
        }

        return lt;
    }

    private boolean byteLessThan( final Byte value ) {

        final Byte compareValue = (Byte) lessThan;
        boolean lt = value < compareValue;

        if (inclusive) {
            lt |= value.byteValue() == compareValue.byteValue();
        }

        return lt;
    }

    private boolean doubleLessThan( final Double value ) {

        final Double compareValue = (Double) lessThan;
        // Unboxing makes this a primitive comparison; a NaN on either side makes both this and the
        // equality test false, so NaN is always invalid.
        boolean lt = value < compareValue;

        if (inclusive) {
            // Compares primitive values, since == on two Double objects would test identity.
            lt |= value.doubleValue() == compareValue.doubleValue();
        }

        return lt;
    }

    private boolean longLessThan( final Long value ) {

        final Long compareValue = (Long) lessThan;
        boolean lt = value < compareValue;

        if (inclusive) {
            lt |= value.longValue() == compareValue.longValue();
        }

        return lt;
    }

    private boolean intLessThan( final Integer value ) {

        final Integer compareValue = (Integer) lessThan;
        boolean lt = value < compareValue;

        if (inclusive) {
            lt |= value.intValue() == compareValue.intValue();
        }

        return lt;
    }

    @Override
    public Map<String, Object> toMap() {
        final Map<String, Object> map = super.toMap();
        map.put("lessThan", lessThan);
        map.put("inclusive", inclusive);
        return map;
    }

}
