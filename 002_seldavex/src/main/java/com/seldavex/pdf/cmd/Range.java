/*
 * Represents a page selection such as "3-5,8" or the keyword "all", stored with its whitespace
 * removed. includingPages turns the text into a sorted list of distinct page numbers and caches
 * it. shift rewrites the text in place and refreshes that cache. isInclusive and hasSharedPage
 * compare two ranges and treat "all" on either side as a match before any parsing.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("serial")
public class Range {
	/**
	 * Shared instance. shift returns an "all" range untouched, so shifting this constant does not
	 * alter it.
	 */
	public static final Range ALL = new Range("all");

	String range;
	List<Integer> includingPages;

	public Range() {
	}

	public Range(String range) {
		if(StringUtils.isEmpty(range)) throw new EssentialInfoOmittedException("페이지 번호가 없습니다.", "pageNo should not be null or empty");
		this.range = range.replaceAll("\\s", "");
	}

	public static Range create(String range) {
		return new Range(range);
	}

	public boolean isSinglePage(){
		// Any parse failure, such as "5-7" or "all", leaves the result false, so only a plain
		// integer like "5" counts as a single page.
		boolean result = false;

		try {
			Integer.parseInt(range);
			result = true;
		} catch(Throwable e){ /* ignore */ }

		return result;
	}

	public Range shift(int howMuch){
		if("all".equalsIgnoreCase(range)) return this;

		// Example: "3-5,8" shifted by -4 gives the tokens 0, "-", 1, ",", 4, because 3-4 is
		// clamped to 0. The range becomes "0-1,4", and this same object is returned.
		List<String> stack = analyzePageInfo(howMuch);

		this.range = concatenate(stack);
		refreshIncludingPages();

		return this;
	}

	/**
	 * Splits the range into alternating digit and separator tokens,
	 * shifting every page number by the given amount.
	 */
	private List<String> analyzePageInfo(int howMuch){
		List<String> stack = new ArrayList<String>();
		StringBuilder digit = new StringBuilder();
		StringBuilder nonDigit = new StringBuilder();

		for(int i = 0; i < range.length(); i++){
			char character = range.charAt(i);

			if(Character.isDigit(character)){
				digit.append(character);
				nonDigit = addNonDigit(nonDigit, stack);
			}else{
				nonDigit.append(character);
				digit = addDigit(howMuch, digit, stack);
			}
		}

		// At most one builder is non-empty at this point, so the order of these final flushes does
		// not matter.
		nonDigit = addNonDigit(nonDigit, stack);
		digit = addDigit(howMuch, digit, stack);

		return stack;
	}

	private String concatenate(List<String> stack){
		StringBuilder result = new StringBuilder();

		for(String mixed : stack){
			result.append(mixed);
		}

		return result.toString();
	}

	private StringBuilder addDigit(int howMuch, StringBuilder digit, List<String> stack){
		if(digit.length() > 0){
			int page = Integer.valueOf(digit.toString());
			page += howMuch;
			page = (page < 0) ? 0 : page;

			stack.add(String.valueOf(page));
			digit = new StringBuilder();
		}

		return digit;
	}

	private StringBuilder addNonDigit(StringBuilder nonDigit, List<String> stack){
		if(nonDigit.length() > 0){
			stack.add(nonDigit.toString());
			nonDigit = new StringBuilder();
		}

		return nonDigit;
	}
	
	public boolean isPartialMultiplePage(){
		// True when the text has any hyphen or comma, so "all" and "5" give false.
		return range.matches(".*[\\-,].*");
	}

	public List<Integer> includingPages(){
		// Returns the cached list itself, so every caller shares one instance until shift replaces
		// it.
		if(includingPages != null) return includingPages;

		refreshIncludingPages();

		return includingPages;
	}

	private void refreshIncludingPages(){
		includingPages = parse();
	}

	private List<Integer> parse(){
		String[] split = range.split(",");
		Set<Integer> container = new HashSet<>();

		for(String token : split){
			/** 
			 * -가 있는 것과 없는 것은 다르게 처리해야 함
			 */

			String[] hyphens = token.split("-");
			// A token with exactly two hyphen parts is a span. Anything else must be a plain
			// integer, so "all", "3-" or "1-2-3" make Integer.valueOf throw.
			if(hyphens != null && hyphens.length == 2){
				Set<Integer> range = CollectionUtils.range(Integer.valueOf(hyphens[0]), Integer.valueOf(hyphens[1]));

				container.addAll(range);
			}else{
				container.add(Integer.valueOf(token));
			}
		}

		// The set drops duplicates before sorting, so "8,2,8" gives [2, 8].
		List<Integer> result = new ArrayList<>(container);
		Collections.sort(result);
		return result;
	}

	@Override public String toString(){
		return range;
	}
	
	public boolean isInclusive(Range anotherRange){
		// "all" must be checked first because parse cannot read it.
		if(range.equalsIgnoreCase("all") || anotherRange.range.equalsIgnoreCase("all")) return true;
		
		List<Integer> includingPages = includingPages();
		List<Integer> anotherPages = anotherRange.includingPages();
		
		return CollectionUtils.isInclusive(includingPages, anotherPages);
	}
	
	public boolean hasSharedPage(Range anotherRange){
		if(range.equalsIgnoreCase("all") || anotherRange.range.equalsIgnoreCase("all")) return true;

		List<Integer> includingPages = includingPages();
		List<Integer> anotherPages = anotherRange.includingPages();
		
		List<Integer> intersects = CollectionUtils.filterIntersect(includingPages, anotherPages);
		return intersects.size() > 0;
	}
}
