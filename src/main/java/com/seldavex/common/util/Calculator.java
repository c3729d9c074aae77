package com.seldavex.common.util;

/**
 * Generic Calculator Interface
 * @param <T> The operand and result type of the calculator.
 */
public interface Calculator<T> {
	/**
	 * Combines two operands of the same type into a result of that type.
	 */
	public T calculate(T operand1, T operand2);
}
