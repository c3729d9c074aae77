/*
 * Runs SpringApplicationExample in its own JVM and checks its printed lines: a property, the
 * IdHandler bean and a bean looked up by name all come from the Spring context.
 */
package com.seldavex.common.spring;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpringEnvironmentTest {

	@Test
	void servesConfigAndBeansFromTheSpringContext() throws Exception {
		String output = OwnJvm.run(SpringApplicationExample.class);
		assertTrue(output.contains("greeting=hello from the context"), output);
		assertTrue(output.contains("idHandler from context=true"), output);
		assertTrue(output.contains("bean by name={app.greeting=hello from the context}"), output);
	}
}
