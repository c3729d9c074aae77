/*
 * Repository for Book; BaseDao learns its entity type from entityClass.
 */
package com.seldavex.common.spring.orm;

import org.springframework.stereotype.Repository;

@Repository
public class BookDao extends BaseDao<Book> {

	@Override
	public Class<Book> entityClass() {
		return Book.class;
	}
}
