/*
 * Builds the context that every ORM test loads. A named H2 in-memory database feeds a session
 * factory that maps Member and Book, and a Hibernate transaction manager drives @Transactional.
 * The Book and Member DAOs, BookService and CommonDao are imported on top.
 */
package com.seldavex.common.spring.orm;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * A Spring context as an application sets it up for the DAOs: an in-memory H2 database, a Hibernate
 * SessionFactory over the test entities and a transaction manager for the DAOs' @Transactional.
 */
@Configuration
@EnableTransactionManagement
@Import({ BookDao.class, MemberDao.class, BookService.class, CommonDao.class })
public class OrmTestConfig {

	@Bean
	public DataSource dataSource() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its last connection closes, so
		// the schema lasts until the JVM ends.
		return new DriverManagerDataSource("jdbc:h2:mem:orm;DB_CLOSE_DELAY=-1", "sa", "");
	}

	@Bean
	public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setAnnotatedClasses(Member.class, Book.class);
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// create-drop builds the tables from the entity mappings at startup and drops them at
		// shutdown.
		properties.setProperty("hibernate.hbm2ddl.auto", "create-drop");
		factory.setHibernateProperties(properties);
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		return new HibernateTransactionManager(sessionFactory);
	}
}
