package com.seldavex.common.format.text;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.If;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>Description :</strong>    AnyNotation<br>
 */

public abstract class AnyNotation<T extends AnyNotation<T>> implements Notation {
	
	protected List<String> tokens = new ArrayList<>();
	
	protected String text;
	
	public AnyNotation(String text) {
		this.text = text;
		// tokenize runs inside this constructor, before any subclass field initialisers, so
		// implementations can rely only on the text argument.
		this.tokens = tokenize(text);
	}
	
	public abstract List<String> tokenize(String text);
	
	public List<String> getTokens() {
		return tokens;
	}
	
	/**
	 * Replaces the tokens without touching text, so the two can disagree afterwards.
	 */
	public void setTokens(List<String> tokens) {
		this.tokens = tokens;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Converts the current notation to the camel case
	 */
	@Override
	public String toCamelCase() {
		// Rejects an empty token list, so the get(0) below always has a first token.
		validateTokens();
		
		StringBuilder result = new StringBuilder();
		
		// The first token is only lowercased; for example, tokens "FOO" and "bar" give "fooBar".
		result.append(tokens.get(0).toLowerCase());
		for (int i = 1 ; i < tokens.size() ; i++) {
			String token = tokens.get(i);
			result.append(pascalize(token.toLowerCase()));
		}
		return result.toString();
	}
	
	
	/**
	 * Needs at least one character; an empty token makes charAt(0) throw.
	 */
	private String pascalize(String token) {
		return Character.toUpperCase(token.charAt(0)) + token.substring(1);
	}
	
	private void validateTokens() {
		If.isEmpty(tokens)
				.snapshot("text", text)
				.snapshot("tokens", tokens)
				.message("Could not convert notation without tokenized text")
				.fire(new InvalidArgumentException());
	}
	
	
	/**
	 * Converts the current notation to the Pascal case.
	 */
	@Override
	public String toPascalCase() {
		validateTokens();
		StringBuilder result = new StringBuilder();
		for (String token : tokens) {
			result.append(pascalize(token.toLowerCase()));
		}
		return result.toString();
	}
	
	/**
	 * Converts the current notation to the snake case made of lower case characters.
	 */
	@Override
	public String toSnakeCase() {
		return toSnakeCase(true);
	}
	
	/**
	 * Converts the current notation to the snake case.
	 *
	 * @param lowercase if true, convert to lower case, otherwise to upper case
	 */
	@Override
	public String toSnakeCase(boolean lowercase) {
		validateTokens();
		StringBuilder result = new StringBuilder();
		for (String token : tokens) {
			result.append(lowercase ? token.toLowerCase() : token.toUpperCase()).append("_");
		}
		// Drops the separator appended after the last token, so "a_b_" becomes "a_b".
		// validateTokens guarantees the builder is not empty here.
		result.deleteCharAt(result.length() - 1);
		return result.toString();
	}
}
