/*
 * Spot-checks several static helpers: pairwise comparison, Some/Any/IfAll predicates, unique id
 * generation, random picking, array conversion, reflective copy and reflective invoke. Each test
 * is independent and shares no state with the others.
 */
package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AllTest {

	@Test
	void equalPairsComparesEachPairOnly() {
		// The varargs are read as pairs, here (name, name) and (input, input), and every pair must
		// be equal.
		assertTrue(All.equalPairs("name", "name", "input", "input"));
		// Only the second pair differs, and that alone makes the result false.
		assertFalse(All.equalPairs("name", "name", "input", "other"));
	}

	@Test
	void someAnyAndIfAllJudgeEachPairOrValue() {
		// Neither pair is equal, so there is no pair for Some.isEqualPairs to find.
		assertFalse(Some.isEqualPairs("name", "other", "input", "name"));
		// Both pairs are equal, so no pair is unequal.
		assertFalse(Some.isNotEqualPairs("name", "name", "input", "input"));
		// When every value equals the first, IfAll returns a firer other than VOID_FIRER; if one
		// differs, it returns the shared VOID_FIRER.
		assertNotSame(VoidFirer.VOID_FIRER, IfAll.equals("id", "id", "id"));
		assertSame(VoidFirer.VOID_FIRER, IfAll.equals("id", "id", "other"));
		assertFalse(Any.isNotEmptyElementInArray("id", ""));
	}

	@Test
	void idsStayUniqueBeyond256InOneMillisecond() {
		Set<Long> ids = new HashSet<>();
		// 20000 ids generated in a tight loop far exceed 256 in any one millisecond; Set.add
		// returns false, and fails the assert, on the first duplicate.
		for (int i = 0; i < 20000; i++)
			assertTrue(ids.add(IdHandler.getInstance().generateId(1L)));
	}

	@Test
	void randomPicksKeepTheArrayTypeAndMayTakeAll() {
		// The result keeps the runtime type String[] rather than Object[].
		assertEquals(String[].class, RandomUtils.someArrayOf(new String[] { "a", "b", "c" }).getClass());
		// Asking for 3 of 3 elements returns all of them; comparing as a set ignores their order.
		assertEquals(Set.of("a", "b", "c"), new HashSet<>(RandomUtils.someOf(List.of("a", "b", "c"), 3)));
	}

	@Test
	void collectionUtilsKeepTheElementTypeAndNulls() {
		// The element type is inferred, so the result is assigned to String[] without a cast.
		String[] array = CollectionUtils.toArray(List.of("a", "b"));
		assertEquals(List.of("a", "b"), List.of(array));
		assertEquals("[a, null]", CollectionUtils.stringify(new String[] { "a", null }));
	}

	@Test
	void someJudgesNullArgumentsByTheirValue() {
		// The cast makes null a single argument instead of a null varargs array.
		assertTrue(Some.isNull((Object) null));
		// An explicit array passes its two nulls as elements, which both equal the leading value
		// by the test's expectation.
		assertTrue(Some.equals(true, new Object[] { null, null }));
		assertTrue(Some.is(true, null, new Object[] { null }));
		// A non-null value is judged not to be null, so isNot holds.
		assertTrue(Some.isNot("a", (Object) null));
	}

	public static class Flag {
		boolean on;
		public boolean isOn() { return on; }
		public void setOn(boolean on) { this.on = on; }
	}

	@Test
	void copyKeepsAFilledDestinationWhenNotOverwriting() {
		Flag to = new Flag();
		to.on = true;
		// Neither flag requests an overwrite, so the source's default false does not replace the
		// true already set on the destination.
		ReflectionUtils.copy(new Flag(), to, false, false);
		assertTrue(to.isOn());
	}

	@Test
	void invokeWithParameterTypesPassesTheArguments() {
		// The parameter type array selects String.concat(String), which is then called on "abc"
		// with "d".
		assertEquals("abcd", ReflectionUtils.invoke("abc", "concat", new Class[] { String.class }, "d"));
	}
}
