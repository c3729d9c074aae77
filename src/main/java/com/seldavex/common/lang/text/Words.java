package com.seldavex.common.lang.text;

import com.seldavex.common.lang.Flag;
import com.seldavex.common.lang.Formattable;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.List;

/**
 * 단어(word)와 접두사(prefix)/접미사(postfix), 그리고 단어들을 나눌 구분자(delimiter)를 갖는다.<br>
 * 예)<br><pre>
 Words words = Words.of(".").prefix("[").postfix("]");
 
 words.word("a");
 words.word("b");
 words.word("c");
 </pre><br>
 위의 객체로 부터 만들어지는 문자열<br><pre>
 "[a.b.c]"
 </pre><br>
 */
public class Words {
	/**
	 * Words are stored as given, empty ones included. Empty words are filtered only when the text
	 * is built, so pop can still return an empty word.
	 */
	List<Object> words = new ArrayList<>();
	String prefix;
	String postfix;
	String delimiter;
	boolean emptyIgnorable = true;
	Formattable<Object> formatter;

	public Words(Object[] words) {
		super();
		addAll(Plural.asList(words));
	}

	public Words(String delimiter) {
		super();
		setDelimiter(delimiter);
	}

	public Words(String delimiter, String prefix, String postfix) {
		this(delimiter);
		setPrefix(prefix);
		setPostfix(postfix);
	}

	public Words(List<?> words) {
		super();
		addAll(words);
	}

	public Words() {
		super();
	}

	public static Words create() {
		return new Words();
	}

	private void addAll(List<?> words) {
		if (Is.empty(words))
			return;
		for (Object word : words)
			word(word);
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
	 * 모든 원소가 비어있지 않다면 해당 목록으로 부터 부분 결합 문자열을 만든다.
	 * @param subDelimiter 부분결합 문자열의 내부 구분자
	 * @param words 문자열들을 담고 있는 목록
	 * @return 링크 Words 객체
	 */
	public Words combineList(String subDelimiter, List<Object> words) {
		// Nothing is added if any element is null or prints as empty. This keeps a half-filled
		// pair like "a=" out of the result.
		if (Any.isEvaluatedAs(new Flag<Object>() {
			@Override
			public boolean is(Object word) {
				return word == null | Is.empty(String.valueOf(word));
			}
		}, words))
			return this; // nothing to combine
		// The inner Words has no prefix or postfix. For example, combineList("=", [a, 1]) adds the
		// single word "a=1".
		String word = withList(words) //
				.delimiter(subDelimiter) //
				.toString();

		if (Is.empty(word))
			return this;

		word(word);
		return this;
	}

	/**
	 * 모든 원소가 비어있지 않다면 해당 문자열 배열에서 부분 결합 문자열을 만든다.
	 * @param subDelimiter 부분결합 문자열의 내부 구분자.
	 * @param words 결합시킬 문자열들.
	 * @return 링크 Words 객체.
	 */
	public Words combine(String subDelimiter, Object... words) {
		if (Any.isEvaluatedAs(new Flag<Object>() {
			@Override
			public boolean is(Object word) {
				return word == null | Is.empty(String.valueOf(word));
			}
		}, words))
			return this; // nothing to combine
		String word = with(words) //
				.delimiter(subDelimiter) //
				.toString();
		if (Is.empty(word))
			return this;
		word(word);
		return this;
	}

	/**
	 * 모든 원소가 비어있지 않다면 해당 문자열들을 포함한다.
	 * @param words 단어들.
	 * @return 링크 Words 객체.
	 */
	public Words addIfAllIsNotEmpty(List<Object> words) {
		// Either every element is added or none is.
		if (Any.isEmptyElement(words))
			return this;
		addAll(words);
		return this;
	}

	/**
	 * 모든 원소가 비어있지 않다면 해당 문자열들을 포함한다.
	 * @param words 단어들.
	 * @return 링크 Words 객체.
	 */
	public Words addIfAllIsNotEmpty(Object... words) {
		if (Any.isEmptyElementInArray(words))
			return this;
		for (Object word : words)
			word(word);
		return this;
	}

	public Words wordList(List<Object> words) {
		addAll(words);
		return this;
	}

	public Words words(Object... words) {
		for (Object word : words)
			word(word);
		return this;
	}

	public Words word(Object word) {
		addWord(word);
		return this;
	}

	private void addWord(Object word) {
		words.add(word);
	}

	/**
	 * 빈 공백은 무시하도록 설정한다.<br>
	 * @param ignorable 빈문자를 무시하거나 추가하는 설정
	 * @return 링크 Words 객체
	 */
	public Words emptyIgnorable(boolean ignorable) {
		setEmptyIgnorable(ignorable);
		return this;
	}

	/**
	 * 빈 공백은 무시되는가?<br>
	 * @return 빈 문자를 무시하는지 여부
	 */
	public boolean isEmptyIgnorable() {
		return emptyIgnorable;
	}

	public void setEmptyIgnorable(boolean emptyIgnorable) {
		this.emptyIgnorable = emptyIgnorable;
	}

	public Words prefix(String prefix) {
		setPrefix(prefix);
		return this;
	}

	public Words postfix(String postfix) {
		setPostfix(postfix);
		return this;
	}

	public Words delimiter(String delimiter) {
		setDelimiter(delimiter);
		return this;
	}
	
	public Words formatter(Formattable<Object> formatter) {
		setFormatter(formatter);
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

	@Override
	public String toString() {
		StringBuilder text = buildText(words);
		return text.toString();
	}

	/**
	 * Prefix and postfix are added even when no word survives. With prefix "[" and postfix "]" and
	 * no words, the result is "[]".
	 */
	private StringBuilder buildText(List<Object> words) {
		StringBuilder text = new StringBuilder();
		if (Is.notEmpty(prefix))
			text.append(prefix);
		text.append(buildContents(words));
		if (Is.notEmpty(postfix))
			text.append(postfix);
		return text;
	}

	private String buildContents(List<Object> words) {
		StringBuilder text = new StringBuilder();
		// A null delimiter joins the words with nothing between them.
		String delim = delimiter == null ? "" : delimiter;
		boolean appended = false;
		for (int i = 0; i < words.size(); ++i) {
			Object word = words.get(i);
			// Empty words are checked twice: once on the raw object, and again after formatting,
			// since a formatter may return an empty string. With delimiter "." the words a, "" and
			// c give "a.c".
			if (emptyIgnorable && Is.empty(word))
				continue;
			String formatted = null;
			if (formatter == null)
				formatted = String.valueOf(word);
			else
				formatted = formatter.format(word);
			if (emptyIgnorable && Is.empty(formatted))
				continue;
			// 구분자는 실제로 추가된 단어들 사이에만 넣는다
			if (appended)
				text.append(delim);
			text.append(formatted);
			appended = true;
		}
		return text.toString();
	}

	/**
	 * 마지막으로 추가된 단어를 돌려준다(제거하지 않는다).<br>
	 * @return 마지막 단어
	 */
	public Object pop() {
		// Throws IndexOutOfBoundsException when no word has been added.
		return words.get(words.size()-1);
	}
}
