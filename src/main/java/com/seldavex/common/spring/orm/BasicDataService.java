package com.seldavex.common.spring.orm;

import com.seldavex.common.err.DependencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.spring.orm.criteria.Criterial;
import com.seldavex.common.spring.orm.criteria.EntityFilter;
import com.seldavex.common.spring.orm.criteria.EqualListComparison;
import com.seldavex.common.spring.orm.criteria.LikeListComparison;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Basic service implementation for JPA<br>
 * This class provides all CRUD operations by delegating to its data access
 * object<br>
 * <br>
 *
 * <b>Observable example</b> <br>
 * companyService.addObserver(this);<br>
 * <br>
 * public void update(Observable o, Object arg) {<br>
 * <br>
 * }<br>
 *
 * @param <ENTITY>
 * @see PersistableEntity
 * @see BaseDao
 * @see EntityFilter
 * @see Eager
 *
 */
public abstract class BasicDataService<ENTITY extends PersistableEntity<ENTITY>> {

    /**
     * Observers registered through addObserver are held by this Observable. The field is
     * package-private, so classes in this package reach it directly.
     */
    Observable observable = new Observable();

    protected BasicDataService() {
    }

    /**
     * Returns current service's data access object instance
     *
     * @return
     */
    public abstract BaseDao<ENTITY> getDao();

    /**
     * Returns compiled time generic type's class
     *
     * @return
     */
    public abstract Class<ENTITY> entityClass();

    // _-----------------------------------------------------------------
    // UPDATE
    // _-----------------------------------------------------------------

    /**
     * Creates a new entity on database
     *
     * @param entity
     * @return
     */
    public ENTITY create(ENTITY entity) {
        // create and save call the same DAO save; only create returns its result.
        return getDao().save(entity);
    }

    /**
     * Updates a managed entity
     *
     * @param entity
     * @return
     */
    public ENTITY update(ENTITY entity) {
        return getDao().update(entity);
    }

    /**
     * Updates database entries by like condition<br>
     *
     * Values of where condition should include logical characters like '%', '_',
     * etc.
     *
     * If the value of the set condition was null, null assignment will be
     * executed
     *
     * @param setCondition
     * @param whereConditions
     */
    public void updateLike(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions) {
        // Without the flag, the DAO's own default decides what an empty whereConditions map does.
        // Pass false explicitly where an empty map must not update the whole table.
        getDao().updateLike(setCondition, whereConditions);
    }

    /**
     *
     * @see #updateLike(Map, Map)
     *
     * @param setCondition
     * @param whereConditions
     * @param updateOnEmptyCondition
     *            if you say 'true', table will be updated including whole table
     */
    public void updateLike(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions, boolean updateOnEmptyCondition) {
        // With true and an empty whereConditions map, every row of the table is updated.
        getDao().updateLike(setCondition, whereConditions, updateOnEmptyCondition);
    }

    /**
     * Updates database entries by equals condition<br>
     *
     * Values of where condition should be fixed values<br>
     *
     * If the value of the set condition was null, null assignment will be
     * executed
     *
     * @param setCondition
     * @param whereConditions
     */
    public void updateEqual(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions) {
        // Without the flag, the DAO's own default decides what an empty whereConditions map does.
        // Pass false explicitly where that must not touch every row.
        getDao().updateEqual(setCondition, whereConditions);
    }

    /**
     * @see #updateEqual(Map, Map)
     *
     * @param setCondition
     * @param whereConditions
     * @param updateOnEmptyCondition
     *            executes update of the table if the where condition was empty
     */
    public void updateEqual(Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions, boolean updateOnEmptyCondition) {
        // With true and an empty whereConditions map, every row of the table is updated.
        getDao().updateEqual(setCondition, whereConditions, updateOnEmptyCondition);
    }

    /**
     * Applies null check updates<br>
     * If the entity contains a null field, then null fields will be ignored
     * on update statement setters.
     *
     * @param entity
     *            reference patch value to search and alter
     * @return
     */
    public ENTITY patch(ENTITY entity) {
        return getDao().patch(entity);
    }

    /**
     * Applies update
     *
     * @param entity
     *            reference patch value to search
     * @param updateRelations
     *            whether relations of the entity are updated as well
     * @return
     */
    public ENTITY patch(ENTITY entity, boolean updateRelations) {
        return getDao().patch(entity, updateRelations);
    }

    /**
     * Updates the entity
     *
     * @param entity
     * @param patch
     * @return
     */
    public ENTITY patch(ENTITY entity, Map<String, Serializable> patch) {
        return getDao().patch(entity, patch);
    }

    /**
     * Applies update using entity's state as a set of each column by given
     * filter
     *
     * @param filter
     * @param toBe
     * @param patch
     * @return
     */
    public List<ENTITY> patchBulk(EntityFilter<ENTITY> filter, ENTITY toBe, Map<String, Serializable> patch) {
        return getDao().patchBulk(filter, toBe, patch);
    }

    /**
     * Applies 'patchEqual' using pair values as parameters
     *
     * @param condition
     * @param patchPairs
     * @return
     */
    public List<ENTITY> patchEqualPairs(Map<String, Serializable> condition, Serializable... patchPairs) {
        return getDao().patchEqualPairs(condition, patchPairs);
    }

    /**
     * Applies 'equals check' update
     *
     * @param condition
     * @param patch
     * @return
     */
    public List<ENTITY> patchEqual(Map<String, Serializable> condition, Map<String, Serializable> patch) {
        return getDao().patchEqual(condition, patch);
    }

    /**
     * Applies patch with equal-check on where condition
     *
     * @param condition
     *            for where clause
     * @param toBe
     *            for set clause
     * @param patch
     * @return
     */
    public List<ENTITY> patchEqual(Map<String, Serializable> condition, ENTITY toBe, Map<String, Serializable> patch) {
        return getDao().patchEqual(condition, toBe, patch);
    }

    /**
     * Applies 'patchLike' using pair values as parameters
     *
     * @param condition
     * @param patchPairs
     * @return
     */
    public List<ENTITY> patchLikePairs(Map<String, Serializable> condition, Serializable... patchPairs) {
        return getDao().patchLikePairs(condition, patchPairs);
    }

    /**
     * Applies patch with like-check
     *
     * @param condition
     *            column values for like check
     * @param patch
     *            column values for update on entity
     * @return
     */
    public List<ENTITY> patchLike(Map<String, Serializable> condition, Map<String, Serializable> patch) {
        return getDao().patchLike(condition, patch);
    }

    /**
     * Applies patch with like-check on where condition
     *
     * @param condition
     *            for where clause
     * @param toBe
     *            for set clause
     * @param patch
     * @return
     */
    public List<ENTITY> patchLike(Map<String, Serializable> condition, ENTITY toBe, Map<String, Serializable> patch) {
        return getDao().patchLike(condition, toBe, patch);
    }

    /**
     * Deletes a managed entity
     *
     * @param entity
     */
    public void delete(ENTITY entity) {
        getDao().delete(entity);
    }

    /**
     * Delete entity by their identity value
     *
     * @param id
     */
    public void deleteById(String id) {
        // This goes through this class's fetch(String, boolean) with eager true, so an override of
        // that method also changes what deleteById loads.
        ENTITY fetched = fetch(id, true);
        // A missing id is reported through Tracer with InvalidArgumentException, not the
        // ResourceNotFoundException that the bring methods use. The snapshot holds the fully
        // qualified class name.
        if (fetched == null) {
            Tracer.create().snapshot("id", id).snapshot("entity", entityClass().getName()).message("Could not find entity to delete" + " with given id from database.")
                    .fire(new InvalidArgumentException());
        }

        // This calls the overridable delete(ENTITY) rather than the DAO, so subclass delete logic
        // also applies to deletes by id.
        delete(fetched);
    }

    /**
     * Deletes an entity collection
     *
     * @param entities
     */
    public void deleteAll(Collection<ENTITY> entities) {
        getDao().deleteAll(entities);
    }

    /**
     * Deletes a set of entities referred by given id values
     *
     * @param ids
     * @return
     */
    public int deleteAllByIds(String... ids) {
        // Because ids is varargs, a call with no arguments passes an empty array to the DAO. The
        // int comes straight from BaseDao.deleteAll(String...).
        return getDao().deleteAll(ids);
    }

    // _-----------------------------------------------------------------
    // READ
    // _-----------------------------------------------------------------

    /**
     * Returns a fetched entity referred by given instance's PK. If arguments
     * were given, it specifies eager properties to be loaded on manage status
     *
     * @param entity
     * @param eagerProperties
     * @return
     */
    public ENTITY fetch(ENTITY entity, String... eagerProperties) {
        return getDao().fetch(entity, eagerProperties);
    }

    /**
     * @see #fetch(PersistableEntity, String...)
     *
     * @param entity
     * @param eagerProperties
     * @return
     */
    public ENTITY fetch(ENTITY entity, Collection<String> eagerProperties) {
        return getDao().fetch(entity, eagerProperties);
    }

    /**
     *
     * @param entity
     * @param eager
     * @return
     */
    public ENTITY fetch(ENTITY entity, boolean eager) {
        return getDao().fetch(entity, eager);
    }

    /**
     * @param entity
     * @return
     */
    public ENTITY fetch(ENTITY entity) {
        return getDao().fetch(entity);
    }

    /**
     * Returns an entity referred by given id
     *
     * @param id
     * @param eagerProperties
     * @return
     */
    public ENTITY fetch(String id, String... eagerProperties) {
        return getDao().fetch(id, eagerProperties);
    }

    /**
     * @see #fetch(String, String...)
     *
     * @param id
     * @param eagerProperties
     * @return
     */
    public ENTITY fetch(String id, Collection<String> eagerProperties) {
        return getDao().fetch(id, eagerProperties);
    }

    /**
     * @param id
     * @param eager
     * @return
     */
    public ENTITY fetch(String id, boolean eager) {
        return getDao().fetch(id, eager);
    }

    /**
     * @param entityId
     * @return
     */
    public ENTITY fetch(String entityId) {
        return getDao().fetch(entityId);
    }

    /**
     * Returns entity
     *
     * @param filter
     * @return
     */
    public ENTITY pick(EntityFilter<ENTITY> filter) {
        // Every pick overload ends here. BaseDao.pick decides what is returned when the filter
        // matches no row or several.
        return getDao().pick(filter);
    }

    /**
     * Picks one by filter
     *
     * @param criterials
     * @return
     */
    public ENTITY pick(Criterial<ENTITY>... criterials) {
        // Shortcuts without an eager argument always pass false. Only the overloads that take
        // eager or eagerProperties ask for eager loading.
        return pick(false, criterials);
    }

    public ENTITY pick(Collection<String> eagerProperties, Criterial<ENTITY>... criterials) {
        // eagerProperties names the properties to load eagerly, in place of the single eager flag
        // used by pick(boolean, ...).
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eagerProperties(eagerProperties);
        return pick(filter);
    }

    /**
     *
     * @param eager
     *            if true, eager load target values
     * @param criterials
     *            filter criterial
     * @return
     */
    public ENTITY pick(boolean eager, Criterial<ENTITY>... criterials) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eager(eager);
        return pick(filter);
    }

    /**
     * Returns entity by given equal comparison
     *
     * @param equals
     * @return
     */
    public ENTITY pick(EqualListComparison<ENTITY> equals) {
        return pick(equals, false);
    }

    /**
     * Returns entity referred by equal list
     *
     * @param equals
     * @param eager
     * @return
     */
    private ENTITY pick(EqualListComparison<ENTITY> equals, boolean eager) {
        // This is private; the public entry points are pick(EqualListComparison) and the pickEqual
        // and pickEqualPairs methods.
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eager(eager);
        return pick(filter);
    }

    /**
     * Returns entity referred by equal list
     *
     * @param equals
     * @param eagerProperties
     * @return
     */
    private ENTITY pick(EqualListComparison<ENTITY> equals, Collection<String> eagerProperties) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eagerProperties(eagerProperties);
        return pick(filter);
    }

    /**
     * @see #pickEqualPairs(Eager, Serializable...)
     *
     * @param pairs
     * @return
     */
    public ENTITY pickEqualPairs(Serializable... pairs) {
        // Eager, not a boolean, carries the flag. A boolean would box to Boolean, which the
        // Serializable... overload also accepts as a pair element.
        return pickEqualPairs(Eager.of(false), pairs);
    }

    /**
     * @see #pickEqualPairs(Collection, Serializable...)
     *
     * @param eager
     * @param pairs
     * @return
     */
    public ENTITY pickEqualPairs(Eager eager, Serializable... pairs) {
        // EqualListComparison.of decides how the pairs become names and values; this method only
        // adds the eager flag.
        return pick(EqualListComparison.of(pairs), eager.isEager());
    }

    /**
     * @see #pickEqualPairs(Eager, Serializable...)
     *
     * @param eagerProperties
     * @param pairs
     * @return
     */
    public ENTITY pickEqualPairs(Collection<String> eagerProperties, Serializable... pairs) {
        return pick(EqualListComparison.of(pairs), eagerProperties);
    }

    /**
     * Picks entity by given condition
     *
     * @param condition
     * @param eagerProperties
     * @return
     */
    public ENTITY pickEqual(Map<String, Serializable> condition, Collection<String> eagerProperties) {
        return pick(EqualListComparison.of(condition), eagerProperties);
    }

    /**
     *
     * @param condition
     * @return
     */
    public ENTITY pickEqual(Map<String, Serializable> condition) {
        return pickEqual(condition, false);
    }

    /**
     * @param condition
     * @param eager
     * @return
     */
    public ENTITY pickEqual(Map<String, Serializable> condition, boolean eager) {
        return pick(EqualListComparison.of(condition), eager);
    }

    /**
     *
     * @param likes
     * @return
     */
    public ENTITY pick(LikeListComparison<ENTITY> likes) {
        return pick(likes, false);
    }

    /**
     * Picks entity by like list comparison
     *
     * @param likes
     * @param eagerProperties
     * @return
     */
    public ENTITY pick(LikeListComparison<ENTITY> likes, Collection<String> eagerProperties) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eagerProperties(eagerProperties);
        return pick(filter);
    }

    /**
     * @param likes
     * @param eager
     * @return
     */
    public ENTITY pick(LikeListComparison<ENTITY> likes, boolean eager) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eager(eager);
        return pick(filter);
    }

    /**
     * @see #pickLike(Map)
     * @param pairs
     * @return
     */
    public ENTITY pickLikePairs(Serializable... pairs) {
        return pickLikePairs(Eager.of(false), pairs);
    }

    /**
     * pick by like pairs with eager flag
     *
     * @param eager
     * @param pairs
     * @return
     */
    public ENTITY pickLikePairs(Eager eager, Serializable... pairs) {
        // LikeListComparison.of decides how the pairs become names and values; this method only
        // adds the eager flag.
        return pick(LikeListComparison.of(pairs), eager.isEager());
    }

    /**
     * pick by like pairs with eager properties
     *
     * @param eagerProperties
     * @param pairs
     * @return
     */
    public ENTITY pickLikePairs(Collection<String> eagerProperties, Serializable... pairs) {
        return pick(LikeListComparison.of(pairs), eagerProperties);
    }

    /**
     * @param condition
     * @return
     */
    public ENTITY pickLike(Map<String, Serializable> condition) {
        return pickLike(condition, false);
    }

    /**
     *
     * @param condition
     * @param eagerProperties
     * @return
     */
    public ENTITY pickLike(Map<String, Serializable> condition, Collection<String> eagerProperties) {
        return pick(EntityFilter.<ENTITY>create().like(condition).eagerProperties(eagerProperties));
    }

    /**
     * @param condition
     * @param eager
     * @return
     */
    public ENTITY pickLike(Map<String, Serializable> condition, boolean eager) {
        return pick(EntityFilter.<ENTITY>create().like(condition).eager(eager));
    }

    /**
     * Picks entity
     *
     * @param conditions
     *            equals condition
     * @return instance
     */
    public ENTITY pick(Map<String, Serializable> conditions) {
        // This is an equal match on every entry of conditions, with neither an eager flag nor
        // eager properties set on the filter.
        return pick(EntityFilter.<ENTITY>create().equal(conditions));
    }

    /**
     * Brings entity referred by given entity's id
     *
     * @param entity
     * @return
     * @throws ResourceNotFoundException
     *             when the entity was not found
     */
    public ENTITY bring(ENTITY entity) {
        return bring(entity, false);
    }

    /**
     * @param entity
     * @param eagerProperties
     * @return
     */
    public ENTITY bring(ENTITY entity, Collection<String> eagerProperties) {
        // This calls the DAO directly, so overriding fetch(ENTITY, ...) in a subclass does not
        // change what this bring loads. bring(String, ...) goes through this class's fetch
        // instead.
        ENTITY fetched = getDao().fetch(entity, eagerProperties);

        // fetch returns null for a missing row. bring hands that case to Tracer with
        // ResourceNotFoundException; otherwise it returns the fetched instance, not the argument.
        if (fetched == null) {
            Tracer.create().snapshots("entity", entity, "entityClass", entityClass().getSimpleName()).message("Could not find entity with given id")
                    .fire(new ResourceNotFoundException());
        }
        return fetched;
    }

    /**
     * @param entity
     * @param eager
     * @return
     */
    public ENTITY bring(ENTITY entity, boolean eager) {
        // This is the same direct DAO call as in bring(ENTITY, Collection), with the eager flag
        // passed through unchanged.
        ENTITY fetched = getDao().fetch(entity, eager);

        if (fetched == null) {
            Tracer.create().snapshots("entity", entity, "entityClass", entityClass().getSimpleName()).message("Could not find entity with given id")
                    .fire(new ResourceNotFoundException());
        }
        return fetched;
    }

    /**
     * Brings one entity by given id
     *
     * @param entityId
     * @return
     */
    public ENTITY bring(String entityId) {
        return bring(entityId, false);
    }

    /**
     * @param id
     * @param eagerProperties
     * @return
     */
    public ENTITY bring(String id, Collection<String> eagerProperties) {
        // Unlike bring(ENTITY, ...), this goes through the overridable fetch(String, Collection).
        ENTITY fetched = fetch(id, eagerProperties);

        if (fetched == null) {
            // The snapshot records the id and the simple class name, whereas deleteById records
            // the fully qualified name.
            Tracer.create().snapshots("id", id, "entityClass", entityClass().getSimpleName()).message("Could not find entity with given id").fire(new ResourceNotFoundException());
        }
        return fetched;
    }

    /**
     *
     * @param id
     * @param eager
     * @return
     */
    public ENTITY bring(String id, boolean eager) {
        ENTITY fetched = fetch(id, eager);

        if (fetched == null) {
            Tracer.create().snapshots("id", id, "entityClass", entityClass().getSimpleName()).message("Could not find entity with given id").fire(new ResourceNotFoundException());
        }
        return fetched;
    }

    /**
     * Returns all fetched entities from database
     *
     * @return
     */
    public List<ENTITY> fetchAll() {
        return getDao().fetchAll();
    }

    /**
     * Returns entities filtered by an empty filter with listing count -1
     *
     * @return
     * @see #filter(EntityFilter)
     */
    public List<ENTITY> filter() {
        // Only the no-argument filter() and search() set listingCount(-1). The eager and
        // eagerProperties overloads keep EntityFilter's default listing count, so their results
        // can differ from this one.
        return filter(EntityFilter.<ENTITY>create().listingCount(-1));
    }

    public List<ENTITY> filter(Collection<String> eagerProperties) {
        return filter(EntityFilter.<ENTITY>create().eagerProperties(eagerProperties));
    }

    /**
     * Returns all fetched entities from database
     *
     * @param eager
     *            flag force to execute initialize for lazy loading fields
     * @return
     */
    public List<ENTITY> filter(boolean eager) {
        return filter(EntityFilter.<ENTITY>create().eager(eager));
    }

    /**
     * Returns filtered entities collection
     *
     * @param criterials
     * @return
     */
    public List<ENTITY> filter(Criterial<ENTITY>... criterials) {
        return filter(false, criterials);
    }

    /**
     * Returns filtered entities from database
     *
     * @param eager
     * @param criterials
     * @return
     */
    public List<ENTITY> filter(boolean eager, Criterial<ENTITY>... criterials) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eager(eager);
        return filter(filter);
    }

    /**
     * Filter entities by using condition
     *
     * @param equals
     * @return
     */
    public List<ENTITY> filter(EqualListComparison<ENTITY> equals) {
        return filter(equals, false);
    }

    /**
     * Filter entities by using condition
     *
     * @param equals
     * @param eagerProperties
     * @return
     */
    private List<ENTITY> filter(EqualListComparison<ENTITY> equals, Collection<String> eagerProperties) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eagerProperties(eagerProperties);
        return filter(filter);
    }

    /**
     * Filter entity by equal lists components
     *
     * @param equals
     * @param eager
     * @return
     */
    private List<ENTITY> filter(EqualListComparison<ENTITY> equals, boolean eager) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eager(eager);
        return filter(filter);
    }

    /**
     * @see #filter(EqualListComparison, boolean)
     * @param pairs
     * @return list
     */
    public List<ENTITY> filterEqualPairs(Serializable... pairs) {
        return filterEqualPairs(Eager.of(false), pairs);
    }

    /**
     * @param eagerProperties
     * @param pairs
     * @return
     */
    public List<ENTITY> filterEqualPairs(Collection<String> eagerProperties, Serializable... pairs) {
        return filter(EqualListComparison.of(pairs), eagerProperties);
    }

    /**
     *
     * @param eager
     * @param pairs
     * @return
     * @see #filterEqualPairs(Serializable...)
     */
    public List<ENTITY> filterEqualPairs(Eager eager, Serializable... pairs) {
        return filter(EqualListComparison.of(pairs), eager.isEager());
    }

    /**
     * Filter entity by given condition map
     *
     * @param condition
     * @return
     */
    public List<ENTITY> filterEqual(Map<String, Serializable> condition) {
        return filterEqual(condition, false);
    }

    /**
     * Filter entities by equal condition
     *
     *
     * @param condition
     *            for where criterial
     * @param eagerProperties
     *            eager properties
     * @return
     */
    public List<ENTITY> filterEqual(Map<String, Serializable> condition, Collection<String> eagerProperties) {
        return filter(EqualListComparison.of(condition), eagerProperties);
    }

    /**
     *
     * @param condition
     * @param eager
     * @return
     */
    public List<ENTITY> filterEqual(Map<String, Serializable> condition, boolean eager) {
        return filter(EqualListComparison.of(condition), eager);
    }

    /**
     * Filter entity by like list components
     *
     * @param likes
     *            list
     * @return list
     */
    public List<ENTITY> filter(LikeListComparison<ENTITY> likes) {
        return filter(likes, false);
    }

    /**
     *
     * @param likes
     * @param eagerProperties
     * @return
     */
    public List<ENTITY> filter(LikeListComparison<ENTITY> likes, Collection<String> eagerProperties) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eagerProperties(eagerProperties);
        return filter(filter);
    }

    /**
     * Filter entity by like list components
     *
     * @param likes
     * @param eager
     * @return list
     */
    public List<ENTITY> filter(LikeListComparison<ENTITY> likes, boolean eager) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eager(eager);
        return filter(filter);
    }

    /**
     * Filter list using like conditions as name-value pairs
     *
     * @param pairs
     *            like pairs
     * @return
     */
    public List<ENTITY> filterLikePairs(Serializable... pairs) {
        return filterLikePairs(Eager.of(false), pairs);
    }

    /**
     * @param eagerProperties
     * @param pairs
     * @return
     */
    public List<ENTITY> filterLikePairs(Collection<String> eagerProperties, Serializable... pairs) {
        return filter(LikeListComparison.of(pairs), eagerProperties);
    }

    /**
     * filterLikePairs(Serializable...) with eager flag
     *
     * @param eager
     *            eager flag
     * @param pairs
     * @return
     * @see #filterLikePairs(Serializable...)
     */
    public List<ENTITY> filterLikePairs(Eager eager, Serializable... pairs) {
        return filter(LikeListComparison.of(pairs), eager.isEager());
    }

    /**
     * Filter list using like condition as map
     *
     * @param condition
     *            map
     * @return list
     */
    public List<ENTITY> filterLike(Map<String, Serializable> condition) {
        return filterLike(condition, false);
    }

    /**
     *
     * @param condition
     * @param eagerProperties
     * @return
     */
    public List<ENTITY> filterLike(Map<String, Serializable> condition, Collection<String> eagerProperties) {
        // This ends in the same DAO call as filterLike(condition, boolean), with eagerProperties
        // in place of the eager flag.
        return filter(EntityFilter.<ENTITY>create().like(condition).eagerProperties(eagerProperties), condition);
    }

    /**
     * Filter list using like condition as map
     *
     * @param condition
     *            map
     * @param eager
     *            value
     * @return list
     */
    public List<ENTITY> filterLike(Map<String, Serializable> condition, boolean eager) {
        return filter(EntityFilter.<ENTITY>create().like(condition).eager(eager));
    }

    /**
     * Filters entities by given filter
     *
     * @param filter
     * @return
     * @see EntityFilter
     */
    public List<ENTITY> filter(EntityFilter<ENTITY> filter) {
        // Every filter overload ends in this DAO call.
        return getDao().filter(filter);
    }

    /**
     * Filters entities with non-declared filters.
     *
     * @param filter
     * @param condition
     * @return
     * @see EntityFilter
     */
    public List<ENTITY> filter(EntityFilter<ENTITY> filter, Map<String, Serializable> condition) {
        return filter(filter);
    }

    /**
     * search all rows of the given entity type branded on this service<br>
     * This query returns map values with search criterial
     *
     * @return
     * @see #search(EntityFilter)
     */
    public Map<String, Object> search() {
        // This sets the same listingCount(-1) as filter(). search(boolean) and search(Collection)
        // do not set it.
        return search(EntityFilter.<ENTITY>create().listingCount(-1));
    }

    /**
     * @param eagerProperties
     * @return
     */
    public Map<String, Object> search(Collection<String> eagerProperties) {
        return search(EntityFilter.<ENTITY>create().eagerProperties(eagerProperties));
    }

    /**
     * Searches all rows of the given entity type branded on this service<br>
     * This query returns map values with search criterial
     *
     * @param eager
     * @return
     */
    public Map<String, Object> search(boolean eager) {
        return search(EntityFilter.<ENTITY>create().eager(eager));
    }

    /**
     * Search entities using compact way
     *
     * @return
     * @see #search(EntityFilter)
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> search(Criterial<ENTITY>... criterials) {
        return search(false, criterials);
    }

    /**
     *
     * @param eagerProperties
     * @param criterials
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> search(Collection<String> eagerProperties, Criterial<ENTITY>... criterials) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eagerProperties(eagerProperties);
        return search(filter);
    }

    /**
     * Search entities with eager flag
     *
     * @param eager
     * @param criterials
     * @return
     * @see #search(EntityFilter)
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> search(boolean eager, Criterial<ENTITY>... criterials) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().append(criterials).eager(eager);
        return search(filter);
    }

    /**
     * @param equals
     * @return
     */
    public Map<String, Object> search(EqualListComparison<ENTITY> equals) {
        return search(equals, false);
    }

    /**
     * @param equals
     * @param eagerProperties
     * @return
     */
    private Map<String, Object> search(EqualListComparison<ENTITY> equals, Collection<String> eagerProperties) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eagerProperties(eagerProperties);
        return search(filter);
    }

    /**
     * Search entities by equal list components
     *
     * @param equals
     * @param eager
     * @return
     */
    private Map<String, Object> search(EqualListComparison<ENTITY> equals, boolean eager) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().equal(equals).eager(eager);
        return search(filter);
    }

    /**
     * @param pairs
     * @return
     * @see #search(EqualListComparison)
     */
    public Map<String, Object> searchEqualPairs(Serializable... pairs) {
        return searchEqualPairs(Eager.of(false), pairs);
    }

    /**
     * searchEqualPairs with eager property
     *
     * @param eager
     *            mark on true to force load eager properties
     * @param pairs
     *            condition entries
     * @return result container
     */
    public Map<String, Object> searchEqualPairs(Eager eager, Serializable... pairs) {
        return search(EqualListComparison.of(pairs), eager.isEager());
    }

    /**
     * @param condition
     * @return
     */
    public Map<String, Object> searchEqual(Map<String, Serializable> condition) {
        return searchEqual(condition, false);
    }

    /**
     * @param condition
     * @param eagerProperties
     * @return
     */
    public Map<String, Object> searchEqual(Map<String, Serializable> condition, Collection<String> eagerProperties) {
        return search(EqualListComparison.of(condition), eagerProperties);
    }

    /**
     * @param condition
     * @param eager
     * @return
     */
    public Map<String, Object> searchEqual(Map<String, Serializable> condition, boolean eager) {
        return search(EqualListComparison.of(condition), eager);
    }

    /**
     * Searches like LikeList comparison
     *
     * @param likes
     * @return
     */
    public Map<String, Object> search(LikeListComparison<ENTITY> likes) {
        return search(likes, false);
    }

    /**
     * Search entities following likely conditions
     *
     * @param likes
     * @param eagerProperties
     * @return
     */
    public Map<String, Object> search(LikeListComparison<ENTITY> likes, Collection<String> eagerProperties) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eagerProperties(eagerProperties);
        return search(filter);
    }

    /**
     * Search entities following likely conditions
     *
     * @param likes
     * @param eager
     * @return
     */
    public Map<String, Object> search(LikeListComparison<ENTITY> likes, boolean eager) {
        EntityFilter<ENTITY> filter = EntityFilter.<ENTITY>create().like(likes).eager(eager);
        return search(filter);
    }

    /**
     * Search result using condition pairs
     *
     * @param pairs
     * @return
     */
    public Map<String, Object> searchLikePairs(Serializable... pairs) {
        return searchLikePairs(Eager.of(false), pairs);
    }

    /**
     *
     * @param eagerProperties
     * @param pairs
     * @return
     */
    public Map<String, Object> searchLikePairs(Collection<String> eagerProperties, Serializable... pairs) {

        return search(LikeListComparison.of(pairs), eagerProperties);
    }

    /**
     * @see #searchLikePairs(Collection, Serializable...)
     *
     * @param eager
     * @param pairs
     * @return
     */
    public Map<String, Object> searchLikePairs(Eager eager, Serializable... pairs) {
        return search(LikeListComparison.of(pairs), eager.isEager());
    }

    /**
     *
     * @param condition
     * @return
     */
    public Map<String, Object> searchLike(Map<String, Serializable> condition) {
        return searchLike(condition, false);
    }

    /**
     * @param condition
     * @param eagerProperties
     * @return
     */
    public Map<String, Object> searchLike(Map<String, Serializable> condition, Collection<String> eagerProperties) {
        return search(EntityFilter.<ENTITY>create().like(condition).eagerProperties(eagerProperties));
    }

    /**
     * @param condition
     * @param eager
     * @return
     */
    public Map<String, Object> searchLike(Map<String, Serializable> condition, boolean eager) {
        return search(EntityFilter.<ENTITY>create().like(condition).eager(eager));
    }

    /**
     * Searches entities with non-declared criterials
     *
     * @param filter
     * @return
     * @see EntityFilter
     */
    public Map<String, Object> search(EntityFilter<ENTITY> filter) {
        // Every search overload ends here. The keys of the returned map come from BaseDao.search.
        return getDao().search(filter);
    }

    /**
     * Search with non-declared filter
     *
     * @param filter
     * @param condition
     * @return
     */
    public Map<String, Object> search(EntityFilter<ENTITY> filter, Map<String, Serializable> condition) {
        return search(filter);
    }

    public void addObserver(Observer obr) {
        // java.util.Observable throws NullPointerException for a null observer, and adding the
        // same observer twice keeps a single entry.
        observable.addObserver(obr);
    }

    public void deleteObservers() {
        // This removes every observer, including those other callers registered on this service.
        observable.deleteObservers();
    }

    public boolean exists(ENTITY entity) {
        // entity.id() is cast to String. An entity whose id has another type throws
        // ClassCastException here, and a null entity throws NullPointerException.
        return exists((String) entity.id());
    }

    /**
     * Checks entity exists
     *
     * @param entityId
     * @return
     */
    public boolean exists(String entityId) {
        // Every existence check in this class ends here. Overriding this method therefore also
        // changes exists(ENTITY), validateExistence and assureEntity.
        return getDao().exists(entityId);
    }

    /**
     * @param entity
     * @throws InvalidArgumentException
     *             if the given entity was not exists
     */
    public void validateExistence(ENTITY entity) {
        // This uses the same String cast as exists(ENTITY), so a non-String id fails here before
        // any database call.
        validateExistence((String) entity.id());
    }

    /**
     * @param entityId
     */
    public void validateExistence(String entityId) {
        if (!exists(entityId)) {
            // This is reported through Tracer with InvalidArgumentException, the same type
            // deleteById uses, rather than ResourceNotFoundException.
            Tracer.create().snapshot("entity", entityClass().getSimpleName()).snapshot("id", entityId).message("Could not find entity which is referred by some entity")
                    .fire(new InvalidArgumentException());
        }
    }

    /**
     * Creates empty entity instance
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public ENTITY emptyEntity() {
        try {
            // Class.newInstance needs an accessible no-argument constructor. It also passes on any
            // checked exception the constructor throws, undeclared. Catching Throwable covers that
            // case as well as InstantiationException and errors.
            return entityClass().newInstance();
        } catch (Throwable e) {
            // Every failure, including an abstract class or a private constructor, is rethrown as
            // the DependencyException built by Tracer, with the fully qualified class name in the
            // snapshot.
            throw Tracer.of(e).snapshot("entity-class", entityClass().getName())
                    .message("Could not create entity class's instance. Please check the class is an abstract or having private constructor.")
                    .error(new DependencyException());
        }
    }

    /**
     * Make sure the entity exists on database, creating it if it does not
     *
     * @param entity
     */
    public void assureEntity(ENTITY entity) {
        // This inherits the String-id precondition of exists(ENTITY). Existence is checked by id
        // only, and an existing row is left as it is, not updated from entity.
        if (exists(entity)) {
            return;
        }
        // The result of create is dropped. Callers that need the stored instance use assure, which
        // returns the DAO's result.
        create(entity);
    }

    /**
     * Assures the entity through the DAO
     *
     * @param entity
     */
    public ENTITY assure(ENTITY entity) {
        // The whole decision is left to BaseDao.assure. assureEntity, by contrast, combines this
        // class's overridable exists and create.
        return getDao().assure(entity);
    }

    /**
     * Save alias for DAO
     *
     * @param entity
     * @see BaseDao#save(PersistableEntity)
     */
    public void save(ENTITY entity) {
        // The DAO's result is discarded here, unlike in create.
        getDao().save(entity);
    }

    /**
     * Merges an entity through the DAO
     *
     * @param entity
     * @return
     */
    public ENTITY merge(ENTITY entity) {
        return getDao().merge(entity);
    }

    /**
     * Bulk version of merge operation
     *
     * @param entities
     * @return
     */
    public List<ENTITY> mergeAll(List<ENTITY> entities) {
        return getDao().mergeAll(entities);
    }

    /**
     * Counts entities
     *
     * @param filter
     * @return
     */
    public long count(EntityFilter<ENTITY> filter) {
        return getDao().count(filter);
    }

    /**
     * Returns filtered distinct group of values
     *
     * @param filter
     * @param groupBy
     * @return
     * @see BaseDao#distinct(EntityFilter, String...)
     */
    public List<ENTITY> distinct(EntityFilter<ENTITY> filter, String... groupBy) {
        return getDao().distinct(filter, groupBy);
    }

    /**
     * Returns distinct count for filtered list
     *
     * @param filter
     * @param groupBy
     * @return
     */
    public Long distinctCount(EntityFilter<ENTITY> filter, String... groupBy) {
        return getDao().distinctCount(filter, groupBy);
    }

    /**
     * Summarize target values into map(index-values)
     *
     * @param filter
     * @return
     */
    public Map<String, Long> summarize(EntityFilter<ENTITY> filter) {
        return getDao().summarize(filter);
    }

    /**
     * Summarize target values into map(index-values)
     *
     * @param filter
     * @param groupBy
     * @return
     */
    public Map<String, Long> summarize(EntityFilter<ENTITY> filter, String... groupBy) {
        return getDao().summarize(filter, groupBy);
    }
}
