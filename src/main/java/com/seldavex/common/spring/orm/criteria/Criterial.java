/*
 * Contract for every condition: render as a Hibernate Criterion, render as a JPA Predicate against
 * a root entity, and report through isValidCondition whether it is complete enough to use.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;

public interface Criterial<T extends Persistable> {
	public Criterion criterion();
	public Predicate criterion(CriteriaBuilder cb, Root<T> rootEntry);
	public boolean isValidCondition();
}
