/*
 * Checks that a property value equals an expected object, passing a whenBothNull flag along to
 * decide the case where both sides are null; EntityValidator sets the value, then asks this class
 * for valid(), and applies not() to it for assertNotEquals.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.Map;

public class Equal extends BaseValidation<Equal> {

    boolean whenBothNull = false;
    Object expected;

    public Equal( final String parameterName, final Object expected ) {
        super(parameterName);
        setExpected(expected);
    }

    public static Equal of( final String parameterName, final Object expected ) {
        return new Equal(parameterName, expected);
    }

    public Equal whenBothNull( final boolean whenBothNull ) {
        setWhenBothNull(whenBothNull);
        return this;
    }

    public boolean isWhenBothNull() {
        return whenBothNull;
    }

    public void setWhenBothNull( final boolean whenBothNull ) {
        this.whenBothNull = whenBothNull;
    }

    public Equal expected( final Object expected ) {
        setExpected(expected);
        return this;
    }

    public Object getExpected() {
        return expected;
    }

    public void setExpected( final Object expected ) {
        this.expected = expected;
    }

    @Override
    public boolean valid() {
        // Is.equals receives the flag together with both sides, so the flag's effect lives
        // entirely in that helper; value is the inherited field that value(Object) filled in
        // before this runs.
        return Is.equals(whenBothNull, expected, value);
    }

    @Override
    protected Tracer<?> buildInvalidTracer() {
        // The wording switches on the inherited not flag: with it set, the message reads "expected
        // to not equals ... But it is".
        return buildBaseTracer()
                .snapshots("expected", expected, "whenBothNull", whenBothNull)
                .message("The property value was expected to" + (not ? " not" : "") + " equals to expected value. But it " + (not ? "is" : "is not"));
    }

    @Override
    public Map<String, Object> toMap() {
        final Map<String, Object> map = super.toMap();
        map.put("expected", expected);
        map.put("whenBothNull", whenBothNull);
        return map;
    }

}
