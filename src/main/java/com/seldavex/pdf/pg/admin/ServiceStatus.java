/*
 * Records whether one named service on one Node is alive or paused, with the time of its last
 * update. Setters return this, so a status can be built and timestamped in one chain ending with
 * setCurrentTime. toJson exports the name, the two flags and the timestamp.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.Is;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = {
	@UniqueConstraint(name = "uk_ss__name_node_id", columnNames = {"name", "node_id"})
})
public class ServiceStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id", length = 36)
	protected String id;

	@PrePersist
	public void prePersist() {
		// Generates an id only when none was set, so an assigned id survives persist.
		if (Is.empty(this.id)) this.id = UUID.randomUUID().toString();
	}
	
	// Defaults to a new Node. Cascade PERSIST persists that node along with this status.
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
	@JoinColumn(name = "node_id", referencedColumnName = "id", nullable = false)
	private Node node = new Node();
	
	// With node_id this pair must be unique, so a second status with the same name on the same
	// node violates uk_ss__name_node_id.
	@Column(name = "name", nullable = false)
	protected String name;
	
	/**
	 * true if the service is alive, false if not.
	 */
	@Column(name = "alive", nullable = false)
	protected Boolean alive;
	
	/**
	 * true if pause, false if not.
	 */
	@Column(name = "pause", nullable = false)
	private Boolean pause = false;
	
	// Required by the column and by toJson, which calls toString on it; setCurrentTime fills it
	// from the system clock.
	@Column(name = "lastUpdatedAt", nullable = false)
	private Timestamp lastUpdatedAt;
	
	public String getId() { return this.id; }
	public ServiceStatus setId(String id) {
		this.id = id;
		return this;
	}
	
	public Node getNode() { return this.node; }
	public ServiceStatus setNode(Node node) {
		this.node = node;
		return this;
	}
	
	public String getName() { return this.name; }
	public ServiceStatus setName(String name) {
		this.name = name;
		return this;
	}
	
	public Boolean getAlive() { return this.alive; }
	public ServiceStatus setAlive(Boolean status) {
		this.alive = status;
		return this;
	}
	
	public Boolean getPause() { return this.pause; }
	public ServiceStatus setPause(Boolean pause) {
		this.pause = pause;
		return this;
	}
	
	public Timestamp getLastUpdatedAt() { return this.lastUpdatedAt; }
	public ServiceStatus setLastUpdatedAt(Timestamp lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
		return this;
	}
	// Uses System.currentTimeMillis, so the stored time has millisecond precision.
	public ServiceStatus setCurrentTime() {
		this.lastUpdatedAt = new Timestamp(System.currentTimeMillis());
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Node");
		builder.append("@");
		builder.append(Integer.toHexString(hashCode()));
		builder.append(" ");
		builder.append("[id=");
		builder.append(this.id);
		builder.append(", ");
		builder.append("name=");
		builder.append(this.name);
		builder.append(", ");
		builder.append("alive=");
		builder.append(this.alive);
		builder.append(", ");
		builder.append("pause=");
		builder.append(this.pause);
		builder.append("]");
		return builder.toString();
	}
	
	// Gson turns a null alive or pause into JSON null, but lastUpdatedAt must be set because its
	// toString is called; id and node are not included.
	public String toJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("name", this.name);
		jsonObject.addProperty("alive", this.alive);
		jsonObject.addProperty("pause", this.pause);
		jsonObject.addProperty("lastUpdatedAt", this.lastUpdatedAt.toString());
		return jsonObject.toString();
	}
}
