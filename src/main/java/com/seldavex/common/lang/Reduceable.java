/*
 * Folds one item, with its index and total count, into an accumulator.
 */
package com.seldavex.common.lang;

public interface Reduceable<ACCUMULATIVE, ITEM> {
	ACCUMULATIVE reduce(ACCUMULATIVE result, ITEM item, int i, int count);
}
