/*
 * Contract with one accessor that returns a value of type PROTECTEE.
 */
package com.seldavex.common.conc;

public interface Protectable<PROTECTEE> {

	public PROTECTEE protectee();
	
}
