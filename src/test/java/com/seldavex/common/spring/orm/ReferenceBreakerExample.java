/*
 * Runs a Hibernate object graph through the JSON writer and reports whether its lazy associations
 * were loaded. The breaker list is set in Config first, and only then are the Spring context and
 * any Jsonizer created. The member and book are saved outside any explicit transaction. Each read
 * then runs in its own TransactionTemplate callback, so that lazy proxies are touched and checked
 * while their session is still open.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.env.Config;
import com.seldavex.common.format.json.Jsonizer;

import org.hibernate.Hibernate;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * An application that lists the Hibernate breakers ahead of the common ones, stores a member with a
 * book, and prints the JSON of each loaded in a fresh session, and whether their lazy parts got loaded.
 */
public class ReferenceBreakerExample {

	public static void main(String[] args) {
		// The value is a semicolon-separated list of class names, each ending in ';', and its
		// order is the order given in the class comment.
		Config.setProperty("com.seldavex.common.format.reference.breaker.list",
				"com.seldavex.common.spring.orm.HibernateReferenceBreaker;"
				+ "com.seldavex.common.spring.orm.HibernateCollectionReferenceBreaker;"
				+ "com.seldavex.common.format.MapReferenceBreaker;"
				+ "com.seldavex.common.format.CollectionReferenceBreaker;"
				+ "com.seldavex.common.format.GeneralEntityReferenceBreaker;");
		// Try-with-resources closes the context and its beans when main ends, even if a step
		// throws.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(OrmTestConfig.class)) {
			BookDao bookDao = context.getBean(BookDao.class);
			MemberDao memberDao = context.getBean(MemberDao.class);
			TransactionTemplate transaction = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
			// The member is saved first so the book can point at an owner that already has an id.
			Member ann = memberDao.save(Member.of("ann", 1));
			Book dune = Book.of("Dune", "sf", 10);
			dune.setOwner(ann);
			bookDao.save(dune);
			// Hibernate.isInitialized is only meaningful inside the session that loaded the
			// entity, so it is checked inside the callback.
			transaction.executeWithoutResult(status -> {
				Book book = bookDao.fetch(dune.getId());
				System.out.println("book=" + Jsonizer.create().toJson(book));
				System.out.println("owner loaded=" + Hibernate.isInitialized(book.getOwner()));
			});
			transaction.executeWithoutResult(status -> {
				// The member is read in a second transaction, not the first, so the book session
				// has no effect on whether its books are loaded.
				Member member = memberDao.fetch(ann.getId());
				System.out.println("member=" + Jsonizer.create().toJson(member));
				System.out.println("books loaded=" + Hibernate.isInitialized(member.getBooks()));
			});
		}
	}
}
