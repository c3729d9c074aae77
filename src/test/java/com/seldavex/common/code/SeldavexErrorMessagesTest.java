/*
 * Checks how SeldavexErrorMessages builds a SeldavexErrorMessage from a throwable. The deepest
 * SeldavexException among the causes gives the code, and every coded exception, outermost first,
 * gives the detail codes and their texts. A throwable with no coded cause takes its code from the
 * mapping function, or CODE_UNDEFINED when the function is null. The stub source returns "text of
 * " plus the code, so each text shows which code it came from.
 */
package com.seldavex.common.code;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class SeldavexErrorMessagesTest {
	private final SeldavexMessageSource source = (code, locale) -> "text of " + code;

	@Test
	void chainGivesDeepestCodeWithDetails() {
		SeldavexException inner = new SeldavexCommonException(12);
		// Plain exceptions wrap the coded ones at two levels, and they are skipped. The "mapped"
		// function goes unused because coded exceptions are present.
		SeldavexException outer = new SeldavexException(SeldavexProducts.UNDEFINED, 7, new IllegalStateException(inner));
		SeldavexErrorMessage m = new SeldavexErrorMessages(source, t -> "mapped")
				.getMessage(new RuntimeException(outer), Locale.ENGLISH);
		assertEquals(inner.getCode(), m.getCode());
		assertEquals(Arrays.asList(outer.getCode(), inner.getCode()), m.getDetailCodes());
		assertEquals("text of " + inner.getCode(), m.getMessage());
		assertEquals("text of " + outer.getCode(), m.getDetailMessages().get(outer.getCode()));
	}

	@Test
	void plainExceptionTakesMappedOrUndefinedCode() {
		SeldavexErrorMessage mapped = new SeldavexErrorMessages(source, t -> "M1").getMessage(new Exception(), Locale.ENGLISH);
		assertEquals("M1", mapped.getCode());
		assertEquals(Arrays.asList("M1"), mapped.getDetailCodes());
		// A null mapping function makes the code fall back to CODE_UNDEFINED.
		SeldavexErrorMessage none = new SeldavexErrorMessages(source, null).getMessage(new Exception(), Locale.ENGLISH);
		assertEquals(SeldavexException.CODE_UNDEFINED, none.getCode());
		assertEquals("text of " + SeldavexException.CODE_UNDEFINED, none.getMessage());
	}
}
