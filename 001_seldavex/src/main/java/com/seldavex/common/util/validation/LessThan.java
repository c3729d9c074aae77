/*
 * Checks that a numeric or Date value lies below a stored bound, or at it when inclusive is set,
 * mirroring GreaterThan with the comparison reversed. valid returns false for a null value;
 * otherwise isLessThan picks a typed helper by the value's runtime class and casts the bound to
 * that same class. The bound therefore has to be non-null and of the value's boxed type. Failures
 * are described by buildInvalidTracer, which snapshots the bound and the inclusive flag.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.Date;
import java.util.Map;

public class LessThan<T> extends BaseValidation<LessThan<T>> {
    /**
     * Starts from Is.EQUAL_WHEN_BOTH_NULL; setting it true lets a value equal to the bound pass.
     */
    boolean inclusive = Is.EQUAL_WHEN_BOTH_NULL;
    T lessThan;

    public LessThan(String parameterName, T lessThan) {
        super(parameterName);
        setLessThan(lessThan);
    }

    /**
     * Static factory equal to the constructor, returning the instance so inclusive and lessThan
     * can be chained.
     */
    public static <T> LessThan<T> of(String parameterName, T expected) {
        return new LessThan<T>(parameterName, expected);
    }

    public LessThan<T> inclusive(boolean inclusive) {
        setInclusive(inclusive);
        return this;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public LessThan<T> lessThan(T lessThan) {
        setLessThan(lessThan);
        return this;
    }

    public Object getLessThan() {
        return lessThan;
    }

    public void setLessThan(T lessThan) {
        this.lessThan = lessThan;
    }

    @Override
    public boolean valid() {
        if (value == null) {
            return false;
        }

        return isLessThan(value);
    }

    @Override
    protected Tracer<?> buildInvalidTracer() {
        // The inherited not flag switches the message between the plain and the negated wording.
        return
            buildBaseTracer()
                .snapshots
                (
                    "expected-lessThan",
                    lessThan,
                    "inclusive",
                    inclusive
                )
                .message
                    (
                        "The property value was expected to be" +
                            (not ? " not" : "") +
                            " less than the expected. But it " + (not ? "is" : "is not")
                    );
    }

    /**
     * The classes are disjoint, so dispatch order does not matter; a Short value 3 goes to
     * shortLessThan, and anything outside the seven classes falls through to the throw.
     */
    private boolean isLessThan(Object value) {
        if (value instanceof Integer) {
            return intLessThan((Integer) value);
        } else if (value instanceof Long) {
            return longLessThan((Long) value);
        } else if (value instanceof Double) {
            return doubleLessThan((Double) value);
        } else if (value instanceof Byte) {
            return byteLessThan((Byte) value);
        } else if (value instanceof Short) {
            return shortLessThan((Short) value);
        } else if (value instanceof Float) {
            return floatLessThan((Float) value);
        } else if (value instanceof Date) {
            return dateLessThan((Date) value);
        } else {
            // An unsupported class is not a plain false: the throwable built by the tracer is
            // thrown, carrying the offending class name.
            throw buildInvalidTracer()
                .snapshot("class", value.getClass().getName())
                .message("The property value was expected to be less than expected. " +
                    "But its value is unacceptable type of class."
                )
                .error(new InvalidArgumentException());
        }
    }

    private boolean dateLessThan(Date value) {
        Date compareValue = (Date) lessThan;
        // Compares epoch milliseconds, so two Date objects for the same instant count as equal.
        boolean gt = value.getTime() < compareValue.getTime();

        if (inclusive) {
            // In inclusive mode equality is ORed in: value 10 with bound 10 yields false strictly
            // and true inclusively.
            gt |= value.getTime() == compareValue.getTime();
        }

        return gt;
    }

    private boolean floatLessThan(Float value) {
        Float compareValue = (Float) lessThan;
        // With a NaN on either side both < and == are false, so a NaN value fails even when
        // inclusive; doubleLessThan behaves the same.
        boolean gt = value < compareValue;

        if (inclusive) {
            gt |= (value.floatValue() == compareValue.floatValue());
        }

        return gt;
    }

    private boolean shortLessThan(Short value) {
        Short compareValue = (Short) lessThan;
        boolean gt = value < compareValue;

        if (inclusive) {
            gt |= (value.shortValue() == compareValue.shortValue());
        }

        return gt;
    }

    private boolean byteLessThan(Byte value) {
        Byte compareValue = (Byte) lessThan;
        boolean gt = value < compareValue;

        if (inclusive) {
            gt |= (value.byteValue() == compareValue.byteValue());
        }

        return gt;
    }

    private boolean doubleLessThan(Double value) {
        Double compareValue = (Double) lessThan;
        boolean gt = value < compareValue;

        if (inclusive) {
            gt |= (value.doubleValue() == compareValue.doubleValue());
        }

        return gt;
    }

    private boolean longLessThan(Long value) {
        Long compareValue = (Long) lessThan;
        boolean gt = value < compareValue;

        if (inclusive) {
            gt |= (value.longValue() == compareValue.longValue());
        }

        return gt;
    }

    private boolean intLessThan(Integer value) {
        // The cast fails for a bound of another class, such as a Long bound with an Integer value,
        // and unboxing fails for a null bound.
        Integer compareValue = (Integer) lessThan;
        boolean gt = value < compareValue;

        if (inclusive) {
            gt |= (value.intValue() == compareValue.intValue());
        }

        return gt;
    }

    @Override
    public Map<String, Object> toMap() {
        // Extends the base map with the lessThan and inclusive entries.
        Map<String, Object> map = super.toMap();
        map.put("lessThan", lessThan);
        map.put("inclusive", inclusive);
        return map;
    }
}
