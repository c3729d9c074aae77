/*
 * Generic Hibernate data access base: a subclass names its entity class and inherits reading,
 * searching, counting, grouping, saving, patching and deleting for it, all on the session bound to
 * the current Spring transaction. Most read overloads only build an EntityFilter from criterials,
 * equal or like comparisons, maps or a flag, then funnel into pick, filter or search. Those apply
 * the filter to a fresh Criteria and then initialize lazy data through the eager methods. Write
 * methods call the entity's prePersist before handing it to the session and usually re-read it by
 * id with eager loading. Bulk updates and deletes build HQL text from map keys, which propertyName
 * checks, and bind values under names that the matching generate and bind methods must agree on.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.format.text.Notations;
import com.seldavex.common.lang.Persistable;
import com.seldavex.common.spring.orm.criteria.Criterial;
import com.seldavex.common.spring.orm.criteria.EntityFilter;
import com.seldavex.common.spring.orm.criteria.EqualListComparison;
import com.seldavex.common.spring.orm.criteria.LikeListComparison;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionFilter;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method joins the caller's transaction or starts one, which getCurrentSession needs
 * in order to find a bound session. Each subclass supplies entityClass, whose simple name also
 * serves as the HQL entity name.
 */
@Repository
@Transactional(propagation = Propagation.REQUIRED)
public abstract class BaseDao<ENTITY extends PersistableEntity<ENTITY>> {

	/**
	 * Created from BaseDao.class, so subclasses log under this class's name rather than their own.
	 */
	protected final Logger logger = LoggerFactory.getLogger(BaseDao.class);

	protected Jsonizer jsonizer = Jsonizer.of(ReflectionFilter.create().includeConfidential(true).includeGetterOnly(true)
			.includeNull(false).includeEmpty(true).includeTransientProperty(true).transientProperty("handler"));

	/**
	 * Drives every lookup here: session.get, each new Criteria and the entity name spliced into
	 * HQL all come from this class.
	 */
	public abstract Class<ENTITY> entityClass();

	@Autowired
	protected SessionFactory sessionFactory;

	/**
	 * Session.get returns null when no row has this id, so callers here check for null rather than
	 * catching an exception.
	 */
	public ENTITY entity(Serializable id) {
		return currentSession().get(entityClass(), id);
	}

	public ENTITY fetchById(final Class<ENTITY> clz, final Serializable id) {
		return fetchById(clz, id, false);
	}

	/**
	 * A null result skips eager initialization; otherwise, with eager true, the entity's own
	 * eager() initializes its lazy state.
	 */
	private ENTITY fetchById(final Class<ENTITY> clz, final Serializable id, boolean eager) {
		ENTITY fetched = entity(id);
		if (eager && fetched != null) {
			eager(fetched);
		}
		return fetched;
	}

	public ENTITY fetchById(final Serializable id) {
		return entity(id);
	}

	/**
	 * Goes through the private overload, so eager true also runs the entity's eager() on a found
	 * row.
	 */
	public ENTITY fetchById(final Serializable id, boolean eager) {
		return fetchById(entityClass(), id, eager);
	}

	public List<ENTITY> fetchAll() {
		return filter();
	}

	/**
	 * True when the entity class is DeletionTaggableEntity or a subtype of it; deleteEqual uses
	 * this to choose per-entity deletes over one bulk statement.
	 */
	public boolean isDeletableEntity() {
		return DeletionTaggableEntity.class.isAssignableFrom(entityClass());
	}

	/**
	 * A null entity comes back as null without touching the session. Otherwise prePersist runs
	 * first so its changes are part of the merged state, and the result is the managed instance
	 * that Session.merge returns, not the argument.
	 */
	public ENTITY merge(ENTITY entity) {
		if (entity == null) {
			return entity;
		}
		entity.prePersist();
		return (ENTITY) currentSession().merge(entity);
	}

	/**
	 * A failure merging one element is printed and that element is left out, so the list can be
	 * shorter than the input. For example, three entities with the second failing give a list of
	 * two.
	 */
	public List<ENTITY> mergeAll(Collection<ENTITY> entities) {
		if (Is.empty(entities)) {
			return new ArrayList<>();
		}
		List<ENTITY> result = new ArrayList<>();
		for (ENTITY t : entities) {
			try {
				result.add(merge(t));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reattaches the entity through update and returns a fresh eager read by its id.
	 */
	public ENTITY replace(ENTITY entity) {
		entity.prePersist();
		update(entity);
		return fetch(entity, true);
	}

	/**
	 * Every session call in this class goes through here, so all work shares the session bound to
	 * the current transaction.
	 */
	public Session currentSession() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * With a Set argument, Java picks the more specific saveAll(Set) overload at compile time, and
	 * that one checks existence first. This overload saves every element unconditionally through
	 * save.
	 */
	public void saveAll(Collection<ENTITY> entities) {
		if (Is.empty(entities)) {
			return;
		}
		for (ENTITY t : entities) {
			save(t);
		}
	}

	/**
	 * Unlike save, this neither runs prePersist nor re-reads the row; it returns the same instance
	 * it was given after Session.save.
	 */
	public ENTITY saveEntity(ENTITY entity) {
		currentSession().save(entity);
		return entity;
	}

	/**
	 * The id is looked up without eager loading. A missing row is reported through Tracer with the
	 * description and entity class as snapshots, and the lookup result is returned.
	 */
	public ENTITY validateExistence(String id, String entityDescription) {
		ENTITY fetched = fetchById(entityClass(), id);
		if (fetched == null) {
			Tracer.create().snapshot(entityDescription, id).snapshot("entity-class", entityClass().getName())
					.message("Could not find given entity from database.").fire(new InvalidArgumentException());
		}
		return fetched;
	}

	/**
	 * Uses the runtime class name as the description, so the entity must not be null.
	 */
	public ENTITY validateExistence(ENTITY entity) {
		return validateExistence(entity, entity.getClass().getName());
	}

	/**
	 * Looks the entity up by its id through fetch(ENTITY), which itself rejects an empty entity
	 * before any lookup.
	 */
	public ENTITY validateExistence(ENTITY entity, String entityDescription) {
		ENTITY fetched = fetch(entity);
		if (fetched == null) {
			Tracer.create().snapshot(entityDescription, entity).snapshot("entity-class", entityClass().getName())
					.message("Could not find given entity from database.").fire(new InvalidArgumentException());
		}
		return fetched;
	}

	/**
	 * All pick overloads below only assemble an EntityFilter and hand it to pick(EntityFilter);
	 * this one asks for no eager loading.
	 */
	public ENTITY pick(Criterial<ENTITY>... criterials) {
		return pick(false, criterials);
	}

	/**
	 * A non-empty list of property names here takes precedence over any eager flag when the picked
	 * entity is initialized afterwards.
	 */
	public ENTITY pick(Collection<String> eagerProperties, Criterial<ENTITY>... criterials) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eagerProperties(eagerProperties);
		return pick(filter);
	}

	public ENTITY pick(boolean eager, Criterial<ENTITY>... criterials) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eager(eager);
		return pick(filter);
	}

	public ENTITY pick(EqualListComparison<ENTITY> equals) {
		return pick(equals, false);
	}

	public ENTITY pick(EqualListComparison<ENTITY> equals, Collection<String> eagerProperties) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eagerProperties(eagerProperties);
		return pick(filter);
	}

	public ENTITY pick(EqualListComparison<ENTITY> equals, boolean eager) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eager(eager);
		return pick(filter);
	}

	public ENTITY pickEqualPairs(Serializable... pairs) {
		return pickEqualPairs(Eager.of(false), pairs);
	}

	/**
	 * Eager is only read through isEager(), so this behaves as pick(EqualListComparison, boolean).
	 */
	public ENTITY pickEqualPairs(Eager eager, Serializable... pairs) {
		return pick(EqualListComparison.of(pairs), eager.isEager());
	}

	public ENTITY pickEqual(Map<String, Serializable> condition) {
		return pickEqual(condition, false);
	}

	public ENTITY pickEqual(Map<String, Serializable> condition, Collection<String> eagerProperties) {
		return pick(EqualListComparison.of(condition), eagerProperties);
	}

	public ENTITY pickEqual(Map<String, Serializable> condition, boolean eager) {
		return pick(EqualListComparison.of(condition), eager);
	}

	public ENTITY pick(LikeListComparison<ENTITY> likes) {
		return pick(likes, false);
	}

	public ENTITY pick(LikeListComparison<ENTITY> likes, Collection<String> eagerProperties) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eagerProperties(eagerProperties);
		return pick(filter);
	}

	public ENTITY pick(LikeListComparison<ENTITY> likes, boolean eager) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eager(eager);
		return pick(filter);
	}

	public ENTITY pickLikePairs(Serializable... pairs) {
		return pickLikePairs(Eager.of(false), pairs);
	}

	public ENTITY pickLikePairs(Collection<String> eagerProperties, Serializable... pairs) {
		return pick(LikeListComparison.of(pairs), eagerProperties);
	}

	public ENTITY pickLikePairs(Eager eager, Serializable... pairs) {
		return pick(LikeListComparison.of(pairs), eager.isEager());
	}

	public ENTITY pickLike(Map<String, Serializable> condition) {
		return pickLike(condition, false);
	}

	public ENTITY pickLike(Map<String, Serializable> condition, Collection<String> eagerProperties) {
		return pick(EntityFilter.<ENTITY>create().like(condition).eagerProperties(eagerProperties));
	}

	public ENTITY pickLike(Map<String, Serializable> condition, boolean eager) {
		return pick(EntityFilter.<ENTITY>create().like(condition).eager(eager));
	}

	/**
	 * Equal conditions, with neither an eager flag nor eager properties set on the filter.
	 */
	public ENTITY pick(Map<String, Serializable> conditions) {
		return pick(EntityFilter.<ENTITY>create().equal(conditions));
	}

	/**
	 * uniqueResult returns null when nothing matches, and Hibernate throws
	 * NonUniqueResultException when more than one row matches, so the filter must narrow to at
	 * most one row. The eager step copes with a null result: eager(ENTITY) returns early and the
	 * property loop swallows the failure.
	 */
	public ENTITY pick(EntityFilter<ENTITY> filter) {
		Criteria criteria = getCriteria();
		filter.apply(criteria);
		ENTITY entity = (ENTITY) criteria.uniqueResult();
		eager(entity, filter);
		return entity;
	}

	/**
	 * The String id is Serializable, so this reads through fetch(Serializable, boolean) lazily and
	 * then initializes only the named properties.
	 */
	public ENTITY fetch(String id, String... eagerProperties) {
		ENTITY fetched = fetch(id, false);
		eager(fetched, Plural.asList(eagerProperties));
		return fetched;
	}

	/**
	 * The varargs are turned into a list; with no names given, nothing extra is initialized.
	 */
	public ENTITY fetch(ENTITY entity, String... eagerProperties) {
		return fetch(entity, Plural.asList(eagerProperties));
	}

	public ENTITY fetch(ENTITY entity, Collection<String> eagerProperties) {
		ENTITY fetched = fetch(entity, false);
		eager(fetched, eagerProperties);
		return fetched;
	}

	public ENTITY fetch(final Serializable entityId, Collection<String> eagerProperties) {
		ENTITY fetched = fetchById(entityId);
		eager(fetched, eagerProperties);
		return fetched;
	}

	public ENTITY fetch(final Serializable entityId, boolean eager) {
		return fetchById(entityId, eager);
	}

	public ENTITY fetch(final Serializable entityId) {
		return fetch(entityId, false);
	}

	/**
	 * Only the entity's id is used. The row is read again from the session, so unsaved field
	 * values on the argument do not appear in the result.
	 */
	public ENTITY fetch(ENTITY entity, boolean eager) {
		if (Is.empty(entity)) {
			Tracer.create().snapshot("entity", entity).message("Can not fetch empty entity")
					.fire(new InvalidArgumentException());
		}
		if (entity instanceof Persistable) {
			return fetchById(entity.id(), eager);
		} else {
			throw new InvalidArgumentException(
					"Given entity is not a kind of 'IdentifiableEntity'.[" + entity.getClass() + "]");
		}
	}

	public ENTITY fetch(ENTITY entity) {
		return fetch(entity, false);
	}

	public Long fetchTotalCount(EntityFilter<ENTITY> filter) {
		Criteria criteria = getCriteria();
		// The orders are left out of the count, since a database rejects ordering a row count by
		// a column.
		List<Order> orderBy = filter.getOrderBy();
		filter.setOrderBy(new ArrayList<>());
		try {
			filter.apply(criteria);
		} finally {
			// Restoring in finally leaves the caller's filter as it was even if apply throws;
			// search keeps using the same filter object after counting.
			filter.setOrderBy(orderBy);
		}
		// The row-count projection makes uniqueResult a single Long for all rows matching the
		// filter.
		return (Long) criteria.setProjection(Projections.rowCount()).uniqueResult();
	}

	/**
	 * Builds an empty filter with listingCount -1; fetchAll is this same call.
	 */
	public List<ENTITY> filter() {
		return filter(EntityFilter.<ENTITY>create().listingCount(-1));
	}

	public List<ENTITY> filter(boolean eager) {
		return filter(EntityFilter.<ENTITY>create().listingCount(-1).eager(eager));
	}

	public List<ENTITY> filter(Criterial<ENTITY>... criterials) {
		return filter(false, criterials);
	}

	public List<ENTITY> filter(boolean eager, Criterial<ENTITY>... criterials) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eager(eager);
		return filter(filter);
	}

	public List<ENTITY> filter(EqualListComparison<ENTITY> equals) {
		return filter(equals, false);
	}

	public List<ENTITY> filter(EqualListComparison<ENTITY> equals, boolean eager) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eager(eager);
		return filter(filter);
	}

	public List<ENTITY> filterEqualPairs(Serializable... pairs) {
		return filterEqualPairs(Eager.of(false), pairs);
	}

	public List<ENTITY> filterEqualPairs(Eager eager, Serializable... pairs) {
		return filter(EqualListComparison.of(pairs), eager.isEager());
	}

	public List<ENTITY> filterEqual(Map<String, Serializable> condition) {
		return filterEqual(condition, false);
	}

	public List<ENTITY> filterEqual(Map<String, Serializable> condition, boolean eager) {
		return filter(EqualListComparison.of(condition), eager);
	}

	public List<ENTITY> filter(LikeListComparison<ENTITY> likes) {
		return filter(likes, false);
	}

	public List<ENTITY> filter(LikeListComparison<ENTITY> likes, boolean eager) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eager(eager);
		return filter(filter);
	}

	public List<ENTITY> filterLikePairs(Serializable... pairs) {
		return filterLikePairs(Eager.of(false), pairs);
	}

	public List<ENTITY> filterLikePairs(Eager eager, Serializable... pairs) {
		return filter(LikeListComparison.of(pairs), eager.isEager());
	}

	public List<ENTITY> filterLike(Map<String, Serializable> condition) {
		return filterLike(condition, false);
	}

	public List<ENTITY> filterLike(Map<String, Serializable> condition, boolean eager) {
		return filter(EntityFilter.<ENTITY>create().like(condition).eager(eager));
	}

	/**
	 * Every list overload ends here: a fresh Criteria, then the filter's restrictions, then eager
	 * initialization per element as the filter asks.
	 */
	public List<ENTITY> filter(EntityFilter<ENTITY> filter) {
		Criteria criteria = getCriteria();
		filter.apply(criteria);
		List<ENTITY> list = criteria.list();
		eager(list, filter);
		return list;
	}

	public Map<String, Object> search() {
		return search(EntityFilter.<ENTITY>create().listingCount(-1));
	}

	public Map<String, Object> search(boolean eager) {
		return search(EntityFilter.<ENTITY>create().listingCount(-1).eager(eager));
	}

	/**
	 * All search overloads end in search(EntityFilter), so they return the same map shape, holding
	 * at least totalCount and list.
	 */
	public Map<String, Object> search(Criterial<ENTITY>... criterials) {
		return search(false, criterials);
	}

	public Map<String, Object> search(boolean eager, Criterial<ENTITY>... criterials) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eager(eager);
		return search(filter);
	}

	public Map<String, Object> search(EqualListComparison<ENTITY> equals) {
		return search(equals, false);
	}

	public Map<String, Object> search(EqualListComparison<ENTITY> equals, boolean eager) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eager(eager);
		return search(filter);
	}

	public Map<String, Object> searchEqualPairs(Serializable... pairs) {
		return searchEqualPairs(Eager.of(false), pairs);
	}

	public Map<String, Object> searchEqualPairs(Eager eager, Serializable... pairs) {
		return search(EqualListComparison.of(pairs), eager.isEager());
	}

	public Map<String, Object> searchEqual(Map<String, Serializable> condition) {
		return searchEqual(condition, false);
	}

	public Map<String, Object> searchEqual(Map<String, Serializable> condition, boolean eager) {
		return search(EqualListComparison.of(condition), eager);
	}

	public Map<String, Object> search(LikeListComparison<ENTITY> likes) {
		return search(likes, false);
	}

	public Map<String, Object> search(LikeListComparison<ENTITY> likes, boolean eager) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eager(eager);
		return search(filter);
	}

	public Map<String, Object> searchLikePairs(Serializable... pairs) {
		return searchLikePairs(Eager.of(false), pairs);
	}

	public Map<String, Object> searchLikePairs(Eager eager, Serializable... pairs) {
		return search(LikeListComparison.of(pairs), eager.isEager());
	}

	public Map<String, Object> searchLike(Map<String, Serializable> condition) {
		return searchLike(condition, false);
	}

	public Map<String, Object> searchLike(Map<String, Serializable> condition, boolean eager) {
		return search(EntityFilter.<ENTITY>create().like(condition).eager(eager));
	}

	/**
	 * There are two routes. A paginated filter gets its total from a separate row-count Criteria
	 * before the page limits are applied to this one, so totalCount can exceed the list size.
	 * Otherwise the whole result is listed and totalCount is its size. For example, a paginated
	 * filter matching 57 rows with listingCount 20 and rowIndex 40 returns totalCount 57, the
	 * page's list, listingCount 20 and rowIndex 40.
	 */
	public Map<String, Object> search(EntityFilter<ENTITY> filter) {
		Criteria criteria = getCriteria();
		Object totalCount = null;
		List<ENTITY> list = null;

		filter.apply(criteria);

		if (filter.paginated()) {
			// fetchTotalCount builds its own Criteria, so the filter's restrictions are applied
			// twice, once to each Criteria.
			totalCount = fetchTotalCount(filter);
			filter.paginate(criteria);
			list = criteria.list();
		} else {
			list = criteria.list();
			// A null list counts as 0.
			totalCount = list == null ? 0 : list.size();
		}
		eager(list, filter);
		Map<String, Object> result = Plural.asMap("totalCount", totalCount, "list", list);
		// Values of -1 or below, as the no-argument search sets, are left out of the map.
		if (filter.getListingCount() > -1) {
			result.put("listingCount", filter.getListingCount());
		}
		if (filter.getRowIndex() > -1) {
			result.put("rowIndex", filter.getRowIndex());
		}
		return result;
	}

	/**
	 * Counts with a freshly created filter that has no conditions appended.
	 */
	public long count() {
		return count(EntityFilter.create());
	}

	/**
	 * Counts as fetchTotalCount does, leaving the filter's orders out.
	 */
	public long count(EntityFilter<ENTITY> filter) {
		return fetchTotalCount(filter);
	}

	/**
	 * groupBy must be non-empty, and an empty one is reported through Tracer. With several
	 * properties, the grouped rows are listed and counted in memory, giving the number of distinct
	 * combinations; with one, the database counts distinct values directly. For example, groupBy
	 * city and state over rows (A,X), (A,X), (B,X) gives 2, and groupBy city alone also gives 2
	 * through countDistinct.
	 */
	public Long distinctCount(EntityFilter<ENTITY> filter, String... groupBy) {
		Criteria criteria = getCriteria();
		filter.apply(criteria);
		if (groupBy == null || groupBy.length == 0) {
			Tracer.create().snapshot("group-by", groupBy).message("This method doesn't support empty groupBy")
					.fire(new InvalidArgumentException());
		}
		ProjectionList projections = Projections.projectionList();
		if (groupBy.length > 1) {
			for (String group : groupBy) {
				projections.add(Projections.groupProperty(group));
			}
			return (long) criteria.setProjection(projections).list().size();
		}
		for (String group : groupBy) {
			projections.add(Projections.countDistinct(group));
		}

		return (Long) criteria.setProjection(projections).uniqueResult();
	}

	/**
	 * Each name becomes a groupProperty projection, so rows hold distinct value combinations
	 * rather than entities: a single value per row for one property, an Object[] per row for
	 * several.
	 */
	public List<ENTITY> distinct(EntityFilter<ENTITY> filter, String... groupBy) {
		Criteria criteria = getCriteria();
		filter.apply(criteria);
		if (groupBy == null || groupBy.length == 0) {
			Tracer.create().snapshot("group-by", groupBy).message("This method doesn't support empty groupBy")
					.fire(new InvalidArgumentException());
		}
		ProjectionList projections = Projections.projectionList();
		for (String group : groupBy) {
			projections.add(Projections.groupProperty(group));
		}

		return criteria.setProjection(projections).list();
	}

	/**
	 * Reads the rows the filter produces as Object[]. The first element becomes the key through
	 * String.valueOf and the second is parsed as a long. Rows whose second element does not parse
	 * are left out, and a null key becomes the string null. For example, rows [OPEN, 3] and [DONE,
	 * n/a] give {OPEN=3}.
	 */
	public Map<String, Long> summarize(EntityFilter<ENTITY> filter) {
		Criteria criteria = getCriteria();
		filter.apply(criteria);
		List<Object[]> list = criteria.list();
		Map<String, Long> result = new HashMap<String, Long>();
		if (Is.notEmpty(list)) {
			for (Object[] obj : list) {
				String key = String.valueOf(obj[0]);
				try {
					long value = Long.parseLong(String.valueOf(obj[1]));
					result.put(key, value);
				} catch (Throwable e) {
				}
			}
		}
		return result;
	}

	/**
	 * Adds a groupProperty followed by a count for each name, so with one property each row is
	 * [value, count] and becomes one map entry. For example, grouping by status over rows OPEN,
	 * OPEN, DONE gives {OPEN=2, DONE=1}. With several names, only the first two columns of each
	 * row are read.
	 */
	public Map<String, Long> summarize(EntityFilter<ENTITY> filter, String... groupBy) {
		Criteria criteria = getCriteria();
		filter.apply(criteria);
		if (groupBy == null || groupBy.length == 0) {
			Tracer.create().snapshot("group-by", groupBy).message("This method doesn't support empty groupBy")
					.fire(new InvalidArgumentException());
		}
		ProjectionList projections = Projections.projectionList();
		for (String group : groupBy) {
			projections.add(Projections.groupProperty(group)).add(Projections.count(group));
		}
		List<Object[]> list = criteria.setProjection(projections).list();
		Map<String, Long> result = new HashMap<String, Long>();
		if (Is.notEmpty(list)) {
			for (Object[] obj : list) {
				String key = String.valueOf(obj[0]);
				try {
					long value = Long.parseLong(String.valueOf(obj[1]));
					result.put(key, value);
				} catch (Throwable e) {
				}
			}
		}
		return result;
	}

	/**
	 * Existence is checked by id alone, so the entity must not be null.
	 */
	public boolean exists(ENTITY entity) {
		return exists(entity.id());
	}

	public boolean exists(Serializable id) {
		return fetchById(id) != null;
	}

	/**
	 * Returns the stored row when the entity's id is found; otherwise saves the argument and reads
	 * it back. Both reads use eager loading.
	 */
	public ENTITY assure(ENTITY entity) {
		ENTITY fetched = fetch(entity, true);
		if (fetched == null) {
			save(entity);
			fetched = fetch(entity, true);
		}
		return fetched;
	}

	/**
	 * Unlike the Collection overload, elements already stored by id are left untouched and only
	 * missing ones are saved.
	 */
	public void saveAll(Set<ENTITY> entities) {
		if (Is.empty(entities)) {
			return;
		}
		for (ENTITY t : entities) {
			ENTITY fetched = fetch(t);
			if (fetched == null) {
				save(t);
				fetched = fetch(t);
				logger.debug("fetched : {}", fetched);
			}
		}
	}

	/**
	 * prePersist runs before Session.save so its changes are stored; the return is an eager read
	 * by the entity's id.
	 */
	public ENTITY save(ENTITY entity) {
		entity.prePersist();
		currentSession().save(entity);
		return fetch(entity, true);
	}

	/**
	 * Same order as save: prePersist, then the session call, then an eager read by id.
	 */
	public ENTITY persist(ENTITY entity) {
		entity.prePersist();
		currentSession().persist(entity);
		return fetch(entity, true);
	}

	public ENTITY saveOrUpdate(ENTITY entity) {
		entity.prePersist();
		currentSession().saveOrUpdate(entity);
		return fetch(entity, true);
	}

	/**
	 * Also reached from replace and from patch(ENTITY, boolean), so prePersist runs on every
	 * update path through here.
	 */
	public ENTITY update(ENTITY entity) {
		entity.prePersist();
		currentSession().update(entity);
		return fetch(entity, true);
	}

	/**
	 * Refuses an empty where map; pass true as the third argument to update every row.
	 */
	public void updateLike(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions) {
		updateLike(setCondition, whereConditions, false);
	}

	/**
	 * Builds HQL from the two maps, such as update Foo c set c.status = :new_status where name
	 * like :like_name. It binds the values under the same prefixed names and runs the statement as
	 * a bulk update. Bulk HQL bypasses prePersist and does not change entities already loaded in
	 * the session.
	 */
	public void updateLike(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions,
			boolean updateOnEmptyCondition) {
		if (Is.empty(whereConditions) && !updateOnEmptyCondition) {
			throw new InvalidArgumentException(
					"update condition is empty. If you wanna update entire data from the table, "
							+ "please set updateOnEmptyCondition parameter true.");
		}
		String sql = "update " + entityClass().getSimpleName() + " c ";

		StringBuilder set = generateUpdateSetClause(setCondition);
		StringBuilder where = generateWhereLikeClause(whereConditions);

		String sqlQuery = sql + set.toString() + where.toString();
		logger.debug("sql query : {}", sqlQuery);
		Query query = currentSession().createQuery(sqlQuery);
		bindUpdateSetClause(setCondition, query);
		bindWhereLikeClause(whereConditions, query);
		int count = query.executeUpdate();
		logger.debug("Updated count : {}", count);
	}

	public void updateEqual(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions) {
		updateEqual(setCondition, whereConditions, false);
	}

	/**
	 * Same as updateLike, except the where clause compares with equals and binds each where value
	 * under its bare key. For example, set {status=DONE} where {status=OPEN} binds new_status and
	 * status separately, so the same property may appear on both sides.
	 */
	public void updateEqual(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions,
			boolean updateOnEmptyCondition) {
		if (Is.empty(whereConditions) && !updateOnEmptyCondition) {
			throw new InvalidArgumentException(
					"update condition is empty. If you wanna update entire data from the table, "
							+ "please set updateOnEmptyCondition parameter true.");
		}
		String sql = "update " + entityClass().getSimpleName() + " c ";

		StringBuilder set = generateUpdateSetClause(setCondition);
		StringBuilder where = generateAndWhereClause(whereConditions);

		String sqlQuery = sql + set.toString() + where.toString();
		logger.debug("sql query : {}", sqlQuery);
		Query query = currentSession().createQuery(sqlQuery);

		bindUpdateSetClause(setCondition, query);
		bindWhereClause(whereConditions, query);

		int count = query.executeUpdate();
		logger.debug("Updated count : {}", count);
	}

	/**
	 * Only the property names are read from patch; the copied values come from the from entity's
	 * fields, not from the map's values.
	 */
	public void copyPropertiesToBePatched(ENTITY from, ENTITY to, Map<String, Serializable> patch) {
		Set<String> keys = patch.keySet();
		for (String key : keys) {
			ReflectionUtils.copyField(from, to, key);
		}
	}

	/**
	 * before is an entity loaded in the current session, as every caller here supplies, so the
	 * copied fields reach the database when the session flushes; no update call is made here. The
	 * return is an eager re-read by id.
	 */
	public ENTITY patch(ENTITY before, ENTITY after, Map<String, Serializable> patch) {
		copyPropertiesToBePatched(after, before, patch);
		before.prePersist();
		return fetch(before, true);
	}

	public ENTITY patch(ENTITY entity) {
		return patch(entity, false);
	}

	/**
	 * Loads the stored row and copies the argument's fields onto it through ReflectionUtils.copy,
	 * with !updateRelations as the fourth argument. It then updates the row and re-reads it
	 * eagerly.
	 */
	public ENTITY patch(ENTITY entity, boolean updateRelations) {
		ENTITY old = fetch(entity);
		ReflectionUtils.copy(entity, old, true, !updateRelations, true);
		update(old);
		return fetch(old, true);
	}

	/**
	 * The stored row is loaded eagerly and receives, from the argument, only the fields named by
	 * the patch keys.
	 */
	public ENTITY patch(ENTITY entity, Map<String, Serializable> patch) {
		ENTITY old = fetch(entity, true);
		return patch(old, entity, patch);
	}

	/**
	 * Each matching row is patched from the same template entity toBe, so all of them receive
	 * identical values for the patched properties.
	 */
	public List<ENTITY> patchBulk(EntityFilter<ENTITY> filter, ENTITY toBe, Map<String, Serializable> patch) {
		List<ENTITY> list = filter(filter);
		List<ENTITY> result = new ArrayList<>();
		for (ENTITY t : list) {
			ENTITY patched = patch(t, toBe, patch);
			result.add(patched);
		}
		return result;
	}

	/**
	 * Plural.asMap builds the patch map from the varargs before delegating.
	 */
	public List<ENTITY> patchEqualPairs(Map<String, Serializable> condition, Serializable... patchPairs) {
		Map<String, Serializable> patch = Plural.asMap(patchPairs);
		return patchEqual(condition, patch);
	}

	/**
	 * The patch map is turned into a template entity of the entity class. Any failure, such as a
	 * key that is not a property, is rethrown as InvalidArgumentException carrying the condition
	 * and the patch.
	 */
	public List<ENTITY> patchEqual(Map<String, Serializable> condition, Map<String, Serializable> patch) {
		try {
			ENTITY toBe = ReflectionUtils.fromMap(patch, entityClass());
			return patchEqual(condition, toBe, patch);
		} catch (Throwable e) {
			throw Tracer.of(e).snapshots("condition", condition, "patch", patch)
					.message("Could not create Entity which reflects patch map. "
							+ "Please check all patch map's keys are corresponds to the entity")
					.error(new InvalidArgumentException());
		}
	}

	public List<ENTITY> patchEqual(Map<String, Serializable> condition, ENTITY toBe, Map<String, Serializable> patch) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(condition);
		return patchBulk(filter, toBe, patch);
	}

	public List<ENTITY> patchLikePairs(Map<String, Serializable> condition, Serializable... patchPairs) {
		Map<String, Serializable> patch = Plural.asMap(patchPairs);
		return patchLike(condition, patch);
	}

	public List<ENTITY> patchLike(Map<String, Serializable> condition, Map<String, Serializable> patch) {
		try {
			ENTITY toBe = ReflectionUtils.fromMap(patch, entityClass());
			return patchLike(condition, toBe, patch);
		} catch (Throwable e) {
			throw Tracer.of(e).snapshots("condition", condition, "patch", patch)
					.message("Could not create Entity which reflects patch map. "
							+ "Please check all patch map's keys are corresponds to the entity")
					.error(new InvalidArgumentException());
		}
	}

	public List<ENTITY> patchLike(Map<String, Serializable> condition, ENTITY toBe, Map<String, Serializable> patch) {
		EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(condition);
		return patchBulk(filter, toBe, patch);
	}

	/**
	 * Chooses by whether the entity's id is stored: an existing row gets only the patched fields,
	 * and a new one is saved whole.
	 */
	public ENTITY sync(ENTITY entity, Map<String, Serializable> patch) {
		if (exists(entity)) {
			return patch(entity, patch);
		} else {
			return save(entity);
		}
	}

	/**
	 * An existing row is merged with the argument's full state and returned as an eager read of
	 * the merged instance.
	 */
	public ENTITY sync(ENTITY entity) {
		if (exists(entity)) {
			return fetch(merge(entity), true);
		} else {
			return save(entity);
		}
	}

	/**
	 * A missing id is reported through Tracer before the delete is attempted.
	 */
	public void delete(String id) {
		ENTITY entity = fetchById(entityClass(), id);
		if (entity == null) {
			Tracer.create().snapshot("id", id).snapshot("entity", entityClass().getName())
					.message("Could not find entity to delete with given id from database.")
					.fire(new InvalidArgumentException());
		}
		currentSession().delete(entity);
	}

	/**
	 * Deletes the instance loaded from the session by id, not the argument itself.
	 */
	public void delete(ENTITY entity) {
		entity = validateExistence(entity, "entity-to-be-deleted");
		currentSession().delete(entity);
	}

	/**
	 * Deletes one at a time through delete(ENTITY), so each element is checked for existence
	 * first.
	 */
	@Transactional
	public void deleteAll(Collection<ENTITY> entities) {
		if (Is.empty(entities)) {
			return;
		}
		for (ENTITY t : entities) {
			delete(t);
		}
	}

	/**
	 * One bulk HQL delete by the given ids, returning the affected row count. It skips the
	 * existence check and the deletion-taggable handling that the other delete methods have.
	 */
	public int deleteAll(String... ids) {
		String sql = "delete from " + entityClass().getSimpleName() + " where id in (:ids)";
		Query query = currentSession().createQuery(sql);
		query.setParameterList("ids", ids);
		int count = query.executeUpdate();
		logger.debug("Delete all count : {}", count);
		return count;
	}

	/**
	 * Loads the rows matching the filter and deletes each through delete(ENTITY); unlike the map
	 * overloads, no check here refuses a filter without conditions.
	 */
	public void deleteEqual(EntityFilter<ENTITY> entityFilter) {
		List<ENTITY> result = filter(entityFilter);
		for (ENTITY t : result) {
			delete(t);
		}
	}

	public void deleteByLikeProperties(Map<String, Serializable> whereConditions) {
		// An empty condition would delete the whole table: refused, as deleteEqual refuses it.
		if (Is.empty(whereConditions)) {
			throw new InvalidArgumentException("Delete condition is empty."
					+ " If you wanna delete entire data from the table, please use truncate method instead.");
		}
		// Builds HQL such as delete from Foo where code like :like_code, with each value bound
		// under the like_ prefix.
		String sql = "delete from " + entityClass().getSimpleName();
		StringBuilder where = generateWhereLikeClause(whereConditions);
		Query query = currentSession().createQuery(sql + where.toString());
		bindWhereLikeClause(whereConditions, query);

		int count = query.executeUpdate();
		logger.debug("Delete count by like search : {}", count);
	}

	/**
	 * The varargs become a map through Plural.asMap, then go to the guarded deleteEqual(Map).
	 */
	public void deleteEqualPairs(Serializable... pairs) {
		Map<String, Serializable> condition = Plural.asMap(pairs);
		deleteEqual(condition);
	}

	public void deleteEqual(Map<String, Serializable> whereConditions) {
		deleteEqual(whereConditions, false);
	}

	public void deleteEqual(Map<String, Serializable> whereConditions, boolean deleteOnEmptyCondition) {
		if (Is.empty(whereConditions) && !deleteOnEmptyCondition) {
			throw new InvalidArgumentException("Delete condition is empty."
					+ " If you wanna delete entire data from the table, please use truncate method instead.");
		}
		// deletion-taggable entities go through delete(ENTITY) one by one instead of a bulk delete
		if (isDeletableEntity()) {
			// Reuses the equal where clause and binding of the bulk path, with a select query in
			// front instead of a delete.
			String sql = "from " + entityClass().getSimpleName();

			StringBuilder where = generateAndWhereClause(whereConditions);
			Query query = currentSession().createQuery(sql + where.toString());
			bindWhereClause(whereConditions, query);
			List<ENTITY> list = query.list();
			for (ENTITY o : list) {
				delete(o);
			}
			return;
		}
		// Other entity classes get one bulk statement. For example, {code=A1} gives delete from
		// Foo where code=:code with code bound to A1. The affected count is only logged.
		String sql = "delete from " + entityClass().getSimpleName();

		StringBuilder where = generateAndWhereClause(whereConditions);
		Query query = currentSession().createQuery(sql + where.toString());
		bindWhereClause(whereConditions, query);

		int count = query.executeUpdate();
		logger.debug("Delete count : {}", count);
	}

	/**
	 * Binds each value under its bare key, which is the parameter name generateAndWhereClause
	 * writes for that key.
	 */
	public void bindWhereClause(Map<String, Serializable> whereConditions, Query query) {
		Iterator<Entry<String, Serializable>> whereIterator = whereConditions.entrySet().iterator();
		while (whereIterator.hasNext()) {
			Entry<String, Serializable> next = whereIterator.next();

			String key = next.getKey();
			Serializable value = next.getValue();

			query.setParameter(key, value);
		}
	}

	/**
	 * The new_ prefix keeps set parameters apart from where parameters that name the same
	 * property.
	 */
	public void bindUpdateSetClause(Map<String, Serializable> whatToUpdate, Query query) {
		Iterator<Entry<String, Serializable>> setIterator = whatToUpdate.entrySet().iterator();
		while (setIterator.hasNext()) {
			Entry<String, Serializable> next = setIterator.next();

			String key = next.getKey();
			Serializable value = next.getValue();

			query.setParameter("new_" + key, value);
		}
	}

	/**
	 * Writes c.key = :new_key for each entry, comma-separated, after checking each key with
	 * propertyName. For example, {status, note} gives set c.status = :new_status, c.note =
	 * :new_note.
	 */
	public StringBuilder generateUpdateSetClause(Map<String, Serializable> whatToUpdate) {
		StringBuilder set = new StringBuilder(" set ");
		Iterator<Entry<String, Serializable>> setIterator = whatToUpdate.entrySet().iterator();
		while (setIterator.hasNext()) {
			Entry<String, Serializable> next = setIterator.next();
			String key = propertyName(next.getKey());
			set.append("c.").append(key).append(" = :new_").append(key).append(", ");
		}
		// drop the trailing comma
		if (set.length() > 16) {
			set.delete(set.length() - 2, set.length() - 1);
		}
		return set;
	}

	/**
	 * Binds under like_ plus the key, matching generateWhereLikeClause; any wildcard must already
	 * be in the value, since the value is bound as given.
	 */
	public void bindWhereLikeClause(Map<String, Serializable> whereConditions, Query query) {
		Iterator<Entry<String, Serializable>> whereIterator = whereConditions.entrySet().iterator();
		while (whereIterator.hasNext()) {
			Entry<String, Serializable> next = whereIterator.next();

			String key = next.getKey();
			Serializable value = next.getValue();

			query.setParameter("like_" + key, value);
		}
	}

	/**
	 * An empty map yields empty text, so callers get no where clause at all; otherwise each key
	 * becomes key like :like_key, joined by and.
	 */
	public StringBuilder generateWhereLikeClause(Map<String, Serializable> whereConditions) {
		StringBuilder where = new StringBuilder(Is.empty(whereConditions) ? "" : " where ");
		Iterator<Entry<String, Serializable>> iterator = whereConditions.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Serializable> next = iterator.next();
			String key = propertyName(next.getKey());
			where.append(key).append(" like ");
			where.append(":like_").append(key);
			where.append(" and ");
		}
		if (where.length() > 14) {
			where.delete(where.length() - 4, where.length() - 1);
		}
		return where;
	}

	/**
	 * Same shape as the like clause but with key=:key. For example, {code, type} gives where
	 * code=:code and type=:type, in the map's iteration order.
	 */
	public StringBuilder generateAndWhereClause(Map<String, Serializable> whereConditions) {
		StringBuilder where = new StringBuilder(Is.empty(whereConditions) ? "" : " where ");
		Iterator<Entry<String, Serializable>> iterator = whereConditions.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Serializable> next = iterator.next();
			String key = propertyName(next.getKey());
			where.append(key).append("=:").append(key).append(" and ");
		}
		if (where.length() > 10) {
			where.delete(where.length() - 4, where.length() - 1);
		}
		return where;
	}

	/**
	 * Map keys are spliced into HQL text, so each must be a Java identifier. status and _id2 pass,
	 * while null, an empty key, a.b or x=1 or 1 throw InvalidArgumentException before the clause
	 * text is built.
	 */
	private static String propertyName(String key) {
		boolean valid = key != null && !key.isEmpty() && Character.isJavaIdentifierStart(key.charAt(0));
		for (int i = 1; valid && i < key.length(); i++) {
			valid = Character.isJavaIdentifierPart(key.charAt(i));
		}
		if (!valid) {
			throw new InvalidArgumentException("Invalid property name.[" + key + "]");
		}
		return key;
	}

	/**
	 * Named eager properties win; the filter's eager flag is only consulted when that list is
	 * empty.
	 */
	public void eager(ENTITY fetched, EntityFilter<ENTITY> filter) {
		if (Is.notEmpty(filter.getEagerProperties())) {
			eager(fetched, filter.getEagerProperties());
		} else {
			if (filter.isEager()) {
				eager(fetched);
			}
		}
	}

	/**
	 * Each property name goes through Notations to Pascal case and its getter is invoked, so
	 * orderItems calls getOrderItems. Any exception, including a missing getter or a null entity,
	 * is swallowed so the remaining properties are still tried.
	 */
	public void eager(ENTITY fetched, Collection<String> eagerProperties) {
		if (Is.empty(eagerProperties)) {
			return;
		}
		for (String property : eagerProperties) {
			Object result = null;
			try {
				result = ReflectionUtils.invoke(fetched, "get" + Notations.detect(property).toPascalCase());
				// touching the collection initializes it
				if (result instanceof Collection) {
					((Collection<?>) result).size();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Applies the same choice as eager(ENTITY, EntityFilter) to each element, and an empty list
	 * does nothing.
	 */
	public void eager(List<ENTITY> list, EntityFilter<ENTITY> filter) {
		if (Is.empty(list)) {
			return;
		}
		for (ENTITY t : list) {
			if (Is.notEmpty(filter.getEagerProperties())) {
				eager(t, filter.getEagerProperties());
			} else {
				if (filter.isEager()) {
					eager(t);
				}
			}
		}
	}

	/**
	 * Delegates to the entity's own eager(), which decides what gets initialized.
	 */
	public void eager(ENTITY entity) {
		if (entity == null) {
			return;
		}
		entity.eager();
	}

	/**
	 * Detaches every entity in the current session, so later changes to them are not written
	 * unless they are reattached, and pending unflushed changes are dropped.
	 */
	public void clear() {
		currentSession().clear();
	}

	public Criteria getCriteria() {
		return getCriteria(entityClass());
	}

	/**
	 * A new Criteria per call, so restrictions or projections set on one never leak into another
	 * query.
	 */
	public Criteria getCriteria(Class<ENTITY> clz) {
		return currentSession().createCriteria(clz);
	}

	/**
	 * A Hibernate proxy is replaced by the object it stands for, which getImplementation loads if
	 * it is not yet initialized; anything else is returned as is.
	 */
	public ENTITY unproxy(ENTITY entity) {
		if (entity instanceof HibernateProxy) {
			HibernateProxy hibernateProxy = (HibernateProxy) entity;
			LazyInitializer initializer = hibernateProxy.getHibernateLazyInitializer();
			return (ENTITY) initializer.getImplementation();
		} else {
			return entity;
		}
	}

	/**
	 * Equality match on the property called name, without eager loading.
	 */
	public List<ENTITY> filterName(Serializable name) {
		return filterEqualPairs("name", name);
	}

	/**
	 * Runs any HQL text on the current session, with no property-name check like the map-driven
	 * methods apply.
	 */
	public Query createQuery(String hql) {
		return currentSession().createQuery(hql);
	}
}
