package com.seldavex.common.spring.orm.criteria;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * Average of a property, as {@link EntityFilter#avg(String)} adds it to the group projection.
 */
public class Avg implements GroupFunction {

	private final String property;

	private Avg(String property) {
		this.property = property;
	}

	public static Avg of(String property) {
		return new Avg(property);
	}

	@Override
	public String property() {
		return property;
	}

	@Override
	public Projection project() {
		return Projections.avg(property);
	}
}
