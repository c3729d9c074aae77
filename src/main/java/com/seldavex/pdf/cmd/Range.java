/*
 * Holds a page selection such as "1-3,5" or "all" as one whitespace-free string. includingPages
 * parses it into a sorted list of distinct pages and caches it; shift rewrites the string in place
 * and then rebuilds that cache, so the two stay in step. isInclusive and hasSharedPage settle
 * "all" before touching page lists. toZeroBasedIndex separately lowers every number in a range
 * string by one.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;

public class Range {
	public static final Range ALL = new Range("all");
	String range;
	List<Integer> includingPages;
	
	public Range() {}
	public Range(String range) {
		if (StringUtils.isEmpty(range)) {
			throw new EssentialInfoOmittedException("페이지 번호가 없습니다.", "pageNo should not be null or empty");	
		}
		// Whitespace is removed everywhere, so " 1 - 3 , 5" becomes "1-3,5" and later parsing sees
		// bare tokens.
		this.range = range.replaceAll("\\s", "");
	}

	public static Range create(String range) { return new Range(range); }
	
	public boolean isSinglePage() {
		try {
			// Only a whole-string integer counts as one page: "7" is single, while "7-9" and "all"
			// are not.
			Integer.parseInt(range);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
	
	public Range shift(int howMuch) {
		if ("all".equalsIgnoreCase(range))
			return this;

		// For example, "3-5,9" shifted by -1 splits into 3, -, 5, ",", 9 and rejoins as "2-4,8".
		List<String> stack = analyzePageInfo(howMuch);
		range = concatenate(stack);
		refreshIncludingPages();
		return this;
	}
	
	private List<String> analyzePageInfo(int howMuch) {
		List<String> stack = new ArrayList<String>();
		StringBuilder digit = new StringBuilder();
		StringBuilder nonDigit = new StringBuilder();
		for (int i = 0; i < range.length(); i++) {
			char character = range.charAt(i);
			
			if (Character.isDigit(character)) {
				digit.append(character);
				nonDigit = addNonDigit(nonDigit, stack);
			}
			else {
				nonDigit.append(character);
				// 문자가 나오면 그 앞까지 모인 숫자를 shift 해서 stack에 추가
				digit = addDigit(howMuch, digit, stack);
			}
		}
		
		// end of stream에 있는 문자, 숫자 stack에 한번 더 추가해줌
		nonDigit = addNonDigit(nonDigit, stack);
		digit = addDigit(howMuch, digit, stack);
		return stack;
	}
	
	private String concatenate(List<String> stack) {
		StringBuilder result = new StringBuilder();
		for (String mixed: stack)
			result.append(mixed);
		return result.toString();
	}

	/**
	 * Returns a new empty builder after a flush, so callers must reassign the result. A shift
	 * below zero is clamped; for example, page 1 shifted by -3 gives 0.
	 */
	private StringBuilder addDigit(int howMuch, StringBuilder digit, List<String> stack) {
		if (digit.length() > 0) {
			int page = Integer.valueOf(digit.toString());
			page += howMuch;
			if (page < 0)
				page = 0;
			stack.add(String.valueOf(page));
			digit = new StringBuilder();
		}
		return digit;
	}

	private StringBuilder addNonDigit(StringBuilder nonDigit, List<String> stack) {
		if (nonDigit.length() > 0) {
			stack.add(nonDigit.toString());
			nonDigit = new StringBuilder();
		}
		return nonDigit;
	}

	public boolean isPartialMultiplePage() {
		// True when a '-' or ',' appears, as in "2-4" or "1,3"; "all" and "4" give false.
		return range.matches(".*[-,].*");
	}

	/**
	 * Returns the cached list itself, not a copy, so callers share it until shift replaces it.
	 */
	public List<Integer> includingPages() {
		if (includingPages != null)
			return includingPages;
		
		refreshIncludingPages();
		return includingPages;
	}
	
	private void refreshIncludingPages() { includingPages = parse(); }
	
	private List<Integer> parse() {
		String[] split = range.split(",");
		Set<Integer> container = new HashSet<>();
		for (String token : split) {
			String[] bounds = token.split("-");
			// A token that does not split into exactly two parts on '-' is read as one page
			// number. This is why "all" must never reach here: Integer.valueOf("all") throws
			// NumberFormatException.
			if (bounds == null || bounds.length != 2)
				container.add(Integer.valueOf(token));
			else {
				Set<Integer> pages = CollectionUtils.range(Integer.valueOf(bounds[0]), Integer.valueOf(bounds[1]));
				container.addAll(pages);
			}
		}
		
		// The set drops duplicates and the sort gives ascending order, so "5,2,5" yields [2, 5].
		List<Integer> result = new ArrayList<Integer>(container);
		Collections.sort(result);
		return result;
	}
	
	public String toString() {
		return range;
	}
	
	public boolean isInclusive(Range anotherRange) {
		// 'all'.isInclusive('all') == true, 'all'.isInclusive('1,2,3') == false
		if (range.equalsIgnoreCase("all"))
			return anotherRange.range.equalsIgnoreCase("all");
		// '1,2,3'.isInclusive('all') == true
		else if (anotherRange.range.equalsIgnoreCase("all")) 
			return true;
		
		List<Integer> includingPages = includingPages();
		List<Integer> anotherPages = anotherRange.includingPages();
		return CollectionUtils.isInclusive(includingPages, anotherPages);
	}

	public boolean hasSharedPage(Range anotherRange) {
		// 'all' shares pages with any range
		if (range.equalsIgnoreCase("all") || anotherRange.range.equalsIgnoreCase("all")) 
			return true;
			
		List<Integer> includingPages = includingPages();
		List<Integer> anotherPages = anotherRange.includingPages();
		List<Integer> intersects = CollectionUtils.filterIntersect(includingPages, anotherPages);
		return intersects.size() > 0;
	}
	
	public static String toZeroBasedIndex(String page) {
		if (Is.empty(page))
			return "all";

		StringBuilder builder = new StringBuilder();
		// Each digit run is wrapped in '#' and split on it, so "1-3,5" gives "", "1", "-", "3",
		// ",", "5". Numeric pieces drop by one, giving "0-2,4". A null or empty input returns
		// "all".
		String[] splitted = page.replaceAll("(\\d+)", "#$1#").split("#");		
		for (int i = 0; i < splitted.length; i++) {
			if (NumberUtils.isNumber(splitted[i])) 
				splitted[i] = String.valueOf(Integer.parseInt(splitted[i]) - 1);
			
			builder.append(splitted[i]);
		}
		
		return builder.toString();
	}
	
}
