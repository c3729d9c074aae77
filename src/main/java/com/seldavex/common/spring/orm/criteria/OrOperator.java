/*
 * Combines child logical nodes and comparisons into a Hibernate disjunction, so a row matches when
 * any one part matches. criterion() adds the children first and then the comparisons. create()
 * returns an empty operator that is filled through the inherited child and comparison methods.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

public class OrOperator<P extends Persistable> extends AnyLogicalNode<OrOperator<P>, P> {

	public static <P extends Persistable> OrOperator<P> create() {
		return new OrOperator<P>();
	}
	
	@Override
	public Criterion criterion() {
		Disjunction or = Restrictions.disjunction();
		
		for (LogicalNode<?, P> child: super.children()) {
			this.appendCriterion(or, child.criterion());
		}
		
		for(Comparison<?> comparison : super.comparisons) {
			this.appendCriterion(or, comparison.criterion());
		}

		return or;
	}
	
	private void appendCriterion(Disjunction disjunction, Criterion criterion) {
		// Parts whose criterion is null are skipped, so if every part yields null the disjunction
		// is left empty.
		if (criterion == null) return;
		disjunction.add(criterion);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		return null;
	}

}
