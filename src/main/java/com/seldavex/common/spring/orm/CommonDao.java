/*
 * Gives a generic Hibernate data-access layer for any entity type T, running every call on the
 * transaction-bound session from sessionFactory.getCurrentSession(). Simple CRUD calls delegate
 * straight to the Session; lookups build a Criteria through generatePropertyLookupCriterion or its
 * OR variants and then add ordering and paging. Bulk update and delete build HQL text with the
 * generate*Clause helpers and then bind values with the matching bind*Clause helpers, which must
 * receive the same maps so placeholder names line up. sumProperty and truncate also build HQL,
 * addressing the entity by its simple class name.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prototype scope gives each injection point its own instance, and class-level REQUIRED
 * propagation makes each public call join the caller's transaction or open one, which
 * getCurrentSession needs to find a session.
 */
@Repository
@Scope("prototype")
@Transactional(propagation = Propagation.REQUIRED)
public class CommonDao<T> {
    protected final transient Logger logger = LoggerFactory.getLogger(CommonDao.class);

    @Autowired
    protected SessionFactory sessionFactory;

    public Session currentSession() {
        return sessionFactory.getCurrentSession();
    }

    public Serializable add(T entity) {
        return currentSession().save(entity);
    }

    public void update(T entity) {
        currentSession().update(entity);
    }

    public void persist(T entity) {
        currentSession().persist(entity);
    }

    public void persist(String entityName, T entity) {
        currentSession().persist(entityName, entity);
    }

    public void delete(T entity) {
        currentSession().delete(entity);
    }

    public void delete(String entityName, T entity) {
        currentSession().delete(entityName, entity);
    }

    /**
     * Loads the entity first, so an id with no row is silently a no-op instead of a failed delete.
     */
    public void delete(Class<T> clz, Serializable id) {
        T one = fetchById(clz, id);
        if (one != null) {
            currentSession().delete(one);
        }
    }

    @SuppressWarnings("unchecked")
    public T merge(T entity) {
        return (T) currentSession().merge(entity);
    }

    @SuppressWarnings("unchecked")
    public T merge(String entityName, T entity) {
        return (T) currentSession().merge(entityName, entity);
    }

    public void save(T entity) {
        currentSession().save(entity);
    }

    public void save(String entityName, T entity) {
        currentSession().save(entityName, entity);
    }

    @SuppressWarnings("unchecked")
    public T fetchById(Class<T> clz, Serializable id) {
        return currentSession().get(clz, id);
    }

    public long count(Class<T> clz) {
        return count(clz, null);
    }

    /**
     * A null map means no filter, while an empty map goes through generatePropertyLookupCriterion
     * and adds no restrictions, so both count every row.
     */
    public long count(Class<T> clz, Map<String, Serializable> conditions) {
        Criteria criteria = null;
        if (conditions == null) {
            criteria = currentSession().createCriteria(clz);
        }
        else {
            criteria = generatePropertyLookupCriterion(clz, conditions);
        }

        Object ret = criteria
                .setProjection(Projections.rowCount())
                .uniqueResult();

        // The row-count projection is widened to long whether it comes back as an Integer or as a
        // Long.
        return (ret instanceof Integer ? ((Integer) ret).longValue() : ((Long) ret).longValue());
    }

    @SuppressWarnings("unchecked")
    public List<T> fetchListWithPagination(Class<T> clz, int firstResult, int maxResults) {
        Criteria criteria = currentSession().createCriteria(clz);
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        return criteria.list();
    }

    public List<T> fetchListWithPagination(Class<T> clz, int firstResult, int maxResults, Map<String, Serializable> conditions) {
        Criteria criteria = generatePropertyLookupCriterion(clz, conditions);
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        return criteria.list();
    }

    /**
     * Matches by equality exactly like the four-argument fetchListWithPagination, because it uses
     * the same criterion builder.
     */
    public List<T> fetchPaginatedListByComparison(Class<T> clz, int firstResult, int maxResults, Map<String, Serializable> conditions) {
        Criteria criteria = generatePropertyLookupCriterion(clz, conditions);
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    public List<T> fetchOrderedListWithPagination(Class<T> clz, int firstResult, int maxResults, String propertyName, boolean ascending) {
        Criteria criteria = currentSession().createCriteria(clz);
        if (ascending) {
            criteria.addOrder(Order.asc(propertyName));
        } else {
            criteria.addOrder(Order.desc(propertyName));
        }
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        return criteria.list();
    }

    public List<T> fetchOrderedListWithPagination(Class<T> clz, int firstResult, int maxResults, Map<String, Serializable> conditions, String propertyName, boolean ascending) {
        Criteria criteria = generatePropertyLookupCriterion(clz, conditions);
        if (ascending) {
            criteria.addOrder(Order.asc(propertyName));
        } else {
            criteria.addOrder(Order.desc(propertyName));
        }
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        return criteria.list();
    }

    public List<T> fetchOrderedListWithPagination(Class<T> clz, int firstResult, int maxResults, Order order) {
        Criteria criteria = currentSession().createCriteria(clz);
        criteria.addOrder(order);
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        return criteria.list();
    }

    public List<T> fetchOrderedListWithPagination(Class<T> clz, int firstResult, int maxResults, Map<String, Serializable> conditions, Order order) {
        Criteria criteria = generatePropertyLookupCriterion(clz, conditions);
        criteria.addOrder(order);
        criteria.setFirstResult(firstResult);
        criteria.setMaxResults(maxResults);
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    public List<T> fetchAll(Class<T> clz) {
        return currentSession().createCriteria(clz).list();
    }

    public boolean exists(Class<T> clz, Serializable id) {
        return (fetchById(clz, id) != null);
    }

    public T fetchUniqueResultByName(Class<T> clz, Serializable name) {
        return fetchUniqueResultByProperty(clz, "name", name);
    }

    /**
     * uniqueResult gives null when no row matches and throws when more than one does, so the
     * property should be unique for the entity.
     */
    @SuppressWarnings("unchecked")
    public T fetchUniqueResultByProperty(Class<T> clz, String property, Serializable lookupValue) {
        Criteria criteria = currentSession().createCriteria(clz);
        criteria.add(Restrictions.eq(property, lookupValue));
        return (T) criteria.uniqueResult();
    }

    public List<T> fetchListByGivenName(Class<T> clz, Serializable name) {
        return fetchListByProperty(clz, "givenName", name);
    }

    public List<T> fetchListByName(Class<T> clz, Serializable name) {
        return fetchListByProperty(clz, "name", name);
    }

    public List<T> fetchListByProperty(Class<T> clz, String property, Serializable lookupValue) {
        Criteria criteria = currentSession().createCriteria(clz);
        criteria.add(Restrictions.eq(property, lookupValue));
        return criteria.list();
    }

    public List<T> fetchListByProperties(Class<T> clz, Map<String, Serializable> conditions) {
        Criteria criteria = generatePropertyLookupCriterion(clz, conditions);
        return criteria.list();
    }

    public T fetchByProperties(Class<T> clz, Map<String, Serializable> conditions) {
        Criteria criteria = generatePropertyLookupCriterion(clz, conditions);
        return (T) criteria.uniqueResult();
    }

    /**
     * Grouping on the single property returns one row per distinct value, as bare values rather
     * than entities.
     */
    @SuppressWarnings("unchecked")
    public <V extends Serializable> List<V> distinct(Class<T> clz, String propertyName) {
        Criteria criteria = currentSession().createCriteria(clz);
        criteria.setProjection(Projections.projectionList()
                .add(Projections.groupProperty(propertyName)));
        return criteria.list();
    }

    /**
     * Every map entry becomes an equality restriction, and the restrictions are ANDed together;
     * the map is dereferenced, so it must not be null.
     */
    protected Criteria generatePropertyLookupCriterion(Class<T> clz, Map<String, Serializable> conditions) {
        Criteria criteria = currentSession().createCriteria(clz);
        Set<Entry<String, Serializable>> entrySet = conditions.entrySet();
        for (Entry<String, Serializable> entry : entrySet) {
            String property = entry.getKey();
            Serializable lookupValue = entry.getValue();
            criteria.add(Restrictions.eq(property, lookupValue));
        }
        return criteria;
    }

    /**
     * Bulk HQL delete of all rows, addressed by simple class name; it bypasses the session cache
     * and returns the affected row count.
     */
    public int truncate(Class<T> clz) {
        Session s = currentSession();
        String hql = "delete from " + clz.getSimpleName();
        Query q = s.createQuery(hql);
        return q.executeUpdate();
    }

    /**
     * setProperties binds each named parameter in the HQL from the map entry of the same name.
     */
    public List<T> fetchTypedListByHql(String hql, Map<String, Serializable> conditions) {
        Session s = currentSession();
        Query q = s.createQuery(hql);
        q.setProperties(conditions);
        return q.list();
    }

    public List<Map<String, Serializable>> fetchMapListByHql(String hql, Map<String, Serializable> conditions) {
        Session s = currentSession();
        Query q = s.createQuery(hql);
        q.setProperties(conditions);

        @SuppressWarnings({ "unchecked", "rawtypes" })
        ResultTransformer transformer = (ResultTransformer) AliasToEntityMapResultTransformer.INSTANCE;
        q.setResultTransformer(transformer);
        return q.list();
    }

    /**
     * Suits multi-column selects, where Hibernate returns each row as an Object array in select
     * order.
     */
    public List<Object[]> fetchObjectArrayListByHql(String hql, Map<String, Serializable> conditions) {
        Session s = currentSession();
        Query q = s.createQuery(hql);
        q.setProperties(conditions);
        return q.list();
    }

    /**
     * Builds HQL with positional names cond0, cond1 and so on. For example, {a=1, b=2} gives
     * "SELECT sum(x) from E WHERE a=:cond0 AND b=:cond1".
     */
    public Object sumProperty(Class<T> clz, String propertyName, Map<String, Serializable> conditions) {
        Session s = currentSession();
        String queryString = "SELECT sum(" + propertyName + ") from " + clz.getSimpleName();
        String whereString = " WHERE";

        if (conditions != null && !conditions.isEmpty()) {
            int index = 0;
            for (Entry<String, Serializable> entry : conditions.entrySet()) {
                whereString += " " + entry.getKey() + "=:cond" + index + " AND";
                index++;
            }
            // Cuts the text at the last " AND" so the dangling connector from the loop is dropped.
            queryString += whereString.substring(0, whereString.lastIndexOf(" AND"));
        }

        Query q = s.createQuery(queryString);
        // Rewalks the same entrySet so the index pairs each value with the placeholder built for
        // its key; this relies on the map iterating in the same order both times.
        if (conditions != null && !conditions.isEmpty()) {
            int index = 0;
            for (Entry<String, Serializable> entry : conditions.entrySet()) {
                q.setParameter("cond" + index, entry.getValue());
                index++;
            }
        }
        return q.uniqueResult();
    }

    /**
     * Returns rows of [group value, sum] filtered by equality conditions and by the period range,
     * with between including both ends, sorted ascending by group value.
     */
    public List fetchSumByGroup(Class<T> clz, Map<String, Serializable> conditions, String groupPropertyName, String targetPropertyName, String periodPropertyName, Object from,
            Object to) {

        return generatePropertyLookupCriterion(clz, conditions)
                .add(Restrictions.between(periodPropertyName, from, to))
                .setProjection(Projections.projectionList().add(Projections.groupProperty(groupPropertyName)).add(Projections.sum(targetPropertyName)))
                .addOrder(Order.asc(groupPropertyName)).list();
    }

    /**
     * Range is inclusive at both ends, and the newest values come first.
     */
    @SuppressWarnings("unchecked")
    public List<T> fetchByPeriod(Class<T> clz, String propertyName, Object from, Object to) {
        return currentSession().createCriteria(clz)
                .add(Restrictions.between(propertyName, from, to))
                .addOrder(Order.desc(propertyName))
                .list();
    }

    public List<T> fetchOrderedList(Class<T> clz, Map<String, Serializable> conditions, String propertyName, boolean ascending) {
        Criteria criteria = generatePropertyLookupCriterion(clz, conditions);
        if (ascending) {
            criteria.addOrder(Order.asc(propertyName));
        } else {
            criteria.addOrder(Order.desc(propertyName));
        }
        return criteria.list();
    }

    public List<T> fetchListByPropertiesWithRestriction(Class<T> clz, Map<String, Serializable> orConditions, Map<String, Serializable> andConditions) {
        Criteria criteria = generatePropertyLookupCriterionWithRestriction(clz, orConditions, andConditions);
        return criteria.list();
    }

    public List<T> fetchByOrConditions(Class<T> clz, Map<String, Serializable> whereConditions) {
        Criteria criteria = generateOrConditionPropertyLookupCriterion(clz, whereConditions);
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    public List<T> fetchListByLikeProperties(Class<T> clz, Map<String, Serializable> whereClause) {
        Criteria criteria = currentSession().createCriteria(clz);

        Iterator<Entry<String, Serializable>> iterator = whereClause.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Serializable> next = iterator.next();
            String key = next.getKey();
            Serializable value = next.getValue();
            SimpleExpression exp = Restrictions.like(key, value);
            criteria.add(exp);
        }

        return criteria.list();
    }

    public void updateByLikeProperties(Class<T> clz, Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions) {
        updateByLikeProperties(clz, setCondition, whereConditions, false);
    }

    /**
     * Refuses an empty where map unless the flag is set, because the flag lets the update run with
     * no where clause and so touch every row.
     */
    public void updateByLikeProperties(Class<T> clz, Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions, boolean updateOnEmptyCondition) {
        if (Is.empty(whereConditions) && !updateOnEmptyCondition) {
            throw new InvalidArgumentException("update condition is empty. If you wanna update entire data from the table, please set updateOnEmptyCondition parameter true.");
        }

        // generate query
        String sql = "update " + clz.getSimpleName() + " c ";
        // The set and where placeholders use the distinct prefixes new_ and like_, so one property
        // can appear in both maps without a parameter name clash.
        StringBuilder set = generateUpdateSetClause(setCondition);
        StringBuilder where = generateWhereLikeClause(whereConditions);
        String sqlQuery = sql + set.toString() + where.toString();
        logger.debug("sql query : {}", sqlQuery);

        // execute update
        Query query = currentSession().createQuery(sqlQuery);
        // Binding must follow query creation and cover exactly the keys used while generating, or
        // Hibernate reports unbound or unknown parameters.
        bindUpdateSetClause(setCondition, query);
        bindWhereLikeClause(whereConditions, query);

        int count = query.executeUpdate();
        logger.debug("Updated count : {}", count);
    }

    public void updateByProperties(Class<T> clz, Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions) {
        updateByProperties(clz, setCondition, whereConditions, false);
    }

    public void updateByProperties(Class<T> clz, Map<String, Serializable> setCondition, Map<String, Serializable> whereConditions, boolean updateOnEmptyCondition) {
        if (Is.empty(whereConditions) && !updateOnEmptyCondition) {
            throw new InvalidArgumentException("update condition is empty. If you wanna update entire data from the table, please set updateOnEmptyCondition parameter true.");
        }

        // generate query
        String sql = "update " + clz.getSimpleName() + " c ";
        StringBuilder set = generateUpdateSetClause(setCondition);
        // The where placeholders are named after the property keys themselves, while the set
        // placeholders carry the new_ prefix.
        StringBuilder where = generateWhereClause(whereConditions);
        String sqlQuery = sql + set.toString() + where.toString();
        logger.debug("sql query : {}", sqlQuery);

        // execute update
        Query query = currentSession().createQuery(sqlQuery);
        bindUpdateSetClause(setCondition, query);
        bindWhereClause(whereConditions, query);

        int count = query.executeUpdate();
        logger.debug("Updated count : {}", count);

    }

    /**
     * @param orConditions
     *            comma separated string value for 'or' conditions
     * @param andConditions
     *            Single values for 'and' conditions
     */
    protected Criteria generatePropertyLookupCriterionWithRestriction(Class<T> clz, Map<String, Serializable> orConditions, Map<String, Serializable> andConditions) {
        Criteria criteria = currentSession().createCriteria(clz);

        // extract 'or' conditions from string
        Set<Entry<String, Serializable>> orEntrySet = orConditions.entrySet();
        Disjunction disjunction = Restrictions.disjunction();
        for (Entry<String, Serializable> entry : orEntrySet) {
            String property = entry.getKey();
            String lookupValue = (String) entry.getValue();

            String[] values = StringUtils.split(lookupValue, ",");
            for (String element: values) {
                disjunction.add(Restrictions.eq(property, element));
            }
        }
        criteria.add(disjunction);

        // 'and' conditions
        Set<Entry<String, Serializable>> andEntrySet = andConditions.entrySet();
        Conjunction conjunction = Restrictions.conjunction();
        for (Entry<String, Serializable> entry : andEntrySet) {
            String property = entry.getKey();
            Serializable lookupValue = entry.getValue();

            conjunction.add(Restrictions.eq(property, lookupValue));
        }
        criteria.add(conjunction);
        return criteria;
    }

    public void deleteByLikeProperties(Class<T> clz, Map<String, Serializable> whereConditions) {
        deleteByLikeProperties(clz, whereConditions, false);
    }

    /**
     * With the flag set, an empty map yields no where clause, so the whole table is deleted.
     */
    public void deleteByLikeProperties(Class<T> clz, Map<String, Serializable> whereConditions, boolean deleteOnEmptyCondition) {
        if (Is.empty(whereConditions) && !deleteOnEmptyCondition) {
            throw new InvalidArgumentException("Delete condition is empty. If you wanna delete entire data from the table, please use truncate method instead.");
        }

        String sql = "delete from " + clz.getSimpleName();
        StringBuilder where = generateWhereLikeClause(whereConditions);

        // execute update
        Query query = currentSession().createQuery(sql + where.toString());
        bindWhereLikeClause(whereConditions, query);

        int count = query.executeUpdate();
        logger.debug("Delete cound : {}", count);
    }

    public void deleteByProperties(Class<T> clz, Map<String, Serializable> whereConditions) {
        deleteByProperties(clz, whereConditions, false);
    }

    public void deleteByProperties(Class<T> clz, Map<String, Serializable> whereConditions, boolean deleteOnEmptyCondition) {
        if (Is.empty(whereConditions) && !deleteOnEmptyCondition) {
            throw new InvalidArgumentException("Delete condition is empty. If you wanna delete entire data from the table, please use truncate method instead.");
        }

        String sql = "delete from " + clz.getSimpleName();
        StringBuilder where = generateWhereClause(whereConditions);

        // execute update
        Query query = currentSession().createQuery(sql + where.toString());
        bindWhereClause(whereConditions, query);
        int count = query.executeUpdate();
        logger.debug("Delete cound : {}", count);
    }

    /**
     * Parameter names equal the property keys, matching the ":key" placeholders written by
     * generateWhereClause.
     */
    protected void bindWhereClause(Map<String, Serializable> whereConditions, Query query) {
        Iterator<Entry<String, Serializable>> whereIterator = whereConditions.entrySet().iterator();
        while (whereIterator.hasNext()) {
            Entry<String, Serializable> next = whereIterator.next();
            String key = next.getKey();
            Serializable value = next.getValue();
            query.setParameter(key, value);
        }
    }

    protected void bindUpdateSetClause(Map<String, Serializable> whatToUpdate, Query query) {
        Iterator<Entry<String, Serializable>> setIterator = whatToUpdate.entrySet().iterator();
        while (setIterator.hasNext()) {
            Entry<String, Serializable> next = setIterator.next();
            String key = next.getKey();
            Serializable value = next.getValue();
            query.setParameter("new_" + key, value);
        }
    }

    /**
     * For example, {name=x} gives " set c.name = :new_name, " and the trim removes only the
     * trailing comma, leaving " set c.name = :new_name ". Properties are qualified with the alias
     * c from the update statement.
     */
    protected StringBuilder generateUpdateSetClause(Map<String, Serializable> whatToUpdate) {
        StringBuilder set = new StringBuilder(" set ");
        Iterator<Entry<String, Serializable>> setIterator = whatToUpdate.entrySet().iterator();
        while (setIterator.hasNext()) {
            Entry<String, Serializable> next = setIterator.next();
            String key = next.getKey();
            set.append("c.").append(key).append(" = :new_").append(key).append(", ");
        }

        if (set.length() > 16) {
            set.delete(set.length() - 2, set.length() - 1);
        }
        return set;
    }

    protected void bindWhereLikeClause(Map<String, Serializable> whereConditions, Query query) {
        Iterator<Entry<String, Serializable>> whereIterator = whereConditions.entrySet().iterator();
        while (whereIterator.hasNext()) {
            Entry<String, Serializable> next = whereIterator.next();
            String key = next.getKey();
            Serializable value = next.getValue();
            query.setParameter("like_" + key, value);
        }
    }

    /**
     * For example, {name=x} gives " where name like :like_name and " and the trim removes the
     * final "and" but keeps its surrounding spaces. An empty map gives an empty string, so no
     * where clause appears.
     */
    protected StringBuilder generateWhereLikeClause(Map<String, Serializable> whereConditions) {
        StringBuilder where = new StringBuilder(Is.empty(whereConditions) ? "" : " where ");
        Iterator<Entry<String, Serializable>> iterator = whereConditions.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Serializable> next = iterator.next();
            String key = next.getKey();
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
     * Works the same way with equality, for example " where age=:age and " trimmed to " where
     * age=:age  ".
     */
    protected StringBuilder generateWhereClause(Map<String, Serializable> whereConditions) {
        StringBuilder where = new StringBuilder(Is.empty(whereConditions) ? "" : " where ");
        Iterator<Entry<String, Serializable>> iterator = whereConditions.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Serializable> next = iterator.next();
            String key = next.getKey();
            where.append(key).append("=:").append(key).append(" and ");
        }

        if (where.length() > 10) {
            where.delete(where.length() - 4, where.length() - 1);
        }
        return where;
    }

    /**
     * An empty map adds no restriction, so the criteria then match every row; otherwise any single
     * equality match selects a row.
     */
    protected Criteria generateOrConditionPropertyLookupCriterion(Class<T> clz, Map<String, Serializable> conditions) {
        Criteria criteria = currentSession().createCriteria(clz);

        if (Is.empty(conditions)) {
            return criteria;
        }

        Set<Entry<String, Serializable>> entrySet = conditions.entrySet();
        Disjunction or = Restrictions.disjunction();
        for (Entry<String, Serializable> entry : entrySet) {
            String property = entry.getKey();
            Serializable lookupValue = entry.getValue();
            or.add(Restrictions.eq(property, lookupValue));
        }
        criteria.add(or);
        return criteria;
    }
}
