/*
 * A Hibernate entity for the ORM tests, with name and points columns and the inverse side of
 * Book's owner relation.
 */
package com.seldavex.common.spring.orm;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

/**
 * Test entity: a member who owns books.
 */
@Entity
public class Member extends IdentifiableEntity<Member> {

	private static final long serialVersionUID = 1L;

	@Column(name = "name")
	String name;

	@Column(name = "points")
	Integer points;

	/**
	 * mappedBy makes Book.owner the owning side, so this list is filled from the books' owner_id
	 * and changing only the list does not change the rows; new members start with it empty.
	 */
	@OneToMany(mappedBy = "owner")
	List<Book> books = new ArrayList<>();

	public static Member of(String name, Integer points) {
		Member member = new Member();
		member.setName(name);
		member.setPoints(points);
		return member;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public List<Book> getBooks() {
		return books;
	}

	public void setBooks(List<Book> books) {
		this.books = books;
	}
}
