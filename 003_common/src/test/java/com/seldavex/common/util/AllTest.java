package com.seldavex.common.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AllTest {

	@Test
	void equalPairsComparesEachPairOnly() {
		assertTrue(All.equalPairs("name", "name", "input", "input"));
		assertFalse(All.equalPairs("name", "name", "input", "other"));
	}
}
