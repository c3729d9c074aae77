/*
 * Maps a connection to a row keyed by a string id, which is generated before the first insert when
 * it is unset.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;

/**
 * A remote connection that a ConnectivityAuthentication authenticates.
 */
@Entity
public class Connectivity implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id", length = 36)
	private String id;

	@PrePersist
	public void prePersist() {
		// A UUID's text form is exactly 36 characters, matching the column; an id that Is.empty
		// does not report as empty is kept.
		if (Is.empty(this.id)) this.id = UUID.randomUUID().toString();
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
