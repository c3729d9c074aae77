/*
 * Builds a "less than" restriction on one property, either as a Hibernate Criterion from
 * criterion() or as a JPA Predicate from criterion(cb, entity). The property and value are
 * inherited from SingleComparison and are filled through the static of factories or the fluent
 * setters. The orEqual flag chooses between a strict and an inclusive comparison. Both forms pass
 * their result through the inherited enrich step before returning it.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import java.io.Serializable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

public class LessThanComparison<P extends Persistable> extends SingleComparison<LessThanComparison<P>, P> {

	/**
	 * Defaults to false, so a comparison built without orEqual(true) is strict: against value 5, a
	 * stored 4 matches but a stored 5 does not.
	 */
	boolean orEqual = false;
	
	public LessThanComparison() {
	}
	
	public static <P extends Persistable> LessThanComparison<P> create() {
		return new LessThanComparison<P>();
	}

	public LessThanComparison(String property) {
		super.setProperty(property);
	}
	
	public static <P extends Persistable> LessThanComparison<P> of(String property) {
		return new LessThanComparison<P>(property);
	}

	public static <P extends Persistable> LessThanComparison<P> of(String property, Serializable value) {
		LessThanComparison<P> of = LessThanComparison.of(property);
		return of.value(value);
	}
	
	/**
	 * Sets the property, value and inclusiveness in one call, chaining the fluent setters on a
	 * fresh instance.
	 */
	public static <P extends Persistable> LessThanComparison<P> of(String property, Serializable value, boolean orEqual) {
		LessThanComparison<P> of = LessThanComparison.of(property);
		return of.value(value).orEqual(orEqual);
	}
	
	public LessThanComparison<P> orEqual(boolean orEqual) {
		this.setOrEqual(orEqual);
		return this; 
	}
	
	public boolean isOrEqual() {
		return orEqual;
	}

	public void setOrEqual(boolean orEqual) {
		this.orEqual = orEqual;
	}

	@Override
	public Criterion criterion() {
		SimpleExpression expression = null;
		// When orEqual is true, le is used, so a stored 5 compared with value 5 matches; otherwise
		// lt leaves it out.
		if (this.orEqual) {
			expression = Restrictions.le(super.getProperty(), super.getValue());
		}
		else {
			expression = Restrictions.lt(super.getProperty(), super.getValue());
		}
		return super.enrich(expression);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		// The JPA path follows the same rule, using cb.lessThanOrEqualTo when orEqual is set and cb.lessThan otherwise.
		if (this.orEqual) {
			// The raw casts let any path be compared with any value, but the value must implement
			// Comparable at runtime or this cast throws ClassCastException.
			Predicate le = cb.lessThanOrEqualTo((Expression)entity.get(super.property), (Comparable)super.value);
			return super.enrich(cb, le, entity);
		}
		else {
			Predicate lt = cb.lessThan((Expression)entity.get(super.property), (Comparable)super.value);
			return super.enrich(cb, lt, entity);
		}
	}
	
}
