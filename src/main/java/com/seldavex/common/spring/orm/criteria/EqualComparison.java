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
 * The type Equal comparison.
 *
 * @param <P> the type parameter
 */
public class EqualComparison<P extends Persistable> extends SingleComparison<EqualComparison<P>, P> {

	/**
	 * Instantiates a new Equal comparison.
	 */
	public EqualComparison() { }

	/**
	 * Create equal comparison.
	 *
	 * @param <P> the type parameter
	 * @return the equal comparison
	 */
	public static <P extends Persistable> EqualComparison<P> create() { return new EqualComparison<>(); }


	/**
	 * Instantiates a new Equal comparison.
	 *
	 * @param property the property
	 */
	public EqualComparison(String property) {
		setProperty(property);
	}

	/**
	 * Of equal comparison.
	 *
	 * @param <P> the type parameter
	 * @param property the property
	 * @return the equal comparison
	 */
	public static <P extends Persistable> EqualComparison<P> of(String property) {
		return new EqualComparison<>(property);
	}

	/**
	 * Of equal comparison.
	 *
	 * @param <P> the type parameter
	 * @param property the property
	 * @param value the value
	 * @return the equal comparison
	 */
	public static <P extends Persistable> EqualComparison<P> of(String property, Serializable value) {
		// The explicit <P> lets value() be called on EqualComparison<P>, since P can't be inferred
		// through the chained call.
		return EqualComparison.<P>of(property).value(value);
	}

	@Override
	public Criterion criterion() {
		// Both forms build the same equality and pass it through enrich, so the Hibernate and JPA
		// paths match.
		SimpleExpression eq = Restrictions.eq(getProperty(), getValue());
		return super.enrich(eq);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		return super.enrich(cb, cb.equal(entity.get(property), value), entity);
	}
}
