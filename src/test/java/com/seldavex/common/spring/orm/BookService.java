/*
 * Service layer for Book that gives BasicDataService the BookDao bean and the Book class it works
 * on.
 */
package com.seldavex.common.spring.orm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BookService extends BasicDataService<Book> {

	@Autowired
	BookDao bookDao;

	@Override
	public BaseDao<Book> getDao() {
		return bookDao;
	}

	@Override
	public Class<Book> entityClass() {
		return Book.class;
	}
}
