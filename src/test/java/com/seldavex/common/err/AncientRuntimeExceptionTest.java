package com.seldavex.common.err;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AncientRuntimeExceptionTest {

	@Test
	void aCauseWithAFormatGivesTheFormattedMessage() {
		IllegalStateException cause = new IllegalStateException();
		BootException boot = new BootException(cause, "id %d", 7);
		assertEquals("id 7", boot.getMessage());
		assertSame(cause, boot.getCause());
		assertEquals("id 7", new ConcurrencyException(cause, "id %d", 7).getMessage());
	}
}
