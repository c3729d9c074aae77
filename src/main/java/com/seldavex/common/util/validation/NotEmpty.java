/*
 * Checks that a property value is not empty, using Is.notEmpty; the message wording flips on the
 * inherited not flag, stating the value was expected to be not empty unless not is set.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

public class NotEmpty extends BaseValidation<NotEmpty> {

    public NotEmpty( final String parameterName ) {
        super(parameterName);
    }

    public static NotEmpty of( final String parameterName ) {
        return new NotEmpty(parameterName);
    }

    @Override
    public boolean valid() {
        return Is.notEmpty(value);
    }

    @Override
    protected Tracer<?> buildInvalidTracer() {
        return buildBaseTracer()
                .message("The property value was expected to be" + (not ? "" : " not") + " empty. But it " + (not ? "is not" : "is"));
    }

}
