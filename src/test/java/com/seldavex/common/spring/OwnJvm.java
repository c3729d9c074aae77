package com.seldavex.common.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

/**
 * Runs a main class of the tests in a JVM of its own and returns what it printed. Config, Beans and
 * the JSON reference breakers read their settings once per JVM, so an application that sets them
 * needs a fresh one.
 */
public final class OwnJvm {

	private OwnJvm() {
	}

	public static String run(Class<?> main) throws Exception {
		Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp",
				System.getProperty("java.class.path"), main.getName()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		return output;
	}
}
