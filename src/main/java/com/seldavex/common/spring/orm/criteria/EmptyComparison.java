/*
 * Condition that a collection-valued property is empty, rendered as Hibernate isEmpty or JPA
 * cb.isEmpty; a negated instance expresses not-empty. Validity comes from the base class, so only
 * the property name is required.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import java.util.Collection;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class EmptyComparison<P extends Persistable> extends AnyComparison<EmptyComparison<P>, P> {

	public EmptyComparison() {
		super();
	}
	
	public static <P extends Persistable> EmptyComparison<P> create() {
		return new EmptyComparison<>();
	}

	public EmptyComparison(String property) {
		setProperty(property);
	}

	public static <P extends Persistable> EmptyComparison<P> of(String property) {
		return new EmptyComparison<>(property);
	}

	@Override
	public Criterion criterion() {
		Criterion empty = Restrictions.isEmpty(getProperty());
		return super.enrich(empty);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		@SuppressWarnings("unchecked")
		Expression<Collection<String>> collection = entity.get(property);
		return super.enrich(cb,cb.isEmpty(collection), entity);
	}
}
