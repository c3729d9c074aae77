/*
 * Runs ReferenceBreakerExample in its own JVM and reads its output. The book's JSON must hold Dune
 * but not the owner's name ann, and the member's JSON must hold ann but not Dune. Neither the lazy
 * owner nor the books may be loaded.
 */
package com.seldavex.common.spring.orm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.spring.OwnJvm;

import org.junit.jupiter.api.Test;

class HibernateReferenceBreakerTest {

	@Test
	void writesLoadedGraphWithoutLoadingLazyProxies() throws Exception {
		String output = OwnJvm.run(ReferenceBreakerExample.class);
		assertTrue(output.contains("owner loaded=false"), output);
		assertTrue(output.contains("books loaded=false"), output);
		String book = output.substring(output.indexOf("book="), output.indexOf("owner loaded="));
		assertTrue(book.contains("\"Dune\"") && !book.contains("\"ann\""), book);
		String member = output.substring(output.indexOf("member="), output.indexOf("books loaded="));
		assertTrue(member.contains("\"ann\"") && !member.contains("\"Dune\""), member);
	}
}
