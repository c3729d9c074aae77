/*
 * Base for conditions on a single property, holding the property name and a negation flag that can
 * be set fluently. self() returns the subclass type, so chained calls keep that type. Subclasses
 * build their raw criterion or predicate and pass it through enrich, which wraps it in NOT when
 * the flag is set.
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

public abstract class AnyComparison<T extends AnyComparison<T,P>, P extends Persistable> implements Comparison<P> {

	String property;
	boolean not;
	
	public AnyComparison(String property) {
		setProperty(property);
	}

	public AnyComparison() {
	}

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	public T not(boolean not) {
		setNot(not);
		return self();
	}

	public T property(String property) {
		setProperty(property);
		return self();
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public boolean isNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	protected Criterion enrich(Criterion criterion) {
		if(isNot()) return Restrictions.not(criterion);
		return criterion;
	}

	@Override
	public boolean isValidCondition() {
		// Here validity rests on the property alone; subclasses that need values override this, as
		// BetweenComparison does for its bounds.
		return All.isNotNull(property);
	}

	protected Predicate enrich(CriteriaBuilder cb, Predicate predicate, Root<P> entity) {
		// Negation is applied last, so it inverts the whole predicate the subclass built.
		if(isNot()) {
			return cb.not((Expression<Boolean>) predicate);
		}
		return predicate;
	}

}
