/*
 * Persists a command module, identified by a unique non-null name, with its latest version string
 * and its history entries. Setters return the instance so calls can be chained, and prePersist
 * gives a random UUID id at first save when none was set.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.Is;

import java.util.Collection;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;

@Entity
public class CmdModule {
	@Id @Column(name = "id", length = 36)
	private String id;
	
	@Column(nullable = false, unique = true)
	private String name;
	
	private String latestVersion;
	
	/**
	 * The join column lives on the history table, where its pair with version is unique; cascade
	 * ALL saves and removes histories along with the module.
	 */
	@OneToMany(targetEntity = CmdModuleHistory.class, cascade = CascadeType.ALL)
	@JoinColumn(name = "cmd_module_id", foreignKey = @ForeignKey(name="fk_cmh__cmd_module"))
	private Collection<CmdModuleHistory> histories;

	@PrePersist
	public void prePersist() {
		if(Is.empty(id)) 
			id = UUID.randomUUID().toString();
	}
	
	public String getId() {
		return id;
	}

	public CmdModule setId(String id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public CmdModule setName(String name) {
		this.name = name;
		return this;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public CmdModule setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
		return this;
	}

	public Collection<CmdModuleHistory> getHistories() {
		return histories;
	}

	public CmdModule setHistories(Collection<CmdModuleHistory> histories) {
		this.histories = histories;
		return this;
	}
}
