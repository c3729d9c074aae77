/*
 * Range condition meaning the property lies between from and to, with both bounds included as in
 * SQL BETWEEN. It is built fluently through of(property, from, to) or from() and to(). It renders
 * as a Hibernate Criterion or as a JPA predicate, and either can be negated through enrich.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;
import com.seldavex.common.util.All;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class BetweenComparison<P extends Persistable> extends AnyComparison<BetweenComparison<P>, P> {

	Comparable<?>	from;
	Comparable<?>	to;

	public BetweenComparison() {
		super();
	}
	
	public static <P extends Persistable> BetweenComparison<P> create() {
		return new BetweenComparison<>();
	}
	
	/**
	 * This constructor sets the property itself; the implicit no-argument super() runs first.
	 */
	public BetweenComparison(String property) {
		setProperty(property);
	}

	public static <P extends Persistable> BetweenComparison<P> of(String property) {
		return new BetweenComparison<>(property);
	}

	public static <P extends Persistable> BetweenComparison<P> of(String property, Comparable<?> from, Comparable<?> to) {
		BetweenComparison<P> of = of(property);
		// from and to return the same instance, so of("age", 18, 65) builds the condition age
		// between 18 and 65 on one object.
		return of.from(from).to(to);
	}

	public BetweenComparison<P> from(Comparable<?> from) {
		setFrom(from);
		return this;
	}

	public BetweenComparison<P> to(Comparable<?> to) {
		setTo(to);
		return this;
	}

	public Comparable<?> getFrom() {
		return from;
	}

	public void setFrom(Comparable<?> from) {
		this.from = from;
	}

	public Comparable<?> getTo() {
		return to;
	}

	public void setTo(Comparable<?> to) {
		this.to = to;
	}

	@Override
	public Criterion criterion() {
		Criterion between = Restrictions.between(property, from, to);
		return super.enrich(between);
	}
	
	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		@SuppressWarnings("unchecked")
		Expression<Comparable> objectPath = entity.get(property);
		return super.enrich(cb, cb.between(objectPath, (Comparable) from, (Comparable) to), entity);
	}

	@Override
	public boolean isValidCondition() {
		// Both bounds are required as well as the property, so an open-ended range is dropped when
		// added to a node.
		return All.isNotNull(property, from, to);
	}
}
