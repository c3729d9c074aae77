/*
 * Holds the result of parsing: keyword values keyed by their dash-prefixed upper-case form, bare
 * tokens in arrival order, and the raw argument array. Every lookup and insert goes through the
 * same normalization, so "f", "-f" and "-F" all reach the key "-F".
 */
package com.seldavex.common.cli;

import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {
	Map<String, String> argumentMap = new HashMap<>();
	List<String> unnamedList = new ArrayList<>();
	/**
	 * Raw tokens; this stays null with the no-argument constructor until setArgs is called.
	 */
	String[] args;

	public Arguments(String[] args) {
		this.args = args;
	}

	public Arguments() {
	}

	private Map<String, String> getArgumentMap() {
		return argumentMap;
	}

	public List<String> getUnnamedList() {
		return unnamedList;
	}

	public void setUnnamedList(List<String> unnamedList) {
		this.unnamedList = unnamedList;
	}

	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public String findArgumentValue(String acronymKey) {
		acronymKey = assureHyphen(acronymKey);
		return getArgumentMap().get(acronymKey.toUpperCase());
	}

	private String assureHyphen(String acronymKey) {
		// Adds one dash only when it is missing; an empty key fails at charAt(0) with
		// StringIndexOutOfBoundsException.
		if (acronymKey.charAt(0) != '-') {
			acronymKey = "-" + acronymKey;
		}
		return acronymKey;
	}

	public boolean containsArgument(String acronymKey) {
		acronymKey = assureHyphen(acronymKey);
		return getArgumentMap().containsKey(acronymKey.toUpperCase());
	}

	public Arguments argument(String acronymKey, String value) {
		acronymKey = assureHyphen(acronymKey);
		getArgumentMap().put(acronymKey.toUpperCase(), value);
		return this;
	}

	public Arguments unnamedValue(String value) {
		getUnnamedList().add(value);
		return this;
	}

	@Override
	public String toString() {
		// Falls back to the bare class name if building the map view throws.
		try {
			return Plural.asMap("argument-map", argumentMap, "standalones-list", unnamedList, "args",
					Plural.asList(getArgs())).toString();
		} catch (Exception e) {
			return Arguments.class.getSimpleName();
		}
	}
}
