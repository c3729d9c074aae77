/*
 * Passes when the property value is non-null; the message wording flips on the inherited not flag,
 * so without it the message says the value should not be null but is.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Tracer;

public class NotNull extends BaseValidation<NotNull> {

    public NotNull( final String parameterName ) {
        super(parameterName);
    }

    public static NotNull of( final String parameterName ) {
        return new NotNull(parameterName);
    }

    @Override
    public boolean valid() {
        return value != null;
    }

    @Override
    protected Tracer<?> buildInvalidTracer() {
        return buildBaseTracer()
                .message("The property value was expected to be" + (not ? "" : " not") + " null. But it " + (not ? "is not" : "is"));
    }

}
