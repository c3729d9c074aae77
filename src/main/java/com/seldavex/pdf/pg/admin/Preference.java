/*
 * Persists a setting under a unique key, with how it is entered (input type, enum values), a
 * description, a category, and per-host or per-node values held as PreferenceValue rows. value
 * picks the one value that applies to a given node from that collection, falling back to
 * PreferenceValue.NULL. Values load lazily and are not persisted through this entity, so new
 * PreferenceValue rows need their own save.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity
@Table(
	name = "preference", 
	indexes = 
		{
			@Index(
				name = "idx_preference_key", 
				columnList = "key", 
				unique = true)
		}
)
public class Preference implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id @Column(name="id", length=36)
	private String id;
	
	// With no PERSIST or MERGE cascade, saving a Preference leaves its values unsaved, while
	// removing it removes them.
	@OneToMany(
			cascade = {
					CascadeType.DETACH  
					, CascadeType.REFRESH
					, CascadeType.REMOVE},
			fetch = FetchType.LAZY,
			targetEntity = PreferenceValue.class)
	@JoinColumn(name = "preference_id",foreignKey = @ForeignKey(name="fk_pv__pref"))
	private Collection<PreferenceValue> preferenceValues;
	
	@Column(nullable=false)
	private String key;
	
	@Column(nullable=false)
	private String inputType;
	
	@Column(nullable=true, length=1024)
	private String description;
	
	@Column(nullable=true, length=10)
	private String setOn;
	
	@Column(nullable = true)
	private String enumValue;

	@Column(nullable = true, length = 32)
	private String category;

	@PrePersist
	public void prePersist() {
		if(Is.empty(id))
			id = UUID.randomUUID().toString();
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public Collection<PreferenceValue> getPreferenceValues() {
		return preferenceValues;
	}

	public void setPreferenceValues(Collection<PreferenceValue> preferenceValues) {
		this.preferenceValues = preferenceValues;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSetOn() {
		return setOn;
	}

	public void setSetOn(String setOn) {
		this.setOn = setOn;
	}

	public String getEnumValue() {
		return enumValue;
	}

	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * return actual value considering node
	 * */
	public PreferenceValue value(final String nodeId) {
		Collection<PreferenceValue> values = getPreferenceValues();
		// A null collection, as on a Preference never given values, yields the NULL marker rather
		// than null.
		if(null == values)
			return PreferenceValue.NULL;

		// With one value, it applies when it has no host id or when its node id string equals
		// nodeId; with a non-null host id, a null nodeId or a null node id throws.
		if(values.size() == 1) {
			PreferenceValue value = values.iterator().next();
			return value.getHostId() == null || nodeId.equals(value.getNodeId().toString()) ? value : PreferenceValue.NULL;
		}
		else {
			// With several values, the first whose host id string equals nodeId wins and values
			// without a host id are passed over; an empty collection also reaches here and yields
			// NULL. Example: values for hosts 7 and 9 with nodeId "9" return the second.
			for(PreferenceValue value : values) {
				if(value.getHostId() != null && nodeId.equals(value.getHostId().toString()))
					return value;
			}
		}
		
		return  PreferenceValue.NULL;
	}

	@Override
	public String toString() {
		return ReflectionUtils.describeInstance(this);
	}
}
