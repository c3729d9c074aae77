/*
 * Validates a value as plain text made only of the character classes switched on through the
 * fluent alphabetic, numeric, symbolic and spatial calls. Each call just sets a flag; when
 * RegExp.valid runs, the assurePattern override turns the current flags into a character-class
 * expression and compiles it, replacing any expression given through regExp. Flags may change
 * between checks, since the pattern is rebuilt on each one.
 */
package com.seldavex.common.util.validation.text;

import com.seldavex.common.util.All;

import java.util.regex.Pattern;

public class PlainText extends RegExp<PlainText> {
    // Latin letters plus Hangul compatibility jamo and syllables
    static final String ALPHABETIC = "a-zA-Z\u3131-\uD7A3";
    static final String NUMERIC = "0-9";
    /**
     * Holds the ASCII punctuation ranges around the digits and letters; the bracket and tilde are
     * escaped so the class syntax stays intact.
     */
    static final String SYMBOLIC = "!-/:-@\\[-`{-\\~";
    static final String SPATIAL = "\\s";
    boolean alphabetic = false;
    boolean numeric = false;
    boolean symbolic = false;
    boolean spatial = false;
    public PlainText(String parameterName) {
        super(parameterName);
    }
    public static PlainText of(String parameterName) {
        return new PlainText(parameterName);
    }
    public PlainText alphabetic() {
        setAlphabetic(true);
        return this;
    }
    public PlainText numeric() {
        setNumeric(true);
        return this;
    }
    public PlainText symbolic() {
        setSymbolic(true);
        return this;
    }
    public PlainText spatial() {
        setSpatial(true);
        return this;
    }
    @Override protected void assurePattern() {
        var regexpBuilder = new StringBuilder();
        // with no character class chosen, any character is accepted
        if(All.isNotTrue(alphabetic, numeric, symbolic, spatial)) regexpBuilder.append(".");
        else {
            regexpBuilder.append("[");
            if(alphabetic) regexpBuilder.append(ALPHABETIC);
            if(numeric) regexpBuilder.append(NUMERIC);
            if(symbolic) regexpBuilder.append(SYMBOLIC);
            if(spatial) regexpBuilder.append(SPATIAL);
            regexpBuilder.append("]");
        }
        regexpBuilder.append("+");
        regExp = regexpBuilder.toString();
        pattern = Pattern.compile(regExp);
    }
    public boolean isAlphabetic() {
        return alphabetic;
    }
    public void setAlphabetic(boolean alphabetic) {
        this.alphabetic = alphabetic;
    }
    public boolean isNumeric() {
        return numeric;
    }
    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }
    public boolean isSymbolic() {
        return symbolic;
    }
    public void setSymbolic(boolean symbolic) {
        this.symbolic = symbolic;
    }
    public boolean isSpatial() {
        return spatial;
    }
    public void setSpatial(boolean spatial) {
        this.spatial = spatial;
    }
}
