/*
 * Runs each entity class's main with no arguments and compares what it prints, then checks that a
 * Delay job a TextExtract depends on is still reported as a dependant after getDependentTaskUnits
 * has run.
 */
package com.seldavex.pdf.pg.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/**
 * The entities' own main() methods morph their options into task arguments and print a last line.
 */
class EntityMainTest {

	/**
	 * Autoflush sends every print to the buffer at once, the finally block puts the real
	 * System.out back even when main throws, and trim drops the trailing line break, so the whole
	 * output must equal the expected text.
	 */
	private static String run(Consumer<String[]> main) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			main.accept(new String[0]);
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}

	@Test
	void mainsRun() {
		assertEquals("N", run(BookMark::main));
		assertEquals("N", run(Encryption::main));
		assertEquals("end", run(ImageExtract::main));
		assertEquals("end", run(PageExtract::main));
		assertEquals("end", run(TextExtract::main));
	}

	@Test
	void anUnnamedJobEqualsItselfAndIsStillADependantOnceMorphed() {
		Delay job = Delay.of(500L);
		assertTrue(job.equals(job));
		TextExtract parent = new TextExtract();
		parent.dependsOn(job);
		parent.getDependentTaskUnits();
		assertTrue(parent.hasDependant(job));
	}
}
