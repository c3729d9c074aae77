package com.seldavex.common.spring.orm.criteria;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * Sum of a property, as {@link EntityFilter#sum(String)} adds it to the group projection.
 */
public class Sum implements GroupFunction {

	private final String property;

	private Sum(String property) {
		this.property = property;
	}

	public static Sum of(String property) {
		return new Sum(property);
	}

	@Override
	public String property() {
		return property;
	}

	@Override
	public Projection project() {
		return Projections.sum(property);
	}
}
