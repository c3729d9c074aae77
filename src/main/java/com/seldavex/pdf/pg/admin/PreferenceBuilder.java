/*
 * Collects key/value pairs and optional Specifics for one category, then build turns each key into
 * a Preference holding a single PreferenceValue. Keys are prefixed with the category only at build
 * time, and host and node are read then too, so they may be set before or after the preference
 * calls. HashMap order means build returns preferences in no set order.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.pdf.pg.lang.ServicePreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class PreferenceBuilder {
	private static final String DEFULAT_INPUTTYPE = "text";
	private static String defaultValue(String s) {
		return defaultValue(s, null);
	}
	
	/**
	 * Turns null or empty into dflt, so a blank Specifics field is stored as null, or as "text"
	 * for the input type.
	 */
	private static String defaultValue(String s, String dflt) {
		return null == s || s.isEmpty() ? dflt : s;
	}
	
	private Map<String, String> preferenceMap = new HashMap<String, String>();
	private Map<String, ServicePreferences.Specifics> descMap = new HashMap<String, ServicePreferences.Specifics>();
	private final String category;
	
	private PgHost host;
	private Node node;

	public PreferenceBuilder(Class<?> categoryClass) {
		// Uses the simple class name, so a class Foo yields keys like Foo.timeout.
		this(categoryClass.getSimpleName());
	}
	
	public PreferenceBuilder(String category) {
		this.category = category;
	}

	public PreferenceBuilder preference(String key, Object value) {
		return preference(key, value, null);
	}
	
	public PreferenceBuilder host(PgHost host) {
		this.host = host;
		return this;
	}
	
	public PreferenceBuilder node(Node node) {
		this.node = node;
		return this;
	}
	
	public PreferenceBuilder preference(String key, Object value, ServicePreferences.Specifics spec) {
		// Rejects null up front since the value is stored through toString; a repeated key
		// replaces the earlier value, but a null spec leaves an earlier spec in place.
		if(null == value)
			throw new NullPointerException("value is null");

		preferenceMap.put(key, value.toString());
		if(null != spec)
			descMap.put(key, spec);
		return this;
	}
	
	public Collection<Preference> build() {
		LinkedList<Preference> list = new LinkedList<Preference>();
		
		Set<Map.Entry<String, String>> entrySet = preferenceMap.entrySet();
		for(Map.Entry<String, String> e : entrySet) {
			list.add(preferenceOf(e));
		}
		
		return list;
	}

	private Preference preferenceOf(Map.Entry<String, String> e) {
		Preference preference = new Preference();
		preference.setCategory(category);
		// Example: category Foo and key timeout with value 30 gives key Foo.timeout, category Foo,
		// input type text when no spec was given, and one value "30".
		preference.setKey(category + "." + e.getKey());
		
		ServicePreferences.Specifics specifics = descMap.get(e.getKey()); 
		if(null == specifics) {
			preference.setInputType(DEFULAT_INPUTTYPE);
		}
		else {
			preference.setDescription(defaultValue(specifics.description()));
			preference.setEnumValue(defaultValue(specifics.enumValue()));
			preference.setInputType(defaultValue(specifics.inputType(), DEFULAT_INPUTTYPE));
			preference.setSetOn(defaultValue(specifics.setOn()));
		}
		
		preference.setPreferenceValues(new LinkedList<PreferenceValue>());
		PreferenceValue preferenceValue = new PreferenceValue();
		preferenceValue.setValue(e.getValue());
		
		if(null != host)
			preferenceValue.setHostId(host.getId());
		
		if(null != node)
			preferenceValue.setNodeId(node.getId());
		
		preference.getPreferenceValues().add(preferenceValue);
		return preference;
	}
	
	@Override
	protected void finalize() throws Throwable {
		preferenceMap.clear();
		descMap.clear();
	}
}
