/*
 * Starts a bare Spring context that holds a bean named bootstrapProperties and
 * SystemPropertiesInitializer. It then checks that refresh copied the entry into the system
 * properties and handed the context's bean factory to BeanFactoryProvider.
 */
package com.seldavex.common.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class SystemPropertiesInitializerTest {

	@AfterEach
	void clear() {
		// System properties outlive the test in this JVM, so the key is removed after each run.
		System.clearProperty("h6.spring.boot.key");
	}

	@Test
	void copiesBootstrapPropertiesIntoSystemPropertiesAtStart() {
		Properties bootstrap = new Properties();
		bootstrap.setProperty("h6.spring.boot.key", "from bootstrap");
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.registerBean("bootstrapProperties", Properties.class, () -> bootstrap);
			context.register(SystemPropertiesInitializer.class);
			context.refresh();
			assertEquals("from bootstrap", System.getProperty("h6.spring.boot.key"));
			assertSame(context.getBeanFactory(), BeanFactoryProvider.getBeanFactory());
		}
	}
}
