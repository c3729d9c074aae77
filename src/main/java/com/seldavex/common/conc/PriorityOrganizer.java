/*
 * Contract with one operation that receives a list and returns nothing.
 */
package com.seldavex.common.conc;

import java.util.List;

public interface PriorityOrganizer<T> {

	void organize(List<T> list);
}
