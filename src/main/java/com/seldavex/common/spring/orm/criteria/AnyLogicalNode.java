/*
 * Base for logical nodes that gather child nodes and comparisons into two lists, which subclasses
 * such as AndOperator combine into one criterion. Fluent helpers build equal and like comparisons
 * from single values, maps or alternating pairs. All of them route through comparison(), which
 * keeps only entries whose isValidCondition is true, so incomplete conditions are dropped
 * silently. The helpers return self() for chaining.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.MatchMode;

public abstract class AnyLogicalNode<T extends AnyLogicalNode<T,P>, P extends Persistable> implements LogicalNode<T,P> {
	/**
	 * Children are stored without any validity check, unlike comparisons.
	 */
	protected List<T>					logicalNodes = new ArrayList<>();
	protected List<Comparison<P>>		comparisons = new ArrayList<>();

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	@Override
	public void child(T logicalNode) {
		logicalNodes.add(logicalNode);
	}

	@Override
	public List<T> children() {
		return logicalNodes;
	}

	@Override
	public T comparison(Comparison<P> comparison) {
		// An invalid comparison, such as a between with no upper bound, is dropped rather than
		// stored, so a builder fed optional filters keeps only those that were filled in.
		if(comparison.isValidCondition()) {
			comparisons.add(comparison);
		}
		return self();
	}

	public T equal(EqualComparison<P> equal) {
		comparison(equal);
		return self();
	}

	public T equal(String property, Serializable value) {
		return equal(EqualComparison.of(property, value));
	}

	public T equalPairs(Serializable... pairs) {
		EqualListComparison<P> equalList = EqualListComparison.of(pairs);
		return equal(equalList);
	}

	public T equal(EqualListComparison<P> equalList) {
		// The list is unpacked so that each EqualComparison is validated and added on its own
		// rather than as one unit.
		return equalList(equalList.getEquals());
	}

	public T equal(Map<String, Serializable> equalConditions) {
		EqualListComparison<P> equalList = EqualListComparison.of(equalConditions);
		return equal(equalList);
	}
	
	private T equalList(List<EqualComparison<P>> equals) {
		if(Is.empty(equals)) return self();
		
		for(EqualComparison<P> equal : equals) {
			equal(equal);
		}
		return self();
	}

	public T like(String property, String keyword, MatchMode matchMode) {
		LikeComparison<P> like = LikeComparison.of(property, keyword, matchMode);
		return like(like);
	}

	public T like(String property, String keyword) {
		LikeComparison<P> like = LikeComparison.of(property, keyword);
		return like(like);
	}

	public T like(Map<String, Serializable> likeConditions) {
		return like(LikeListComparison.of(likeConditions));
	}

	public T like(LikeListComparison<P> likes) {
		if(Is.empty(likes)) return self();
		
		// Like lists are unpacked the same way, so each LikeComparison passes its own validity
		// check.
		for(LikeComparison<P> like : likes.getLikes()) {
			like(like);
		}
		
		return self();
	}

	public T like(LikeComparison<P> like) {
		comparison(like);
		return self();
	}

	public T likePairs(Serializable... pairs) {
		LikeListComparison<P> likeList = LikeListComparison.of(pairs);
		return like(likeList);
	}

	@Override
	public List<Comparison<P>> comparisons() {
		return comparisons;
	}

	public T append(Criterial<?> criterial) {
		if(criterial == null) return self();

		// LogicalNode is tested first, so an object implementing both interfaces becomes a child;
		// a Criterial of neither kind is ignored.
		if(criterial instanceof LogicalNode) {
			@SuppressWarnings("unchecked")
			T logicalNode = (T) criterial;
			child(logicalNode);
		} else if (criterial instanceof Comparison) {
			@SuppressWarnings("unchecked")
			Comparison<P> comparison = (Comparison<P>) criterial;
			comparison(comparison);
		}

		return self();
	}

	@Override
	public boolean isValidCondition() {
		// Valid when either list holds at least one entry.
		return !logicalNodes.isEmpty() || !comparisons.isEmpty();
	}
}
