/*
 * Checks that a numeric or Date value held by the base validation lies above a stored bound, or at
 * it when the inclusive flag is set. Callers build it with of or the constructor, may chain
 * inclusive and greaterThan, then call valid, which rejects a null value and dispatches on the
 * value's runtime class to a typed comparison. The bound is cast to the value's own class, so it
 * must be non-null and of the same boxed type. On failure, buildInvalidTracer records the bound
 * and the flag for the error report.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.Date;
import java.util.Map;

public class GreaterThan<T>  extends BaseValidation<GreaterThan<T>>
{
    /**
     * Starts from whatever Is.EQUAL_WHEN_BOTH_NULL holds; when true, a value equal to the bound
     * also passes.
     */
    boolean inclusive = Is.EQUAL_WHEN_BOTH_NULL;
    T greaterThan;

    public GreaterThan(String parameterName, T greaterThan)
    {
        super( parameterName );
        setGreaterThan( greaterThan );
    }

    public static <T> GreaterThan<T> of(String parameterName, T expected)
    {
        return new GreaterThan<T>( parameterName, expected );
    }

    public GreaterThan<T> inclusive( boolean inclusive )
    {
        setInclusive( inclusive );
        return this;
    }

    public boolean isInclusive()
    {
        return inclusive;
    }

    public void setInclusive(boolean inclusive)
    {
        this.inclusive = inclusive;
    }

    public GreaterThan<T> greaterThan( T greaterThan )
    {
        setGreaterThan( greaterThan );
        return this;
    }

    /**
     * Typed as Object, so callers needing the generic bound must cast it.
     */
    public Object getGreaterThan()
    {
        return greaterThan;
    }

    public void setGreaterThan(T greaterThan)
    {
        this.greaterThan = greaterThan;
    }

    @Override
    public boolean valid()
    {
        // A missing value yields false instead of throwing, before any cast of the bound is tried.
        if( value == null )
        {
            return false;
        }

        return isGreaterThan( value );
    }

    @Override
    protected Tracer<?> buildInvalidTracer()
    {
        // The not flag from the base class flips the wording, so one message serves both the plain
        // and the negated check.
        return
            buildBaseTracer()
                .snapshots
                (
                    "expected-greaterThan",
                    greaterThan,
                    "inclusive",
                    inclusive
                )
                .message
                (
                    "The property value was expected to be" +
                        (not?" not":"") +
                        " greater than the expected value. But it " + (not?"is":"is not")
                );
    }

    /**
     * Only the seven listed classes are accepted: an Integer value 7 goes to intGreaterThan, while
     * a String or BigDecimal reaches the final branch.
     */
    private boolean isGreaterThan(Object value) {
        if(value instanceof Integer) {
            return intGreaterThan( (Integer)value );
        }
        else if(value instanceof Long) {
            return longGreaterThan( (Long)value );
        }
        else if(value instanceof Double) {
            return doubleGreaterThan( (Double)value );
        }
        else if(value instanceof Byte) {
            return byteGreaterThan( (Byte)value );
        }
        else if(value instanceof Short) {
            return shortGreaterThan( (Short)value );
        }
        else if(value instanceof Float) {
            return floatGreaterThan( (Float)value );
        }
        else if(value instanceof Date) {
            return dateGreaterThan( (Date)value );
        }
        else {
            // Any other class is not a plain false; the throwable built by the tracer is thrown,
            // with the value's class name added to the snapshot.
            throw buildInvalidTracer()
                      .snapshot("class", value.getClass().getName())
                      .message("The property value was expected to be greater than given conditions. " +
                          "But its value is unacceptable type of class."
                      )
                      .error( new InvalidArgumentException() );
        }
    }

    private boolean dateGreaterThan(Date value)
    {
        // The cast throws ClassCastException when the bound is another class than the value, for
        // example a Long bound with an Integer value.
        Date compareValue = (Date) greaterThan;
        // Both dates are reduced to epoch milliseconds, so only the instant matters.
        boolean gt = value.getTime() > compareValue.getTime();

        if( inclusive )
        {
            // Equality is ORed in only in inclusive mode: value 5 against bound 5 gives false,
            // then true once inclusive is set.
            gt |= (value.getTime() == compareValue.getTime());
        }

        return gt;
    }

    private boolean floatGreaterThan(Float value)
    {
        Float compareValue = (Float) greaterThan;
        // A NaN on either side makes both > and the inclusive == false, so NaN never passes;
        // doubleGreaterThan behaves the same.
        boolean gt = value > compareValue;

        if( inclusive )
        {
            gt |= (value.floatValue() == compareValue.floatValue());
        }

        return gt;
    }

    private boolean shortGreaterThan(Short value)
    {
        Short compareValue = (Short) greaterThan;
        boolean gt = value > compareValue;

        if( inclusive )
        {
            gt |= (value.shortValue() == compareValue.shortValue());
        }

        return gt;
    }

    private boolean byteGreaterThan(Byte value)
    {
        Byte compareValue = (Byte) greaterThan;
        boolean gt = value > compareValue;

        if( inclusive )
        {
            gt |= (value.byteValue() == compareValue.byteValue());
        }

        return gt;
    }

    private boolean doubleGreaterThan(Double value)
    {
        Double compareValue = (Double) greaterThan;
        boolean gt = value > compareValue;

        if( inclusive )
        {
            gt |= (value.doubleValue() == compareValue.doubleValue());
        }

        return gt;
    }

    private boolean longGreaterThan(Long value)
    {
        Long compareValue = (Long) greaterThan;
        boolean gt = value > compareValue;

        if( inclusive )
        {
            gt |= (value.longValue() == compareValue.longValue());
        }

        return gt;
    }

    private boolean intGreaterThan(Integer value)
    {
        Integer compareValue = (Integer) greaterThan;
        // Unboxing the bound throws if it is null, since only the value was checked non-null in
        // valid.
        boolean gt = value > compareValue;

        if( inclusive )
        {
            gt |= (value.intValue() == compareValue.intValue());
        }

        return gt;
    }

    @Override
    public Map<String, Object> toMap()
    {
        // The bound and flag join the base map under the keys greaterThan and inclusive.
        Map<String, Object> map = super.toMap();
        map.put("greaterThan", greaterThan );
        map.put("inclusive", inclusive );
        return map;
    }
}
