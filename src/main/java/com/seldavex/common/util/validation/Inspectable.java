package com.seldavex.common.util.validation;

import com.seldavex.common.err.AncientRuntimeException;

/**
 * Self-typed, so setters return the concrete validator type and calls can be chained without
 * casts.
 */
public interface Inspectable<T extends Inspectable<T>> {

    /**
     * Sets the target value
     * 
     * @param value the target value
     * @return the this object
     */
    T value(final Object value);

    /**
     * Sets exception class to be thrown on the object is invalid.
     * 
     * @param exceptionClass is an class to be thrown on the case.
     */
    <E extends AncientRuntimeException> void exceptionOnInvalid(final Class<E> exceptionClass);

    /**
     * Sets the default invalid message when the object is invalid.
     * 
     * @param message is an string that will be shown when object is invalid.
     */
    T messageOnInvalid(final String message);

    /**
     * Gets exception class for invalid case
     * 
     * @return the exception class to be thrown on the invalid case
     */
    <E extends AncientRuntimeException> Class<E> exceptionOnInvalid();
}
