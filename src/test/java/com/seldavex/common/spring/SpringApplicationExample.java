package com.seldavex.common.spring;

import com.seldavex.common.env.Config;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.IdHandler;

import java.util.Properties;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * A Spring application that serves the common library's Config and Beans from its context, as the
 * README shows: its bootstrap properties choose SpringEnvironment and SpringBeans, and
 * SystemPropertiesInitializer makes them system properties at start. Prints what Config and Beans give.
 */
public class SpringApplicationExample {

	@Configuration
	@Import(SystemPropertiesInitializer.class)
	static class Application {

		@Bean
		Properties bootstrapProperties() {
			Properties bootstrap = new Properties();
			bootstrap.setProperty("com.seldavex.common.environment.provider", SpringEnvironment.class.getName());
			bootstrap.setProperty("com.seldavex.common.lang.bean.factory.class", SpringBeans.class.getName());
			return bootstrap;
		}

		@Bean
		Properties applicationProperties() {
			Properties application = new Properties();
			application.setProperty("app.greeting", "hello from the context");
			return application;
		}

		@Bean
		IdHandler idHandler() {
			return IdHandler.getInstance();
		}
	}

	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Application.class)) {
			System.out.println("greeting=" + Config.getProperty("app.greeting"));
			System.out.println("idHandler from context=" + (Beans.bean(IdHandler.class) == context.getBean(IdHandler.class)));
			System.out.println("bean by name=" + Beans.bean("applicationProperties"));
		}
	}
}
