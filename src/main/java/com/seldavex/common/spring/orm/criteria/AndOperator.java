/*
 * Combines a node's child nodes and comparisons with AND, in two forms: a Hibernate Conjunction,
 * or a JPA Predicate from CriteriaBuilder.and. Children are added before comparisons, and each
 * child builds its own criterion recursively.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class AndOperator<P extends Persistable> extends AnyLogicalNode<AndOperator<P>, P> {

	public static <P extends Persistable> AndOperator<P> create() {
		return new AndOperator<>();
	}

	@Override
	public Criterion criterion() {
		Conjunction and = Restrictions.conjunction();

		for(LogicalNode<?,P> logicalNode : children()) {
			appendCriterion(and, logicalNode.criterion());
		}

		for(Comparison<?> comparison : comparisons) {
			appendCriterion(and, comparison.criterion());
		}

		return and;
	}

	/**
	 * Skipping a null criterion means a child or comparison that yields none adds nothing to the
	 * conjunction.
	 */
	private void appendCriterion(Conjunction conjunction, Criterion criterion) {
		if(criterion == null) return;
		conjunction.add(criterion);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		// The array is sized to children plus comparisons so each slot is filled once, children
		// first; with 2 children and 3 comparisons it holds 5 predicates in that order.
		Predicate[] predicates = new Predicate[this.logicalNodes.size() + this.comparisons.size()];
		
		int index = 0;
		for(AndOperator<P> logicalNode : children()) {
			predicates[index++] = logicalNode.criterion(cb, entity);
		}

		for(Comparison<P> comparison : this.comparisons) {
			predicates[index++] = comparison.criterion(cb, entity);
		}
		return cb.and(predicates);
	}
}
