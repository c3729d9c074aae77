/*
 * Checks EntityValidator rule chains against a bean whose getters return fixed values. isValid()
 * reports whether every rule held, and validate() throws at a failing rule and records the
 * property it failed on.
 */
package com.seldavex.common.util.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.err.AncientRuntimeException;

import org.junit.jupiter.api.Test;

class EntityValidatorTest {

	public static class Person {
		public String getName() { return "kim1"; }
		public int getAge() { return 17; }
		public String getMail() { return "kim@mail"; }
		public String getCode() { return "X-1"; }
		public boolean isAdult() { return false; }
	}

	@Test
	void checksEachRuleAndReportsTheFailingOne() {
		Person person = new Person();
		// Each rule holds: age 17 is above 10 and below 20, the code X-1 fits [A-Z]-\d, and the
		// name is only letters and digits.
		assertTrue(EntityValidator.of(person).assertEquals("name", "kim1").assertGt("age", 10).assertLt("age", 20)
				.assertMatches("code", "[A-Z]-\\d").assertPlainText("name", true, true, false).isValid());
		// The comparison is strict, so 17 is not less than 17.
		assertFalse(EntityValidator.of(person).assertLt("age", 17).isValid());
		// The fixed mail value fails the email rule.
		assertFalse(EntityValidator.of(person).assertEmail("mail").isValid());
		// letters and digits only: the '-' of the code is a symbol
		assertFalse(EntityValidator.of(person).assertPlainText("code", true, true, false).isValid());
		// Setting the third flag lets the symbol through.
		assertTrue(EntityValidator.of(person).assertPlainText("code", true, true, true).isValid());
		// a boolean property is read through its is-getter
		assertFalse(EntityValidator.of(person).assertNull("adult").isValid());

		AncientRuntimeException e = assertThrows(AncientRuntimeException.class,
				() -> EntityValidator.of(person).assertGt("age", 10).assertEmail("mail").validate());
		assertEquals("mail", e.tracer().getSnapshots().get("property"));
	}
}
