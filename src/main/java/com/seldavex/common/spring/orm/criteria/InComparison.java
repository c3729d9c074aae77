package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * In Comparison.
 *
 * @param <P> the type parameter
 */
public class InComparison<P extends Persistable> extends AnyComparison<InComparison<P>, P> {

	/** 리스트. */
	Collection<Serializable> candidates;

	/**
	 * Instantiates a new In comparison.
	 *
	 * @param <C the generic type> the type parameter
	 * @param <S the generic type> the type parameter
	 * @param property the property
	 * @param candidates the candidates
	 */
	public <C extends Collection<S>, S extends Serializable>
	InComparison(String property, C candidates) {
		setProperty(property);
		setCandidates(candidates);
	}

	/**
	 * Instantiates a new In comparison.
	 */
	public InComparison() {}

	/**
	 * Create in comparison.
	 *
	 * @param <P> the type parameter
	 * @return the in comparison
	 */
	public static <P extends Persistable> InComparison<P> create() { return new InComparison<>(); }


	/**
	 * Of in comparison.
	 *
	 * @param <P> the type parameter
	 * @param <C the generic type> the type parameter
	 * @param <S the generic type> the type parameter
	 * @param property the property
	 * @param candidates the candidates
	 * @return the in comparison
	 */
	public static <P extends Persistable, C extends Collection<S>, S extends Serializable>
	InComparison<P> of(String property, C candidates) {
		return new InComparison<P>(property, candidates);
	}

	/**
	 * Gets candidates.
	 *
	 * @return the candidates
	 */
	public Collection<Serializable> getCandidates() {
		return candidates;
	}

	/**
	 * Sets candidates.
	 *
	 * @param <C the generic type> the type parameter
	 * @param <S the generic type> the type parameter
	 * @param candidates the candidates
	 */
	public <C extends Collection<S>, S extends Serializable> void setCandidates(C candidates) {
		// Unchecked cast; the collection is stored by reference, not copied.
		this.candidates = (Collection<Serializable>) candidates;
	}

	@Override
	public Criterion criterion() {
		// Many databases reject IN with no values, so a constant SQL restriction takes its place:
		// 1 = 1 matches every row when negated, 1 = 2 matches none otherwise.
		if(null == candidates || candidates.isEmpty()) { // 비어있을 때는 튕겨낸다.
			if(isNot()) {  // null 조건 참
				return Restrictions.sqlRestriction(" 1 = 1 ");
			} else {
				return Restrictions.sqlRestriction(" 1 = 2 ");
			}
		}

		Criterion in = Restrictions.in(property, candidates);
		return super.enrich(in);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		// As above, a null or empty list becomes a constant: all rows when negated, none otherwise.
		if(null == candidates || candidates.isEmpty()) {
			return isNot() ? cb.conjunction() : cb.disjunction();
		}
		Expression<Serializable> objectPath = entity.get(property);
		return super.enrich(cb, objectPath.in(candidates), entity);
	}
}
