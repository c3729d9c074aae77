/*
 * Aggregate projection that EntityFilter adds after its group-by columns, only when group-by is
 * set.
 */
package com.seldavex.common.spring.orm.criteria;

import org.hibernate.criterion.Projection;

public interface GroupFunction {
	/**
	 * Becomes the alias of the projected aggregate in grouped results.
	 */
	String property();
	Projection project();
}
