/*
 * Passes only when the property value is null; EntityValidator applies not() to it for
 * assertNotNull, and the message wording follows that inherited not flag.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Tracer;

public class Null extends BaseValidation<Null> {

    public Null( final String parameterName ) {
        super(parameterName);
    }

    public static Null of( final String parameterName ) {
        return new Null(parameterName);
    }

    @Override
    public boolean valid() {
        return value == null;
    }

    @Override
    protected Tracer<?> buildInvalidTracer() {
        return buildBaseTracer()
                .message("The property value was expected to be" + (not ? " not" : "") + " null. But it " + (not ? "is" : "is not"));
    }

}
