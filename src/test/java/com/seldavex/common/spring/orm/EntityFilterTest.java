/*
 * Runs EntityFilter queries through BookService and BookDao over four books, two sf and two
 * novels. It covers equal, between, ordering, picking one row, a paged search that returns the
 * total beside the page, like counting and group sums. It also checks an AND of an OR node with
 * equal pairs.
 */
package com.seldavex.common.spring.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.spring.orm.criteria.AndOperator;
import com.seldavex.common.spring.orm.criteria.EntityFilter;
import com.seldavex.common.spring.orm.criteria.OrOperator;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.criterion.Order;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.annotation.Transactional;

@SpringJUnitConfig(OrmTestConfig.class)
@Transactional
class EntityFilterTest {

	@Autowired
	BookService bookService;

	@Autowired
	BookDao bookDao;

	@BeforeEach
	void books() {
		bookService.create(Book.of("Dune", "sf", 10));
		bookService.create(Book.of("Emma", "novel", 8));
		bookService.create(Book.of("Hyperion", "sf", 12));
		bookService.create(Book.of("Ulysses", "novel", 20));
	}

	@Test
	void filtersPicksSearchesCountsAndGroups() {
		assertEquals(List.of("Dune", "Hyperion"), names(bookService.filter(
				EntityFilter.<Book>create().equal("genre", "sf").between("price", 9, 12).orderBy(Order.asc("name")))));
		assertEquals(8, bookService.pickEqualPairs("name", "Emma").getPrice());

		// Ascending by price the books are Emma 8, Dune 10, Hyperion 12 and Ulysses 20. of(1, 2)
		// returns Dune and Hyperion, so it skips one row and takes two, while totalCount still
		// counts all four.
		Map<String, Object> page = bookService.search(EntityFilter.<Book>of(1, 2).orderBy(Order.asc("price")));
		assertEquals(4L, page.get("totalCount"));
		assertEquals(List.of("Dune", "Hyperion"), names((List<Book>) page.get("list")));

		// Three names hold a lowercase e (Dune, Hyperion, Ulysses) while Emma does not, so the
		// match here is case-sensitive.
		assertEquals(3, bookService.count(EntityFilter.<Book>create().like("name", "e")));
		// sf sums 10 + 12 = 22 and novel sums 8 + 20 = 28.
		assertEquals(Map.of("sf", 22L, "novel", 28L),
				bookService.summarize(EntityFilter.<Book>create().groupBy("genre").sum("price")));

		assertThrows(ResourceNotFoundException.class, () -> bookService.bring("no-such-id"));
	}

	@Test
	void andTakesOrNodesAndEqualPairs() {
		OrOperator<Book> duneOrEmma = OrOperator.<Book>create().equal("name", "Dune").equal("name", "Emma");
		AndOperator<Book> cheapScienceFiction = AndOperator.<Book>create().equalPairs("genre", "sf", "price", 10);
		// Only Dune is named Dune or Emma and is also sf at price 10.
		assertEquals(List.of("Dune"), names(bookDao.filter(EntityFilter.<Book>create().and(duneOrEmma, cheapScienceFiction))));
	}

	static List<String> names(List<Book> books) {
		return books.stream().map(Book::getName).collect(Collectors.toList());
	}
}
