/*
 * Collects the rules a command line is parsed against. Short keywords are normalized to a single
 * dash and upper case, and long forms to a double dash and lower case, each mapped to its short
 * keyword. It also records the keywords that take no value and the groups of keywords of which one
 * must be given. Calls are chained, and each one adds to the collections that the parser and the
 * mandatory check read.
 */
package com.seldavex.common.cli;

import com.seldavex.common.util.Is;
import com.seldavex.common.util.validation.NotEmpty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArgumentDefinition {
	/**
	 * Maps a long form to its short keyword, e.g. "Help" registered under "h" is stored as
	 * "--help" -> "-H".
	 */
	Map<String, String> acronymDictionary = new LinkedHashMap<>();
	Set<String> acronymKeywords = new HashSet<>();
	Set<String> standalones = new HashSet<>();
	/**
	 * One inner list per mandatories call; ConsoleCommand accepts a group when any member is given
	 * with a value or is standalone.
	 */
	List<List<String>> mandatories = new ArrayList<>();

	public static ArgumentDefinition create() {
		return new ArgumentDefinition();
	}

	public ArgumentDefinition keyword(String acronym, String description, boolean hasValue, String... standFor) {

		NotEmpty.of("acronym").value(acronym).validate();
		acronym = assurePrefix(acronym, "-").toUpperCase();
		getAcronymKeywords().add(acronym);

		if (Is.notEmptyArray(standFor)) {
			for (int i = 0; i < standFor.length; i++) {
				String standsFor = assurePrefix(standFor[i], "--");
				getAcronymDictionary().put(standsFor.toLowerCase(), acronym);
			}
			// A keyword is marked standalone only when at least one long form was given, because
			// this check sits inside the long-form branch.
			if (!hasValue) {
				getStandalones().add(acronym);
			}
		}

		return this;
	}

	public ArgumentDefinition mandatories(String... args) {

		if (Is.emptyArray(args)) {
			return this;
		}

		// Each call adds one group, e.g. mandatories("f", "--out") gives [-F, -OUT].
		List<String> mandatoryGroup = new ArrayList<String>();

		for (String arg : args) {
			mandatoryGroup.add(assurePrefix(arg, "-").toUpperCase());
		}

		getMandatories().add(mandatoryGroup);

		return this;
	}

	/**
	 * Removes the leading dashes and puts the given prefix in front, e.g. "--help" with "-"
	 * gives "-help".
	 */
	String assurePrefix(String acronym, String startsWith) {
		String dashRemoved = acronym.replaceFirst("^-+", "");
		return startsWith + dashRemoved;
	}

	public Map<String, String> getAcronymDictionary() {
		return acronymDictionary;
	}

	public void setAcronymDictionary(Map<String, String> acronymDictionary) {
		this.acronymDictionary = acronymDictionary;
	}

	public Set<String> getAcronymKeywords() {
		return acronymKeywords;
	}

	public void setAcronymKeywords(Set<String> acronymKeywords) {
		this.acronymKeywords = acronymKeywords;
	}

	public Set<String> getStandalones() {
		return standalones;
	}

	public void setStandalones(Set<String> standalones) {
		this.standalones = standalones;
	}

	public List<List<String>> getMandatories() {
		return mandatories;
	}

	public void setMandatories(List<List<String>> mandatories) {
		this.mandatories = mandatories;
	}

}
