package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;

/**
 * 필터.
 *
 * @param <P> the type parameter
 */
public class EntityFilter<P extends Persistable> {

	/** Logical Node 목록. */
	List<LogicalNode<?, P>> logicalNodes = new ArrayList<>( );

	/** Comparison 목록. */
	List<Comparison<P>> comparisons = new ArrayList<>();

	/** Order By. */
	List<Order> orderBy = new ArrayList<>( );

	/** Group By. */
	List<String> groupBy = new ArrayList<>();

	/** Group Functions. */
	List<GroupFunction> groupFunctions = new ArrayList<>();

	/** Row Index. */
	int rowIndex = -1;

	/** Listing Count. */
	int listingCount = -1;

	/** Eager. */
	boolean eager = false;

	/** aliases. */
	Set<Alias> aliases = new HashSet<>();

	/** Eager properties. */
	Set<String> eagerProperties = new HashSet<>();

	/**
	 * Instantiates a new Entity filter.
	 */
	public EntityFilter() {

	}

	/**
	 * Instantiates a new Entity filter.
	 *
	 * @param comparison the comparison
	 */
	public EntityFilter(Comparison<P> comparison) {
		// The comparison is kept only if it reports a valid condition, so a filter built this way
		// may start with no comparisons.
		appendComparison(comparison);
	}

	/**
	 * Instantiates a new Entity filter.
	 *
	 * @param <P> the type parameter
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> create() {
		return new EntityFilter<>();
	}

	/**
	 * Instantiates a new Entity filter.
	 *
	 * @param orCondition the or condition
	 */
	public EntityFilter(OrOperator<P> orCondition) {
		appendLogicalNode(orCondition);
	}

	/**
	 * Instantiates a new Entity filter.
	 *
	 * @param andCondition the and condition
	 */
	public EntityFilter(AndOperator<P> andCondition) {
		appendLogicalNode(andCondition);
	}

	/**
	 * Of entity filter.
	 *
	 * @param <P> the type parameter
	 * @param listingCount the listing count
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(int listingCount) {
		// Paging starts at row 0 whenever only a count is given.
		return of(0, listingCount);
	}

	/**
	 * Of entity filter.
	 *
	 * @param <P> the type parameter
	 * @param rowIndex the row index
	 * @param listingCount the listing count
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(int rowIndex, int listingCount) {
		EntityFilter<P> filter = create();
		return filter.rowIndex(rowIndex).listingCount(listingCount);
	}

	/**
	 * Of entity filter.
	 *
	 * @param <P> the type parameter
	 * @param rowIndex the row index
	 * @param listingCount the listing count
	 * @param eager the eager
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(int rowIndex, int listingCount, boolean eager) {
		EntityFilter<P> filter = create();
		return filter.rowIndex(rowIndex).listingCount(listingCount)
			.eager(eager);
	}

	/**
	 * Of entity filter.
	 *
	 * @param <P> the type parameter
	 * @param listingCount the listing count
	 * @param eager the eager
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(int listingCount, boolean eager) {
		return of(0, listingCount, eager);
	}

	/**
	 * Of entity filter.
	 *
	 * @param <P> the type parameter
	 * @param eagerProperties the eager properties
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(String... eagerProperties) {
		return of(Plural.asList(eagerProperties));
	}

	/**
	 * Of entity filter.
	 *
	 * @param <P> the type parameter
	 * @param eagerProperties the eager properties
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(Collection<String> eagerProperties) {
		EntityFilter<P> filter = create();
		return filter.eagerProperties(eagerProperties);
	}

	/**
	 * Of entity filter.
	 *
	 * @param <P> the type parameter
	 * @param eager the eager
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(boolean eager) {
		EntityFilter<P> filter = create();
		return filter.eager(eager);
	}

	/**
	 * Creates entity filter.
	 *
	 * @param <P> the type parameter
	 * @param comparison the comparison
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(Comparison<P> comparison) {
		return new EntityFilter<>(comparison);
	}

	/**
	 * Creates entity filter.
	 *
	 * @param <P> the type parameter
	 * @param andCondition the and condition
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(AndOperator<P> andCondition) {
		return new EntityFilter<>(andCondition);
	}

	/**
	 * Creates entity filter.
	 *
	 * @param <P> the type parameter
	 * @param orCondition the or condition
	 * @return the entity filter
	 */
	public static <P extends Persistable> EntityFilter<P> of(OrOperator<P> orCondition) {
		return new EntityFilter<>(orCondition);
	}

	/**
	 * Comparison entity filter.
	 *
	 * @param comparison the comparison
	 * @return the entity filter
	 */
	public EntityFilter<P> comparison(Comparison<P> comparison) {
		appendComparison(comparison);
		return this;
	}

	/**
	 * Equal entity filter.
	 *
	 * @param equal the equal
	 * @return the entity filter
	 */
	public EntityFilter<P> equal(EqualComparison<P> equal) {
		appendComparison(equal);
		return this;
	}

	/**
	 * Sum entity filter.
	 *
	 * @param property the property
	 * @return the entity filter
	 */
	public EntityFilter<P> sum(String property) {
		// Group functions reach the query only when at least one groupBy property is set; without
		// one, group() ignores them.
		groupFunctions.add(Sum.of(property));
		return this;
	}

	/**
	 * Avg entity filter.
	 *
	 * @param property the property
	 * @return the entity filter
	 */
	public EntityFilter<P> avg(String property) {
		groupFunctions.add(Avg.of(property));
		return this;
	}


	/**
	 * Alias entity filter.
	 *
	 * @param combination the combination
	 * @param name the name
	 * @return the entity filter
	 */
	public EntityFilter<P> alias(String combination, String name) {
		addAlias(Alias.of(combination, name));
		return this;
	}

	/**
	 * Alias entity filter.
	 *
	 * @param combination the combination
	 * @param name the name
	 * @param joinType the join type
	 * @return the entity filter
	 */
	public EntityFilter<P> alias(String combination, String name, JoinType joinType) {
		addAlias(Alias.of(combination, name, joinType));
		return this;
	}

	/**
	 * Alias entity filter.
	 *
	 * @param alias the alias
	 * @return the entity filter
	 */
	public EntityFilter<P> alias(Alias alias) {
		addAlias(alias);
		return this;
	}

	/**
	 * Gets aliases.
	 *
	 * @return the aliases
	 */
	public Set<Alias> getAliases() {
		// Returns the live set, so changes made through it affect the next apply(Criteria).
		return aliases;
	}

	/**
	 * Add alias.
	 *
	 * @param combination the combination
	 * @param name the name
	 */
	public void addAlias(String combination, String name) {
		addAlias(Alias.of(combination, name));
	}

	/**
	 * Add alias.
	 *
	 * @param alias the alias
	 */
	public void addAlias(Alias alias) {
		// Aliases are kept in a set, so adding one equal to an existing alias by Alias.equals has
		// no effect.
		getAliases().add(alias);
	}

	/**
	 * Sets aliases.
	 *
	 * @param aliases the aliases
	 */
	public void setAliases(Set<Alias> aliases) {
		this.aliases = aliases;
	}

	/**
	 * Equal entity filter.
	 *
	 * @param property the property
	 * @param value the value
	 * @return the entity filter
	 */
	public EntityFilter<P> equal(String property, Serializable value) {
		return equal(EqualComparison.of(property, value));
	}

	/**
	 * Equal pairs entity filter.
	 *
	 * @param pairs the pairs
	 * @return the entity filter
	 */
	public EntityFilter<P> equalPairs(Serializable... pairs) {
		// Each pair becomes its own equal comparison, and each still goes through the validity
		// check in appendComparison.
		EqualListComparison<P> equalList = EqualListComparison.of(pairs);
		return equal(equalList);
	}

	/**
	 * Equal entity filter.
	 *
	 * @param equalList the equal list
	 * @return the entity filter
	 */
	public EntityFilter<P> equal(EqualListComparison<P> equalList) {
		return equalList(equalList.getEquals());
	}

	/**
	 * Equal entity filter.
	 *
	 * @param equalConditions the equal conditions
	 * @return the entity filter
	 */
	public EntityFilter<P> equal(Map<String, Serializable> equalConditions) {
		EqualListComparison<P> equalList = EqualListComparison.of(equalConditions);
		return equal(equalList);
	}

	/**
	 * Equal entity filter.
	 *
	 * @param equals the equals
	 * @return the entity filter
	 */
	private EntityFilter<P> equalList(List<EqualComparison<P>> equals) {
		if(Is.empty(equals)) {
			return this;
		}
		for(EqualComparison<P> equal : equals) {
			equal(equal);
		}

		return this;
	}

	/**
	 * Between entity filter.
	 *
	 * @param property the property
	 * @param from the from
	 * @param to the to
	 * @return the entity filter
	 */
	public EntityFilter<P> between(String property, Comparable<?> from, Comparable<?> to) {
		between(BetweenComparison.of(property, from, to));
		return this;
	}

	/**
	 * Between entity filter.
	 *
	 * @param between the between
	 * @return the entity filter
	 */
	public EntityFilter<P> between(BetweenComparison<P> between) {
		appendComparison(between);
		return this;
	}

	/**
	 * Not empty entity filter.
	 *
	 * @param property the property
	 * @return the entity filter
	 */
	public EntityFilter<P> notEmpty(String property) {
		// Built as an empty check with not set, so one comparison type covers both the empty and
		// the not-empty case.
		return empty((EmptyComparison) EmptyComparison.of(property).not(true));
	}

	/**
	 * Empty entity filter.
	 *
	 * @param property the property
	 * @return the entity filter
	 */
	public EntityFilter<P> empty(String property) {
		return empty(EmptyComparison.of(property));
	}

	/**
	 * Empty entity filter.
	 *
	 * @param empty the empty
	 * @return the entity filter
	 */
	public EntityFilter<P> empty(EmptyComparison<P> empty) {
		appendComparison(empty);
		return this;
	}

	/**
	 * Greater than entity filter.
	 *
	 * @param property the property
	 * @param value the value
	 * @param orEqual the or equal
	 * @return the entity filter
	 */
	public EntityFilter<P> greaterThan(String property, Serializable value, boolean orEqual) {
		return greaterThan(GreaterThanComparison.of(property, value, orEqual));
	}

	/**
	 * Greater than entity filter.
	 *
	 * @param property the property
	 * @param value the value
	 * @return the entity filter
	 */
	public EntityFilter<P> greaterThan(String property, Serializable value) {
		return greaterThan(GreaterThanComparison.of(property, value));
	}

	/**
	 * Greater than entity filter.
	 *
	 * @param greaterThan the greater than
	 * @return the entity filter
	 */
	public EntityFilter<P> greaterThan(GreaterThanComparison<P> greaterThan) {
		appendComparison(greaterThan);
		return this;
	}

	/**
	 * Less than entity filter.
	 *
	 * @param property the property
	 * @param value the value
	 * @param orEqual the or equal
	 * @return the entity filter
	 */
	public EntityFilter<P> lessThan(String property, Serializable value, boolean orEqual) {
		return lessThan(LessThanComparison.of(property, value, orEqual));
	}

	/**
	 * Less than entity filter.
	 *
	 * @param property the property
	 * @param value the value
	 * @return the entity filter
	 */
	public EntityFilter<P> lessThan(String property, Serializable value) {
		return lessThan(LessThanComparison.of(property, value));
	}

	/**
	 * Less than entity filter.
	 *
	 * @param lessThan the less than
	 * @return the entity filter
	 */
	public EntityFilter<P> lessThan(LessThanComparison<P> lessThan) {
		appendComparison(lessThan);
		return this;
	}

	/**
	 * Like entity filter.
	 *
	 * @param property the property
	 * @param keyword the keyword
	 * @param matchMode the match mode
	 * @return the entity filter
	 */
	public EntityFilter<P> like(String property, String keyword, MatchMode matchMode) {
		LikeComparison<P> like = LikeComparison.of(property, keyword, matchMode);
		return like(like);
	}

	/**
	 * Like entity filter.
	 *
	 * @param property the property
	 * @param keyword the keyword
	 * @return the entity filter
	 */
	public EntityFilter<P> like(String property, String keyword) {
		LikeComparison<P> like = LikeComparison.of(property, keyword);
		return like(like);
	}

	/**
	 * Like entity filter.
	 *
	 * @param likeConditions the like conditions
	 * @return the entity filter
	 */
	public EntityFilter<P> like(Map<String, Serializable> likeConditions) {
		return like(LikeListComparison.of(likeConditions));
	}

	/**
	 * Like entity filter.
	 *
	 * @param likes the likes
	 * @return the entity filter
	 */
	public EntityFilter<P> like(LikeListComparison<P> likes) {
		if(Is.empty(likes)) {
			return this;
		}

		for(LikeComparison<P> like : likes.getLikes()) {
			like(like);
		}

		return this;
	}

	/**
	 * Like entity filter.
	 *
	 * @param like the like
	 * @return the entity filter
	 */
	public EntityFilter<P> like(LikeComparison<P> like) {
		appendComparison(like);
		return this;
	}

	/**
	 * Like pairs entity filter.
	 *
	 * @param pairs the pairs
	 * @return the entity filter
	 */
	public EntityFilter<P> likePairs(Serializable... pairs) {
		LikeListComparison<P> likeList = LikeListComparison.of(pairs);
		return like(likeList);
	}

	/**
	 * Not nil entity filter.
	 *
	 * @param property the property
	 * @return the entity filter
	 */
	public EntityFilter<P> notNil(String property) {
		return nil((NilComparison) NilComparison.of(property).not(true));
	}

	/**
	 * Nil entity filter.
	 *
	 * @param property the property
	 * @return the entity filter
	 */
	public EntityFilter<P> nil(String property) {
		return nil(NilComparison.of(property));
	}

	/**
	 * Nil entity filter.
	 *
	 * @param nil the nil
	 * @return the entity filter
	 */
	public EntityFilter<P> nil(NilComparison<P> nil) {
		appendComparison(nil);
		return this;
	}

	/**
	 * In entity filter.
	 *
	 * @param <C the generic type> the type parameter
	 * @param <S the generic type> the type parameter
	 * @param property the property
	 * @param possibles the possibles
	 * @return the entity filter
	 */
	public <C extends Collection<S>, S extends Serializable>
	EntityFilter<P> in(String property, C possibles) {
		appendComparison(InComparison.of(property, possibles));
		return this;
	}

	/**
	 * In entity filter.
	 *
	 * @param in the in
	 * @return the entity filter
	 */
	public EntityFilter<P> in(InComparison<P> in) {
		appendComparison(in);
		return this;
	}

	/**
	 * Or entity filter.
	 *
	 * @param criterials the criterials
	 * @return the entity filter
	 */
	public EntityFilter<P> or(Criterial<P>... criterials) {

		// Only a null array is skipped; an empty array still appends an OR node with no members.
		if(criterials == null) {
			return this;
		}

		OrOperator<P> orCondition = OrOperator.create();

		for(Criterial<P> criterial : criterials) {
			orCondition.append(criterial);
		}

		appendLogicalNode(orCondition);
		return this;
	}

	/**
	 * Or entity filter.
	 *
	 * @param orCondition the or condition
	 * @return the entity filter
	 */
	public EntityFilter<P> or(OrOperator<P> orCondition) {
		appendLogicalNode(orCondition);
		return this;
	}

	/**
	 * And entity filter.
	 *
	 * @param andCondition the and condition
	 * @return the entity filter
	 */
	public EntityFilter<P> and(AndOperator<P> andCondition) {
		appendLogicalNode(andCondition);
		return this;
	}

	/**
	 * Row index entity filter.
	 *
	 * @param rowIndex the row index
	 * @return the entity filter
	 */
	public EntityFilter<P> rowIndex(int rowIndex) {
		setRowIndex(rowIndex);
		return this;
	}

	/**
	 * Listing count entity filter.
	 *
	 * @param listingCount the listing count
	 * @return the entity filter
	 */
	public EntityFilter<P> listingCount(int listingCount) {
		setListingCount(listingCount);
		return this;
	}

	/**
	 * Unpaginate entity filter.
	 *
	 * @return the entity filter
	 */
	public EntityFilter<P> unpaginate() {
		// -1 in both fields means no limit, so paginate() leaves the criteria's first and max
		// results untouched.
		setListingCount(-1);
		setRowIndex(-1);
		return this;
	}


	/**
	 * Append entity filter.
	 *
	 * @param criterials the criterials
	 * @return the entity filter
	 */
	public EntityFilter<P> append(List<Criterial<P>> criterials) {
		if(Is.empty(criterials)) {
			return this;
		}

		for(Criterial<P> criterial : criterials) {
			append(criterial);
		}

		return this;
	}

	/**
	 * Append entity filter.
	 *
	 * @param criterials the criterials
	 * @return the entity filter
	 */
	public EntityFilter<P> append(Criterial<P> ...criterials) {

		if(criterials == null || criterials.length == 0) {
			return this;
		}

		for(Criterial<P> criterial : criterials) {
			// Every element must be either a LogicalNode or a Comparison; anything else fails the
			// cast below with ClassCastException.
			if(criterial instanceof LogicalNode) {
				appendLogicalNode((LogicalNode) criterial);
			} else {
				appendComparison((Comparison) criterial);
			}
		}
		return this;
	}

	/**
	 * And entity filter.
	 *
	 * @param criterials the criterials
	 * @return the entity filter
	 */
	public EntityFilter<P> and(Criterial<P>... criterials) {
		if(criterials == null || criterials.length == 0) {
			return this;
		}

		AndOperator<P> andCondition = AndOperator.create();

		for(Criterial<P> criterial : criterials) {
			if(criterial instanceof LogicalNode) {
				andCondition.append(criterial);
			} else {
				andCondition.comparison((Comparison) criterial);
			}
		}

		// All members go into one AND node, added alongside the top-level comparisons rather than
		// merged into them.
		appendLogicalNode(andCondition);

		return this;
	}

	/**
	 * Eager entity filter.
	 *
	 * @param eager the eager
	 * @return the entity filter
	 */
	public EntityFilter<P> eager(boolean eager) {
		setEager(eager);
		return this;
	}


	/**
	 * Order by entity filter.
	 *
	 * @param orders the orders
	 * @return the entity filter
	 */
	public EntityFilter<P> orderBy(Order ...orders) {
		if(orders == null || orders.length == 0) {
			return this;
		}

		for(Order order : orders) {
			appendOrder(order);
		}

		return this;
	}

	/**
	 * Append order.
	 *
	 * @param order the order
	 */
	public void appendOrder(Order order) {
		// Orders apply in insertion order, and duplicates are kept.
		orderBy.add(order);
	}

	/**
	 * Append logical node.
	 *
	 * @param logicalNode the logical node
	 */
	public void appendLogicalNode(LogicalNode<?, P> logicalNode) {
		logicalNodes.add(logicalNode);
	}

	/**
	 * Append comparisons.
	 *
	 * @param comparisons the comparisons
	 */
	public void appendComparisons(List<Comparison<P>> comparisons) {
		if(Is.empty(comparisons)) {
			return;
		}
		for(Comparison<P> comparison : comparisons) {
			appendComparison(comparison);
		}
	}

	/**
	 * Append comparison.
	 *
	 * @param comparison the comparison
	 */
	public void appendComparison(Comparison<P> comparison) {
		if(comparison.isValidCondition()) {  // valid 할 때만 comparison 을 추가한다.
			comparisons.add(comparison);
		}
	}

	/**
	 * Eager property entity filter.
	 *
	 * @param property the property
	 * @return the entity filter
	 */
	public EntityFilter<P> eagerProperty(String property) {
		addEagerProperty(property);
		return this;
	}

	/**
	 * Add eager property.
	 *
	 * @param property the property
	 */
	public void addEagerProperty(String property) {
		eagerProperties.add(property);
	}

	/**
	 * Gets eager properties.
	 *
	 * @return the eager properties
	 */
	public Set<String> getEagerProperties() {
		return eagerProperties;
	}

	/**
	 * Sets eager properties.
	 *
	 * @param eagerProperties the eager properties
	 */
	public void setEagerProperties(Set<String> eagerProperties) {
		this.eagerProperties = eagerProperties;
	}

	/**
	 * Gets comparisons.
	 *
	 * @return the comparisons
	 */
	public List<Comparison<P>> getComparisons() {
		return comparisons;
	}


	/**
	 * Sets comparisons.
	 *
	 * @param comparisons the comparisons
	 */
	public void setComparisons(List<Comparison<P>> comparisons) {
		this.comparisons = comparisons;
	}

	/**
	 * Gets row index.
	 *
	 * @return the row index
	 */
	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * Sets row index.
	 *
	 * @param rowIndex the row index
	 */
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/**
	 * Gets listing count.
	 *
	 * @return the listing count
	 */
	public int getListingCount() {
		return listingCount;
	}

	/**
	 * Sets listing count.
	 *
	 * @param listingCount the listing count
	 */
	public void setListingCount(int listingCount) {
		this.listingCount = listingCount;
	}

	/**
	 * Gets logical nodes.
	 *
	 * @return the logical nodes
	 */
	public List<LogicalNode<?, P>> getLogicalNodes() {
		return logicalNodes;
	}

	/**
	 * Sets logical nodes.
	 *
	 * @param logicalNodes the logical nodes
	 */
	public void setLogicalNodes(List<LogicalNode<?, P>> logicalNodes) {
		this.logicalNodes = logicalNodes;
	}

	/**
	 * Is eager boolean.
	 *
	 * @return the boolean
	 */
	public boolean isEager() {
		return eager;
	}


	/**
	 * Sets eager.
	 *
	 * @param eager the eager
	 */
	public void setEager(boolean eager) {
		this.eager = eager;
	}

	/**
	 * Gets order by.
	 *
	 * @return the order by
	 */
	public List<Order> getOrderBy() {
		return orderBy;
	}

	/**
	 * Sets order by.
	 *
	 * @param orderBy the order by
	 */
	public void setOrderBy(List<Order> orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Group by entity filter.
	 *
	 * @param groupByProperties the group by properties
	 * @return the entity filter
	 */
	public EntityFilter<P> groupBy(String... groupByProperties) {
		// Replaces any earlier groupBy list rather than adding to it.
		setGroupBy(Plural.asList(groupByProperties));
		return this;
	}

	/**
	 * Group by entity filter.
	 *
	 * @param groupByProperties the group by properties
	 * @return the entity filter
	 */
	public EntityFilter<P> groupBy(List<String> groupByProperties) {
		setGroupBy(groupByProperties);
		return this;
	}

	/**
	 * Gets group by.
	 *
	 * @return the group by
	 */
	public List<String> getGroupBy() {
		return groupBy;
	}

	/**
	 * Sets group by.
	 *
	 * @param groupBy the group by
	 */
	public void setGroupBy(List<String> groupBy) {
		this.groupBy = groupBy;
	}

	/**
	 * Paginate.
	 *
	 * @param criteria the criteria
	 */
	public void paginate(Criteria criteria) {
		// -1 means unset; 0 is a real offset and is applied.
		if(rowIndex > -1) {
			criteria.setFirstResult(rowIndex);
		}

		// Any count from 0 up is applied, including 0.
		if(listingCount > -1) {
			criteria.setMaxResults(listingCount);
		}
	}

	/**
	 * Apply.
	 *
	 * @param cb the criteria builder
	 * @param entity the entity
	 * @return the predicate [ ]
	 */
	@SuppressWarnings("rawtypes")
	public Predicate[] apply(CriteriaBuilder cb, Root<P> entity) {
		List<Predicate> predicates = new ArrayList<>();
		for(LogicalNode<?, P> node : logicalNodes) {
			// Each node becomes one predicate wrapped in and(); combining the returned array is
			// left to the caller.
			predicates.add(cb.and(node.criterion(cb, entity)));
		}

		// Comparisons follow all logical nodes in the array; with nothing appended the array is
		// empty.
		for(Comparison<P> comparison : comparisons) {
			predicates.add(cb.and(comparison.criterion(cb, entity)));
		}

		return predicates.toArray(new Predicate[0]);
	}

	/**
	 * Apply.
	 *
	 * @param criteria the criteria
	 */
	public void apply(Criteria criteria) {
		// DISTINCT_ROOT_ENTITY collapses the duplicate root rows that joined aliases can produce.
		criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);

		if(Is.notEmpty(aliases)) {
			for(Alias alias : aliases) {
				// The aliases come from a HashSet, so the order in which they are created is
				// unspecified.
				criteria.createAlias(alias.getCombination(), alias.getName(), alias.getJoinType());
			}
		}

		for (LogicalNode<?, ?> node : logicalNodes) {
			// Criteria.add combines criteria with AND; null criteria are dropped by
			// appendCriterion.
			Criterion criterion = node.criterion();
			appendCriterion(criteria, criterion);
		}

		for(Comparison<P> comparison : comparisons) {
			Criterion criterion = comparison.criterion();
			appendCriterion(criteria, criterion);
		}

		// Ordering and grouping run last, after every restriction has been added.
		order(criteria);

		group(criteria);
	}

	/**
	 * Group.
	 *
	 * @param criteria the criteria
	 */
	private void group(Criteria criteria) {
		// Without groupBy no projection is set, so any sum or avg is ignored and whole entities
		// are returned.
		if(Is.empty(groupBy)) {
			return;
		}
		ProjectionList projections = Projections.projectionList();

		for(String group : groupBy) {
			// Each group column is aliased with its own property name so result rows can be read
			// back by that name.
			projections.add(Projections.alias(Projections.groupProperty(group), group));
		}

		for(GroupFunction groupFunction : groupFunctions) {
			// Aggregates are aliased by their property name, so a property that is also in groupBy
			// gets the same alias twice.
			projections.add(Projections.alias(groupFunction.project(), groupFunction.property()));
		}

		// setProjection replaces any projection set earlier on the same criteria.
		criteria.setProjection(projections);
	}

	/**
	 * Append criterion.
	 *
	 * @param criteria the criteria
	 * @param criterion the criterion
	 */
	private void appendCriterion(Criteria criteria, Criterion criterion) {
		if(criterion == null) {
			return;
		}

		criteria.add(criterion);
	}

	/**
	 * Order.
	 *
	 * @param criteria the criteria
	 */
	private void order(Criteria criteria) {
		if(Is.notEmpty(orderBy)) {
			for(org.hibernate.criterion.Order order : orderBy) {
				criteria.addOrder(order);
			}
		}
	}

	/**
	 * Paginated boolean.
	 *
	 * @return the boolean
	 */
	public boolean paginated() {
		// Any row offset from 0 counts, but a count counts only above 0, while paginate() still
		// applies a count of 0.
		return rowIndex > -1 || listingCount > 0;
	}

	/**
	 * Eager properties entity filter.
	 *
	 * @param eagerProperties the eager properties
	 * @return the entity filter
	 */
	public EntityFilter<P> eagerProperties(Collection<String> eagerProperties) {
		// Adds to the existing set instead of replacing it; empty input leaves the set unchanged.
		if(Is.notEmpty(eagerProperties)) {
			getEagerProperties().addAll(eagerProperties);
		}
		return this;
	}
}
