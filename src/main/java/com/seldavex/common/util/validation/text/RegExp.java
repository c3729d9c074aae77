/*
 * Validates that a value's string form fully matches a regular expression and, optionally, stays
 * under a length limit. Setters return the subtype through self(), so subclass calls chain;
 * valid() recompiles through the overridable assurePattern hook before matching.
 */
package com.seldavex.common.util.validation.text;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.All;
import com.seldavex.common.util.validation.BaseValidation;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExp<T extends RegExp<T>>  extends BaseValidation<T> {
    String regExp;
    Pattern pattern;
    Integer shorterThan;
    public RegExp(String parameterName) {
        super(parameterName);
    }

    public static RegExp of(String parameterName, String regexp) {
        return new RegExp<>(parameterName).regExp(regexp);
    }

    public T regExp(String expected) {
        setRegExp(expected);
        return self();
    }
    public Object getRegExp() {
        return regExp;
    }
    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }
    public T shorterThan(int shorterThan) {
        setShorterThan(shorterThan);
        return self();
    }
    public Integer getShorterThan() {
        return shorterThan;
    }
    public void setShorterThan(Integer shorterThan) {
        this.shorterThan = shorterThan;
    }

    @Override public boolean valid() {
        // A null value fails before any pattern is compiled.
        if(value==null) return false;
        assurePattern();
        var matcher = matcher();
        boolean properLength = true;
        // The limit is strict: with shorterThan 5, "abcd" passes and "abcde" fails; the
        // String.valueOf form is measured.
        if(shorterThan!=null) properLength = String.valueOf(value).length()<shorterThan;
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return All.isTrue(matcher.matches(), properLength);
    }

    protected void assurePattern() {
        pattern = Pattern.compile(regExp);
    }

    private Matcher matcher() {
        return pattern.matcher(String.valueOf(value));
    }

    @Override protected Tracer<?> buildInvalidTracer() {
        return buildBaseTracer()
                .snapshots("regExp", regExp, "max-length", shorterThan)
                .message("Inspected value was expected" + (not?" not":"") +" to be matched with the given regexp. But it "+(not?"is":"is not"));
    }

    @Override public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        // The expression is exported under the key "matcher".
        map.put("matcher", regExp);
        return map;
    }
}
