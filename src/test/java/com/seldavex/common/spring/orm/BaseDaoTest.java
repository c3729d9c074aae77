/*
 * Checks BaseDao's write and read methods against the H2 context of OrmTestConfig, where
 * @Transactional rolls each test back. One book goes through save, update, merge, patch, sync and
 * delete in turn. A listing filter that carries an order is also reused for counting.
 */
package com.seldavex.common.spring.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.seldavex.common.spring.orm.criteria.EntityFilter;
import com.seldavex.common.util.collection.Plural;

import org.hibernate.criterion.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.annotation.Transactional;

@SpringJUnitConfig(OrmTestConfig.class)
@Transactional
class BaseDaoTest {

	@Autowired
	BookDao bookDao;

	@Autowired
	MemberDao memberDao;

	@Test
	void savesUpdatesMergesPatchesAndDeletes() {
		Book saved = bookDao.save(Book.of("Dune", "sf", 10));
		assertNotNull(saved.getCreatedAt());

		saved.setPrice(12);
		bookDao.update(saved);
		assertEquals(15, bookDao.merge(Book.of("Dune", "sf", 15).id(saved.getId())).getPrice());

		Book rename = new Book().id(saved.getId());
		rename.setName("Dune Messiah");
		bookDao.patch(rename);
		Book regenre = new Book().id(saved.getId());
		regenre.setGenre("classic");
		// The first patch carries only the new name; the second also names genre in a map. The
		// stored price 15 must survive both.
		bookDao.patch(regenre, Plural.asMap("genre", "classic"));
		// Flushing and then clearing the session makes fetch read from the database rather than
		// return the cached object.
		bookDao.currentSession().flush();
		bookDao.clear();
		Book stored = bookDao.fetch(saved.getId());
		assertEquals("Dune Messiah", stored.getName());
		assertEquals(15, stored.getPrice());
		assertEquals("classic", stored.getGenre());
		assertEquals(20, bookDao.sync(Book.of("Dune", "sf", 20).id(saved.getId())).getPrice());

		bookDao.delete(saved.getId());
		assertNull(bookDao.fetch(saved.getId()));
	}

	@Test
	void saveEntityReturnsTheSavedEntity() {
		Member member = Member.of("ann", 1);
		assertSame(member, memberDao.saveEntity(member));
		assertNotNull(memberDao.fetch(member.getId()));
	}

	@Test
	void countsWithTheFilterOfAnOrderedListing() {
		bookDao.save(Book.of("Dune", "sf", 10));
		bookDao.save(Book.of("Emma", "classic", 8));
		bookDao.save(Book.of("Solaris", "sf", 9));

		// The orderBy must not disturb the count: two of the three books are sf.
		assertEquals(2, bookDao.count(EntityFilter.<Book>create().equal("genre", "sf").orderBy(Order.asc("price"))));
		// The three (genre, price) pairs all differ, so the distinct count is 3.
		assertEquals(3, bookDao.distinctCount(EntityFilter.<Book>create(), "genre", "price"));
	}
}
