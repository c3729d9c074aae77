/*
 * Restricts a property to null, either as a Hibernate isNull Criterion or as a JPA isNull
 * Predicate. It extends AnyComparison rather than SingleComparison, so it carries only a property,
 * set through the constructor or of, and no value.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Property에 Nil(null)이 있는 POJO만 검색 
 * {@link org.hibernate.criterion.Restrictions#isNull(String)}
 */

public class NilComparison<P extends Persistable> extends AnyComparison<NilComparison<P>, P> {

	public NilComparison() {}
	
	public static <P extends Persistable> NilComparison<P> create() {
		return new NilComparison<P>();
	}
	
	public NilComparison(String property) {
		super.setProperty(property);
	}

	public static <P extends Persistable> NilComparison<P> of(String property) {
		return new NilComparison<P>(property);
	}

	@Override
	public Criterion criterion() {
		Criterion criterion = Restrictions.isNull(this.getProperty());
		return super.enrich(criterion);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		// The path is cast to a raw Expression for isNull, and the result goes through the same
		// inherited enrich step as the Criterion form.
		return super.enrich(cb, cb.isNull((Expression)entity.get(super.property)), entity);
	}
	
	
}
