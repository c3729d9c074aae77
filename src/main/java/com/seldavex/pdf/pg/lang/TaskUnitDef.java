/*
 * Describes a named, reusable task template as a JPA entity holding a command, a description,
 * default arguments and an optional enforced-task link. toUnit stamps out a new TaskUnit from the
 * template, copying the name, the command and each default argument. Lifecycle callbacks give the
 * row a UUID id on first persist and keep the enforced task's back-reference pointing at this
 * definition.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

@Entity
@Table
public class TaskUnitDef implements PdfTaskDef {
	
	private static final long serialVersionUID = 1L;
	
	@Id
	@Column(name = "id", length = 36)
	private String id;
	
	@Column(nullable = false, unique = true)
	private String name;
	
	@Column(nullable = true)
	private String command;
	
	private String description;
	
	@OneToMany(mappedBy = "taskUnitDef", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	private Collection<TaskUnitDefDefaultArg> args;
	
	/**
	 * The relation is mapped by EnforcedTask.unitDef, so only that side's reference is written to
	 * the database, which is why fixEnforced sets it.
	 */
	@OneToOne(mappedBy = "unitDef", cascade = CascadeType.ALL, orphanRemoval = true)
	private EnforcedTask enforced;
	
	/**
	 * A missing id becomes a random 36-character UUID, which matches the column length.
	 * fixEnforced then runs so that an insert also stores the link.
	 */
	@PrePersist
	public void prePersist() {
		if(Is.empty(id)) {
			id = UUID.randomUUID().toString();
		}
		fixEnforced();
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCommand() {
		return command;
	}
	
	public void setCommand(String beanName) {
		this.command = beanName;
	}

	public Collection<TaskUnitDefDefaultArg> getArgs() {
		return args;
	}
	
	public void setArgs(Collection<TaskUnitDefDefaultArg> args) {
		this.args = args;
	}
	
	public EnforcedTask getEnforced() {
		return enforced;
	}
	
	public void setEnforced(EnforcedTask enforced) {
		this.enforced = enforced;
	}
	
	/**
	 * Fields are escaped and then concatenated. A null field appears as the quoted text null.
	 */
	public String toDataIntoJsonString() {
		return "{\"id\" : \""+escapeJson(id)+"\", " +
				"\"name\" : \""+escapeJson(name)+"\", " +
				"\"description\" : \""+escapeJson(description)+"\", "+ 
				"\"command\" : \""+escapeJson(command)+"\"}";
	}

	private static String escapeJson(String s) {
		if(s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for(char c : s.toCharArray()) {
			switch(c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if(c < 0x20) sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
			}
		}
		return sb.toString();
	}

	public TaskUnitDef addArgs(TaskUnitDefDefaultArg...args) {
		if(Array.getLength(args) == 0) return this;
		if(getArgs() == null) {
			setArgs(new LinkedList<TaskUnitDefDefaultArg>());
		}
		Collection<TaskUnitDefDefaultArg> myArgs = getArgs();
		for(TaskUnitDefDefaultArg arg : args) {
			myArgs.add(arg);
		}
		return this;
	}
	
	/**
	 * Runs before each update and from prePersist, pointing enforced.unitDef back at this instance
	 * unless it already does.
	 */
	@PreUpdate
	public void fixEnforced() {
		if(null == enforced) return;
		if(this == enforced.getUnitDef()) return ;
		enforced.setUnitDef(this);
	}
	
	/**
	 * The unit's name and its definition name are both set from this definition's name, and each
	 * default argument is converted with toArg into the unit's key-ordered set.
	 */
	public TaskUnit toUnit() {
		TaskUnit unit = TaskUnit.of(getName());
		unit.setCommand(getCommand());
		unit.setTaskUnitDefName(getName());
		Collection<TaskUnitDefDefaultArg> args = getArgs();
		if(null == args) return unit;
		Collection<TaskUnitArg> unitArgs = unit.safeTaskArgs();
		for(TaskUnitDefDefaultArg taskUnitDefDefaultArg : args) {
			unitArgs.add(
				taskUnitDefDefaultArg.toArg()
			);
		}
		return unit;
	}
	@Override
	public String toString() {
		return new StringBuilder()
				.append("name : ")
				.append(getName())
				.append(", command : ")
				.append(getCommand())
				.append(", description : ")
				.append(getDescription())
				.append(", Args : ")
				.append(getArgs()).toString();
	}
	public Map<String,String> buildArgsKeyValueMap(){
		Collection<TaskUnitDefDefaultArg> args = getArgs();
		Map<String, String> result = new HashMap<String,String>();
		
		if(Is.empty(args)) {
			return result;
		}
		
		// Arguments with the same key overwrite one another, so the last one iterated wins.
		for(TaskUnitDefDefaultArg arg : args) {
			result.put(arg.getKey(), arg.getValue());
		}
		
		return result;
	}
}
