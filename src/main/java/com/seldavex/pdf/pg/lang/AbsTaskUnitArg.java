/*
 * Persistent key/value argument base with a string id. Instances sort by key through
 * KEY_COMPARATOR and print as key=value.
 */
package com.seldavex.pdf.pg.lang;

import java.util.AbstractMap;
import java.util.Comparator;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbsTaskUnitArg {

	@Deprecated
	public static final String EXECUTOR_CMD_PDFIO = "pdfioTaskUnitExecutor";

	@Deprecated
	public static final String VAL_CONVERT = "CONVERT";

	@Deprecated
	public static final String VAL_MERGE = "MERGE";

	@Deprecated
	public static final String VAL_PAGE = "PAGE";

	@Deprecated
	public static final String KEY_TASK = "task";

	@Deprecated
	public static final String KEY_INPUT = "input";

	@Deprecated
	public static final String KEY_TARGET = "target";

	/**
	 * Compares keys with String.compareTo, so a null key on either side throws
	 * NullPointerException; the key column itself is declared non-null.
	 */
	public static final Comparator<AbsTaskUnitArg> KEY_COMPARATOR = new Comparator<AbsTaskUnitArg>() {

		@Override
		public int compare(AbsTaskUnitArg o1, AbsTaskUnitArg o2) {
			return o1.getKey().compareTo(o2.getKey());
		}

	};

	/**
	 * No id is generated here; it stays null until newId or setId is called.
	 */
	@Id
	@Column(name = "id", length = 36)
	private String id;

	@Column(nullable = false)
	private String key;

	@Column(length = 100000)
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Replaces any existing id with a fresh random UUID string, whose 36 characters match the
	 * column length.
	 */
	public void newId() {
		setId(UUID.randomUUID().toString());
	}

	@Override
	public String toString() {
		// Prints as key=value, with a null key or value shown as the text null.
		return new AbstractMap.SimpleEntry<String, String>(getKey(), getValue()).toString();
	}

}
