/*
 * Base class for comparisons of one property against one value. It adds the value, its fluent
 * setter and a validity check to AnyComparison.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;
import com.seldavex.common.util.All;

import java.io.Serializable;

public abstract class SingleComparison<T extends AnyComparison<T, P>, P extends Persistable> extends AnyComparison<T, P> {

	Serializable value;
	
	public SingleComparison(String property) {
		super(property);
	}
	
	public SingleComparison(String property, Serializable value) {
		super(property);
		this.setValue(value);
	}
	
	public SingleComparison() {}

	/**
	 * Returns self() so that calls chain in the concrete subtype, for example
	 * LessThanComparison.of("age").value(5).orEqual(true).
	 */
	public T value(Serializable value) {
		this.setValue(value);
		return self();
	}
	
	public Serializable getValue() {
		return value;
	}

	public void setValue(Serializable value) {
		this.value = value;
	}
	
	@Override
	public boolean isValidCondition() {
		// Validity is decided by All.isNotNull over the property and the value together.
		return All.isNotNull(new Object[] {this.property, this.value});
	}
	
	
}
