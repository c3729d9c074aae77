/*
 * Validates that the text form of a value fully matches a regular expression and, optionally, is
 * shorter than a length limit. The self-referencing type parameter lets subclasses keep their own
 * type through the fluent setters regExp and shorterThan. valid compiles the expression on every
 * call, so regExp must be set beforehand, as Pattern.compile rejects null.
 */
package com.seldavex.common.util.validation.text;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.All;
import com.seldavex.common.util.validation.BaseValidation;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExp<T extends RegExp<T>> extends BaseValidation<T>
{
    String regExp;
    Pattern pattern;
    /**
     * Null means no length limit; when set, the limit is exclusive.
     */
    Integer shorterThan;

    public RegExp(String parameterName)
    {
        super(parameterName);
    }

    public static RegExp of(String parameterName, String regexp)
    {
        return new RegExp(parameterName).regExp( regexp );
    }

    public T regExp( String expected )
    {
        setRegExp( expected );
        return (T)this;
    }

    public Object getRegExp()
    {
        return regExp;
    }

    public void setRegExp(String regExp)
    {
        this.regExp = regExp;
    }

    public T shorterThan( int shorterThan )
    {
        setShorterThan( shorterThan );
        return (T)this;
    }

    public Integer getShorterThan()
    {
        return shorterThan;
    }

    public void setShorterThan(Integer shorterThan)
    {
        this.shorterThan = shorterThan;
    }


    @Override
    public boolean valid()
    {
        if( value == null )
        {
            return false;
        }

        this.assurePattern();

        Matcher matcher = matcher();

        boolean properLength = true;

        if(shorterThan != null)
        {
            // String.valueOf means non-string values are checked by their text; with shorterThan
            // 5, abcd of length 4 passes and abcde fails.
            properLength = String.valueOf(value).length() < shorterThan;
        }

        // matches requires the whole text to match, not just a substring, and both results are
        // computed before being combined.
        return All.isTrue( matcher.matches(), properLength );
    }

    protected void assurePattern()
    {
        pattern = Pattern.compile(regExp);
    }

    private Matcher matcher()
    {
        return pattern.matcher( String.valueOf(value) );
    }

    @Override
    protected Tracer<?> buildInvalidTracer()
    {
        return
            buildBaseTracer()
                .snapshots("regExp", regExp, "max-length", shorterThan)
                .message
                (
                    "Inspected value was expected"+(not?" not":"")+" to be matched with the given regexp. " +
                        "But it "+(not?"is":"is not")
                )
            ;
    }

    @Override
    public Map<String, Object> toMap()
    {
        Map<String, Object> map = super.toMap();
        map.put("matcher", regExp );
        return map;
    }

}
