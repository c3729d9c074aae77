package com.seldavex.common.lang;

/**
 * Indicates that this implementation can be analyzed for relationship with itself and another '{@code obj}'.
 * 
 *
 * @param <T> Type of given parameter '{@code obj}'
 */
public interface Associatable<T> {
    
    /**
     * The relation between the two operands is left to each implementation.
     */
    boolean isRelated(T obj, T other);
    
}
