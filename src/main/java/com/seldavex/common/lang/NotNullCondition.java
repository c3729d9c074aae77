/*
 * Condition satisfied by any argument except null.
 */
package com.seldavex.common.lang;

public class NotNullCondition <ARG> implements Condition<ARG>{
	@Override
	public boolean satisfiable(ARG arg) {
		return arg != null;
	}
}
