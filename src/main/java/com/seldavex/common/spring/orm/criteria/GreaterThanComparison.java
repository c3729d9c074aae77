package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import java.io.Serializable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

/**
 * 큰 비교.
 *
 * @param <P> the type parameter
 */
public class GreaterThanComparison<P extends Persistable> extends SingleComparison<GreaterThanComparison<P>, P> {

	/** 이거나 같음 여부. */
	boolean orEqual = false;

	/**
	 * Instantiates a new Greater than comparison.
	 */
	public GreaterThanComparison() {}

	/**
	 * Create greater than comparison.
	 *
	 * @param <P> the type parameter
	 * @return the greater than comparison
	 */
	public static <P extends Persistable> GreaterThanComparison<P> create() { return new GreaterThanComparison<>(); }


	/**
	 * Instantiates a new Greater than comparison.
	 *
	 * @param property the property
	 */
	public GreaterThanComparison(String property) {
		setProperty(property);
	}

	/**
	 * Of greater than comparison.
	 *
	 * @param <P> the type parameter
	 * @param property the property
	 * @return the greater than comparison
	 */
	public static <P extends Persistable> GreaterThanComparison<P> of(String property) {
		return new GreaterThanComparison<>(property);
	}

	/**
	 * Of greater than comparison.
	 *
	 * @param <P> the type parameter
	 * @param property the property
	 * @param value the value
	 * @return the greater than comparison
	 */
	public static <P extends Persistable> GreaterThanComparison<P> of(String property, Serializable value) {
		GreaterThanComparison<P> of = of(property);
		return of.value(value);
	}

	/**
	 * Of greater than comparison.
	 *
	 * @param <P> the type parameter
	 * @param property the property
	 * @param value the value
	 * @param orEqual the or equal
	 * @return the greater than comparison
	 */
	public static <P extends Persistable> GreaterThanComparison<P> of(String property, Serializable value, boolean orEqual) {
		GreaterThanComparison<P> of = of(property, value);
		return of.orEqual(orEqual);
	}

	/**
	 * Or equal greater than comparison.
	 *
	 * @param orEqual the or equal
	 * @return the greater than comparison
	 */
	public GreaterThanComparison<P> orEqual(boolean orEqual) {
		setOrEqual(orEqual);
		return this;
	}

	/**
	 * Is or equal boolean.
	 *
	 * @return the boolean
	 */
	public boolean isOrEqual() {
		return orEqual;
	}

	/**
	 * Sets or equal.
	 *
	 * @param orEqual the or equal
	 */
	public void setOrEqual(boolean orEqual) {
		this.orEqual = orEqual;
	}

	@Override
	public Criterion criterion() {
		SimpleExpression expression = null;
		// orEqual picks >= over a strict >; it defaults to false, so the two-argument of() gives a
		// strict comparison.
		if(orEqual) {
			expression = Restrictions.ge(getProperty(), getValue());
		} else {
			expression = Restrictions.gt(getProperty(), getValue());
		}

		return super.enrich(expression);
	}

	/**
	 * entity.get(property) has no static type here, hence the raw-type and unchecked suppression.
	 */
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {

		if(orEqual) {
			// greaterThanOrEqualTo and greaterThan take any Comparable, so dates and strings work
			// as well as numbers.
			Predicate ge = cb.greaterThanOrEqualTo(entity.get(property), (Comparable) value);
			return super.enrich(cb, ge, entity);
		}

		Predicate gt = cb.greaterThan(entity.get(property), (Comparable) value);
		return super.enrich(cb, gt, entity);
	}
}
