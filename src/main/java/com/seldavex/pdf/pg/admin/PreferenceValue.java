package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;

/**
 * Value of a Preference, for every node or for the host and node whose ids it holds.
 */
@Entity
public class PreferenceValue implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stands for "no value", so Preference.value(...) never returns null.
	 */
	public static final PreferenceValue NULL = new PreferenceValue();

	@Id
	@Column(name = "id", length = 36)
	private String id;

	@Column(length = 36)
	private String hostId;

	@Column(length = 36)
	private String nodeId;

	@Column(length = 4000)
	private String value;

	/**
	 * An id that is already set is kept. Only an empty one is replaced by a random UUID.
	 */
	@PrePersist
	public void prePersist() {
		if (Is.empty(this.id)) this.id = UUID.randomUUID().toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
