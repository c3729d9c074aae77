/*
 * Checks BaseDao's bulk updates and deletes driven by property maps over three saved books. It
 * covers equal and like conditions and the deletion of deletion-taggable rows. It also covers the
 * rule that an empty condition map is refused unless a true flag allows touching the whole table.
 */
package com.seldavex.common.spring.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.annotation.Transactional;

@SpringJUnitConfig(OrmTestConfig.class)
@Transactional
class BulkUpdateTest {

	@Autowired
	BookDao bookDao;

	@Autowired
	MemberDao memberDao;

	Book emma;

	Book ulysses;

	@BeforeEach
	void books() {
		bookDao.save(Book.of("Dune", "sf", 10));
		emma = bookDao.save(Book.of("Emma", "novel", 8));
		ulysses = bookDao.save(Book.of("Ulysses", "novel", 20));
	}

	@Test
	void updatesAndDeletesByConditionMaps() {
		bookDao.updateEqual(Plural.asMap("price", 9), Plural.asMap("genre", "novel"));
		// The like pattern E% matches only Emma, so only its genre becomes classic; both novels
		// already carry price 9.
		bookDao.updateLike(Plural.asMap("genre", "classic"), Plural.asMap("name", "E%"));
		// Clearing the session makes fetch read the updated rows from the database instead of
		// returning cached objects.
		bookDao.clear();
		assertEquals("classic", bookDao.fetch(emma.getId()).getGenre());
		assertEquals(9, bookDao.fetch(ulysses.getId()).getPrice());

		memberDao.save(Member.of("ann", 1));
		memberDao.save(Member.of("bob", 2));
		memberDao.deleteEqual(Plural.asMap("name", "ann"));
		memberDao.deleteByLikeProperties(Plural.asMap("name", "b%"));
		assertEquals(0, memberDao.count());
	}

	@Test
	void deleteEqualRemovesDeletionTaggableRowsOneByOne() {
		bookDao.deleteEqual(Plural.asMap("genre", "novel"));
		// Both novel rows match, so fetchAll afterwards returns only Dune.
		assertEquals(List.of("Dune"), EntityFilterTest.names(bookDao.fetchAll()));
	}

	@Test
	void emptyConditionTakesTheWholeTableOnlyWhenAskedTo() {
		Map<String, Serializable> none = new HashMap<>();
		// Without the third argument, an empty condition map throws InvalidArgumentException.
		assertThrows(InvalidArgumentException.class, () -> bookDao.updateEqual(Plural.asMap("price", 1), none));
		bookDao.updateEqual(Plural.asMap("price", 1), none, true);
		bookDao.updateLike(Plural.asMap("genre", "any"), none, true);
		bookDao.clear();
		// All three books now have price 1 and genre any.
		assertEquals(3, bookDao.count(com.seldavex.common.spring.orm.criteria.EntityFilter.<Book>create().equal("price", 1).equal("genre", "any")));

		memberDao.save(Member.of("ann", 1));
		memberDao.deleteEqual(none, true);
		assertEquals(0, memberDao.count());
	}
}
