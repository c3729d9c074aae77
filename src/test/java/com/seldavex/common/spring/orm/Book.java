/*
 * A Hibernate entity for the ORM tests, with name, genre and price columns, a lazily loaded owning
 * Member joined on owner_id and an embedded deletion tag; TimeMarker supplies the created time
 * that BaseDaoTest checks.
 */
package com.seldavex.common.spring.orm;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Test entity: a book with a lazy owner and a deletion tag.
 */
@Entity
public class Book extends TimeMarker<Book> implements DeletionTaggableEntity<Member> {

	private static final long serialVersionUID = 1L;

	@Column(name = "name")
	String name;

	@Column(name = "genre")
	String genre;

	@Column(name = "price")
	Integer price;

	/**
	 * Lazy, so loading a Book leaves owner unloaded; the reference breaker test relies on this.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "owner_id")
	Member owner;

	@Embedded
	DeletionTag<Member> deletionTag;

	/**
	 * Builds an unsaved book whose id stays unset until a DAO saves it.
	 */
	public static Book of(String name, String genre, Integer price) {
		Book book = new Book();
		book.setName(name);
		book.setGenre(genre);
		book.setPrice(price);
		return book;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Member getOwner() {
		return owner;
	}

	public void setOwner(Member owner) {
		this.owner = owner;
	}

	@Override
	public DeletionTag<Member> getDeletionTag() {
		return deletionTag;
	}

	@Override
	public void setDeletionTag(DeletionTag<Member> deletionTag) {
		this.deletionTag = deletionTag;
	}

	@Override
	public boolean isDeletionTagged() {
		// True only when a tag exists and its deleted flag is Boolean.TRUE; a null tag, or a null
		// or false flag, counts as not deleted.
		return deletionTag != null && Boolean.TRUE.equals(deletionTag.getDeleted());
	}
}
