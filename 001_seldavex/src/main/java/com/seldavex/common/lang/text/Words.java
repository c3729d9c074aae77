/*
 * Collects arbitrary objects and renders them as one string: the optional prefix, then each item
 * turned into text and joined by the delimiter, then the optional postfix. Items are stored raw
 * and only converted when toString runs, so the delimiter, prefix, postfix, formatter and
 * empty-skipping settings can be changed in any order before rendering. The fluent methods return
 * the same instance, which lets callers chain configuration and additions. combine and combineList
 * nest a second Words to join a group with its own delimiter and add the result as a single item.
 */
package com.seldavex.common.lang.text;

import com.seldavex.common.lang.Flag;
import com.seldavex.common.lang.Formattable;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.List;

public class Words {

	/**
	 * Holds items as given, including nulls and empty values; filtering and formatting happen only
	 * in buildContents, so adding never drops anything.
	 */
	List<Object> words = new ArrayList<Object>();
	
	String prefix;
	String postfix;
	
	/**
	 * A null delimiter is rendered as an empty string, so items are then concatenated directly.
	 */
	String delimiter;
	
	/**
	 * Defaults to true, so null or empty items, before or after formatting, are left out together
	 * with their delimiter.
	 */
	boolean emptyIgnorable = true;
	
	/**
	 * When null, items are rendered with String.valueOf.
	 */
	Formattable<Object> formatter;
	
	public Words(Object[] words) {
		addAll(Plural.asList(words));
	}
	
	public Words(String delimiter) {
		this.setDelimiter(delimiter);
	}
	
	public Words(String delimiter, String prefix, String postfix) {
		this(delimiter);
		this.setPrefix(prefix);
		this.setPostfix(postfix);
	}
	
	public Words(List<?> words) {
		addAll(words);
	}
	
	public Words() {
		
	}
	
	public static Words create() {
		return new Words();
	}

	/**
	 * An empty or null list adds nothing; each element otherwise goes through word, so nulls are
	 * kept.
	 */
	private void addAll(List<?> words) {
		if(Is.empty(words)) return;
		for(Object word: words) {
			this.word(word);
		}
	}
	
	public static Words of(String delimiter) {
		return new Words(delimiter);
	}
	
	public static Words of(String delimiter, String prefix, String postfix) {
		return new Words(delimiter, prefix, postfix);
	}
	
	public static Words withList(List<?> words) {
		return new Words(words);
	}
	
	public static Words with(Object... words) {
		return new Words(words);
	}

	/**
	 * The group is all-or-nothing: if any element is null or renders as an empty string, nothing
	 * is added. Otherwise the elements are joined with subDelimiter and added as one item, for
	 * example combineList("=", [a, 1]) adds "a=1" while [a, null] adds nothing.
	 */
	public Words combineList(String subDelimiter, List<Object> words) {
		if(Any.isEvaluatedAs(new Flag<Object>() {
			@Override
			public boolean is(Object word) {
				return word == null | Is.empty(String.valueOf(word));
			}
		}, words)) {
			return this;
		}
		
		String word = Words.withList(words).delimiter(subDelimiter).toString();
		if(Is.empty(word)) return this;
		this.word(word);
		return this;
	}
	public Words combine(String subDelimiter, Object...words) {
		if(Any.isEvaluatedAs(new Flag<Object>() {
			@Override
			public boolean is(Object word) {
				return word == null | Is.empty(String.valueOf(word));
			}
		}, words)) {
			return this;
		}
		
		String word = Words.with(words).delimiter(subDelimiter).toString();
		if(Is.empty(word)) return this;
		this.word(word);
		return this;
	}
	
	/**
	 * All-or-nothing as well: one empty element, as judged by Any, means none of the elements are
	 * added.
	 */
	public Words addIfAllIsNotEmpty(List<Object> words) {
		if(Any.isEmptyElement(words)) return this;
		this.addAll(words);
		return this;
	}
	
	public Words addIfAllIsNotEmpty(Object... words) {
		if(Any.isEmptyElementInArray(words)) return this;
		for(Object word: words) {
			this.word(word);
		}
		return this;
	}
	
	public Words wordList(List<Object> words) {
		this.addAll(words);
		return this;
	}
	
	public Words words(Object... words) {
		for(Object word: words) {
			word(word);
		}
		return this;
	}
	
	/**
	 * Adds without any check; whether the item appears in the output is decided later by
	 * emptyIgnorable and the formatter.
	 */
	public Words word(Object word) {
		addWord(word);
		return this;
	}
	
	private void addWord(Object word) {
		this.words.add(word);
	}
	
	public Words emptyIgnorable(boolean ignorable) {
		this.setEmptyIgnorable(ignorable);
		return this;
	}

	public boolean isEmptyIgnorable() {
		return emptyIgnorable;
	}

	public void setEmptyIgnorable(boolean emptyIgnorable) {
		this.emptyIgnorable = emptyIgnorable;
	}

	public Words prefix(String prefix) {
		this.setPrefix(prefix);
		return this;
	}

	public Words postfix(String postfix) {
		this.setPostfix(postfix);
		return this;
	}

	public Words delimiter(String delimiter) {
		this.setDelimiter(delimiter);
		return this;
	}
	
	public Words formatter(Formattable<Object> formatter) {
		this.setFormatter(formatter);
		return this;
	}

	public Formattable<Object> getFormatter() {
		return formatter;
	}

	public void setFormatter(Formattable<Object> formatter) {
		this.formatter = formatter;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String toString() {
		StringBuilder text = buildText(words);
		return text.toString();
	}

	private StringBuilder buildText(List<Object> words) {
		StringBuilder text = new StringBuilder();
		
		String delim = delimiter==null ? "" : delimiter;
		
		// Prefix and postfix are written only when non-empty, and they are written even when no
		// item survives filtering.
		if(Is.notEmpty(prefix))
			text.append(prefix);
		
		text.append(buildContents(words));
	
		if(Is.notEmpty(postfix))
			text.append(postfix);
		
		return text;
	}

	private String buildContents(List<Object> words) {
		StringBuilder text = new StringBuilder();
		
		String delim = delimiter==null ? "" : delimiter;
		boolean appended = false;
		
		for(int i = 0; i < words.size(); i++) {
			Object word = words.get(i);
			
			// Skipped before formatting so the formatter never sees empty items when
			// emptyIgnorable is on; with it off, a null item renders as "null".
			if(emptyIgnorable && Is.empty(word))
				continue;
			String formatted = null;
			if(formatter==null) {
				formatted = String.valueOf(word);
			} else {
				formatted = formatter.format(word);
			}
			
			// Checked again because a formatter may turn a non-empty item into empty text.
			if(emptyIgnorable && Is.empty(formatted))
				continue;
			
			// The appended flag places the delimiter only between emitted items, so ["a", "", "b"]
			// with "," gives "a,b" when empty items are ignored and "a,,b" when they are not.
			if(appended)
				text.append(delim);
			
			text.append(formatted);
			appended = true;
		}
		
		return text.toString();
	}
	
	/**
	 * Returns the last item without removing it; on an empty list ArrayList.get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public Object pop() {
		return words.get(words.size() - 1);
	}
}
