/*
 * Lets an object declare other objects of the same kind that it depends on.
 */
package com.seldavex.pdf.pg.entity;

public interface Dependent<T extends Dependent> {
	public void dependsOn(T... dependencies);
}
