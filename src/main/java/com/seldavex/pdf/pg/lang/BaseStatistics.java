package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

/**
 * Id and date columns of the statistics entities (as in ConversionStatistics). T is the concrete
 * subclass, so the setters chain.
 */
@MappedSuperclass
public abstract class BaseStatistics<T extends BaseStatistics<T>> implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id", length = 36)
	protected String id;

	@Column(name = "yyyy")
	protected Integer year;

	@Column(name = "mm")
	protected Integer month;

	@Column(name = "dd")
	protected Integer date;

	@Column
	protected Timestamp timestamp;

	/**
	 * Fills what the subclass needs before the row is stored, the timestamp above all.
	 */
	public abstract void beforePersist();

	/**
	 * Assigns an id when it is empty, then runs beforePersist().
	 */
	@PrePersist
	public void prePersist() {
		if (Is.empty(this.id)) {
			this.id = UUID.randomUUID().toString();
		}
		beforePersist();
	}

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	public String getId() {
		return id;
	}

	public T setId(String id) {
		this.id = id;
		return self();
	}

	public Integer getYear() {
		return year;
	}

	public T setYear(Integer year) {
		this.year = year;
		return self();
	}

	public Integer getMonth() {
		return month;
	}

	public T setMonth(Integer month) {
		this.month = month;
		return self();
	}

	public Integer getDate() {
		return date;
	}

	public T setDate(Integer date) {
		this.date = date;
		return self();
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}
}
