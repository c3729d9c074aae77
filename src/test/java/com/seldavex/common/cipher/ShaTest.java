/*
 * Tests Sha's command-line entry and ConsoleCommand's chaining. -m gives the digest of the
 * message, and adding -s gives a longer digest, 88 base64 characters against 44. The second test
 * checks that each chained execute call runs its handler exactly once, in call order.
 */
package com.seldavex.common.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.seldavex.common.cli.ConsoleCommand;
import com.seldavex.common.err.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShaTest {

	@Test
	void commandLineDigestsTheGivenMessage() {
		// Fixed expected digests for the message "abc", one without -s and one with it.
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", Sha.create().fromCommandLine(new String[] { "-m", "abc" }));
		assertEquals("3a81oZNherrMQXNJriBBMRLm+k6JqX6iCp7u5ktV05ohkpkqJ0/BqDa6PCOj/uu9RU1EI2Q86A4qmslPpUyknw==",
				Sha.create().fromCommandLine(new String[] { "-s", "-m", "abc" }));
		// the message option given without a message is a usage error
		assertThrows(InvalidArgumentException.class, () -> Sha.create().fromCommandLine(new String[] { "-s", "-m" }));
	}

	@Test
	void chainedExecutesRunEachHandlerOnce() {
		List<String> ran = new ArrayList<>();
		// execute returns the command, so calls chain. The list must hold each handler's mark
		// once.
		ConsoleCommand.of("Sha").arguments(new String[] { "abc" })
				.execute(arguments -> ran.add("first")).execute(arguments -> ran.add("second"));
		assertEquals(List.of("first", "second"), ran);
	}
}
