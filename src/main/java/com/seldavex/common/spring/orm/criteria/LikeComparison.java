/*
 * Builds a SQL LIKE restriction on one string property, as a Hibernate Criterion or a JPA
 * Predicate. The keyword is the inherited value. matchMode decides where wildcards surround the
 * keyword, and caseSensitive chooses between plain and case-insensitive matching. The fluent
 * setters and the of factories fill these fields before either criterion method reads them.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class LikeComparison<P extends Persistable> extends SingleComparison<LikeComparison<P>, P> {

	/**
	 * Defaults to true, so matching is case-sensitive unless caseSensitive(false) or the boolean
	 * constructor turns it off.
	 */
	boolean caseSensitive = true;
	
	/**
	 * ANYWHERE by default, so keyword "ab" matches any stored value that contains ab.
	 */
	private MatchMode matchMode = MatchMode.ANYWHERE;
	
	public LikeComparison() {
	}

	public LikeComparison(String property) {
		super(property);
	}
	
	public static <P extends Persistable> LikeComparison<P> create() {
		return new LikeComparison<P>();
	}

	/**
	 * Leaves the property and keyword unset; they must be supplied through the inherited setters
	 * before criterion is called.
	 */
	public LikeComparison(boolean caseSensitive) {
		this.setCaseSensitive(caseSensitive);
	}
	
	public static <P extends Persistable> LikeComparison<P> of(String property) {
		return new LikeComparison<P>(property);
	}

	public static <P extends Persistable> LikeComparison<P> of(boolean caseSensitive) {
		return new LikeComparison<P>(caseSensitive);
	}

	public static <P extends Persistable> LikeComparison<P> of(String property, String keyword, MatchMode matchMode) {
		LikeComparison<P> of = LikeComparison.of(property);
		return of.value(keyword).matchMode(matchMode);
	}
	
	public static <P extends Persistable> LikeComparison<P> of(String property, String keyword) {
		LikeComparison<P> of = LikeComparison.of(property);
		return of.value(keyword);
	}
	
	public LikeComparison<P> matchMode(MatchMode matchMode) {
		this.setMatchMode(matchMode);
		return this;
	}

	public LikeComparison<P> caseSensitive(boolean caseSensitive) {
		this.setCaseSensitive(caseSensitive);
		return this;
	}
	
	public MatchMode getMatchMode() {
		return matchMode;
	}
	
	public void setMatchMode(MatchMode matchMode) {
		this.matchMode = matchMode;
	}
		
	public boolean isCaseSensitive() {
		return caseSensitive;
	}
	
	public void setCaseSensitive(boolean casesensitive) {
		this.caseSensitive = casesensitive;
	}
	
	@Override
	public Criterion criterion() {
		Criterion like = null;
		if (this.caseSensitive) {
			// The value is cast to String, so a non-String value fails here with
			// ClassCastException.
			like = Restrictions.like(super.getProperty(),(String)super.getValue(), this.matchMode);
		}
		else {
			// ilike has Hibernate match the pattern without regard to case.
			like = Restrictions.ilike(super.getProperty(),(String)super.getValue(), this.matchMode);
		}
		return super.enrich(like);
	}

	@Override
	public Predicate criterion(CriteriaBuilder cb, Root<P> entity) {
		// caseSensitive chooses like over a like on lower-cased values, and matchMode decides
		// where the wildcards are placed in the pattern.
		Expression<String> path = (Expression)entity.get(super.property);
		// With ANYWHERE, keyword "ab" becomes the pattern "%ab%".
		String pattern = this.matchMode.toMatchString((String)super.value);
		if (!this.caseSensitive) {
			path = cb.lower(path);
			// Both the column and the pattern are lower-cased, so the pattern "%AB%" still matches
			// a stored "xaby".
			pattern = pattern.toLowerCase();
		}
		return super.enrich(cb, cb.like(path, pattern), entity);
	}

}
