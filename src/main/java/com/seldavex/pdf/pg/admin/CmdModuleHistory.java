/*
 * Persists one version entry of a command module: a path, a version, who adapted it, a change log
 * and when it last changed. Setters chain, and the JPA callbacks fill the id and stamp updatedAt
 * on insert and on each update, so a value set through setUpdatedAt is replaced at those points.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.util.Timestamps;

import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = 
	@UniqueConstraint(name = "uk_cmdmdlhist__cv",
		columnNames = {"cmd_module_id", "version"}))
public class CmdModuleHistory {
	@Id @Column(name = "id", length = 36)
	private String id;
	private String path;
	
	@Column(nullable = false, length = 36)
	private String version;
	
	private Timestamp updatedAt;
	private String adaptedBy;
	private String changeLog;
	
	public String getId() {
		return id;
	}
	public CmdModuleHistory setId(String id) {
		this.id = id;
		return this;
	}
	public String getPath() {
		return path;
	}
	public CmdModuleHistory setPath(String path) {
		this.path = path;
		return this;
	}
	public String getVersion() {
		return version;
	}
	public CmdModuleHistory setVersion(String version) {
		this.version = version;
		return this;
	}
	public Timestamp getUpdatedAt() {
		return updatedAt;
	}
	public CmdModuleHistory setUpdatedAt(Timestamp updatedAt) {
		this.updatedAt = updatedAt;
		return this;
	}
	public String getApdatedBy() {
		return adaptedBy;
	}
	public CmdModuleHistory setApdatedBy(String adaptedBy) {
		this.adaptedBy = adaptedBy;
		return this;
	}
	public String getChangeLog() {
		return changeLog;
	}
	public CmdModuleHistory setChangeLog(String changeLog) {
		this.changeLog = changeLog;
		return this;
	}
	
	@PreUpdate
	public void fix() {
		setUpdatedAt(Timestamps.now());
	}
	
	@PrePersist
	public void prePersist() {
		if(Is.empty(id))
			id = UUID.randomUUID().toString();
		
		// Also stamped on insert, so updatedAt is set even for rows never updated.
		setUpdatedAt(Timestamps.now());
	}
}
