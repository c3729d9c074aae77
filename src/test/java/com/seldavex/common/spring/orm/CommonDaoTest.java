/*
 * Exercises CommonDao, which takes the entity class on each call, on Member rows. Three inserts go
 * in through add, save and persist. They are then counted and summed, updated in bulk, deleted by
 * a like condition, listed in order with paging and deleted by id.
 */
package com.seldavex.common.spring.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.annotation.Transactional;

@SpringJUnitConfig(OrmTestConfig.class)
@Transactional
class CommonDaoTest {

	@Autowired
	CommonDao<Member> commonDao;

	@Test
	void storesQueriesUpdatesAndDeletesAnyEntityClass() {
		Serializable id = commonDao.add(Member.of("ann", 3));
		commonDao.save(Member.of("bob", 5));
		commonDao.persist(Member.of("cid", 7));
		assertEquals("ann", commonDao.fetchById(Member.class, id).getName());
		assertEquals(3, commonDao.count(Member.class));
		// Points 3 + 5 + 7 sum to 15, returned as a long.
		assertEquals(15L, commonDao.sumProperty(Member.class, "points", null));

		commonDao.updateByProperties(Member.class, Plural.asMap("points", 10), Plural.asMap("name", "bob"));
		commonDao.deleteByLikeProperties(Member.class, Plural.asMap("name", "c%"));
		// Clearing the session makes the listing reload the rows changed by the bulk update.
		commonDao.currentSession().clear();
		// With cid deleted and the flag false, the order by points gives bob with 10 before ann
		// with 3.
		List<Member> members = commonDao.fetchOrderedListWithPagination(Member.class, 0, 10, "points", false);
		assertEquals(List.of("bob:10", "ann:3"),
				members.stream().map(m -> m.getName() + ":" + m.getPoints()).collect(Collectors.toList()));

		commonDao.delete(Member.class, id);
		assertEquals(1, commonDao.count(Member.class, Plural.asMap("name", "bob")));
		assertNull(commonDao.fetchById(Member.class, id));
	}
}
