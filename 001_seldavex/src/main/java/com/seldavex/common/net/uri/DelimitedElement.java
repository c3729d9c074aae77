/*
 * Base class for URI parts made of delimited key=value parameters, such as a query; subclasses
 * supply the start delimiter, the parameter delimiter and slice, which cuts the parameter text out
 * of a full URI. Parsing runs parse, slice, parseParameter, toMap, then parseStandardParam for
 * each token, decoding keys and values with the element's codec and collecting tokens without '='
 * into standalones. Rendering goes the other way in toUriString, encoding every pair and
 * standalone. The parameter map and the standalone list are the shared state; equals and hashCode
 * are both derived from the rendered string.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DelimitedElement<T extends DelimitedElement<T>>
        implements UriElement {
    protected static final Logger logger = LoggerFactory.getLogger(DelimitedElement.class);
    protected Codec codec;

    boolean encoded = true;

    /**
     * Insertion-ordered, so rendering reproduces the order in which keys first appeared; each key
     * maps to all of its values.
     */
    Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
    List<String> standalones = new ArrayList<String>();

    String uri;

    protected DelimitedElement() {
    }

    public DelimitedElement(Map<String, List<String>> parameters) {
        setParameters(parameters);
    }

    protected abstract String startDelimiter();

    protected abstract String paramDelimiter();

    protected DelimitedElement(String uri) {
        this.setUri(uri);
    }

    /**
     * Replaces the whole parameter map and the standalones.
     */
    public void parseParameter(String paramString) {
        // Must run before toMap, because parsing appends new standalones directly to this field
        // while the map is built separately; clearing afterwards would drop them.
        standalones.clear();
        this.setParameters(toMap(paramString, paramDelimiter()));
    }

    protected abstract String slice(String uri);

    @Override
    public void parse(String uri) {
        if (Is.empty(uri)) return;

        String paramString = slice(uri);
        parseParameter(paramString);
    }

    /**
     * Lazily stores UrlCodec on the element, so after the first decode getCodec no longer returns
     * null.
     */
    protected Codec findCodec() {
        if (codec == null) {
            codec = UrlCodec.getInstance();
        }
        return codec;
    }

    protected Map<String, List<String>> toMap(String paramString, String paramDelimiter) {


        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        String[] split = StringUtils.split(paramString, paramDelimiter);
        // An empty or unsplittable string yields an empty map, which then replaces the current
        // parameters.
        if (split == null || split.length == 0) return result;
        for (int i = 0; i < split.length; i++) {
            parseStandardParam(result, split[i]);
        }
        return result;
    }

    private void parseStandardParam(Map<String, List<String>> result, String param) {

        // Drops exactly one leading character, so with a start delimiter of "?" the token "?a=1"
        // becomes "a=1".
        if (param.startsWith(startDelimiter())) {
            param = param.substring(1);
        }

        // The split is at the first '=', so "a=b=c" gives a -> [b=c]. A token without a value is
        // kept as a standalone.
        String[] paramToken = StringUtils.split(param, "=", 2);

        String key = findCodec().decode(paramToken[0]);
        String value = null;

        if (paramToken.length == 2) {
            value = paramToken[1];
            value = findCodec().decode(value);

            // Repeated keys accumulate, so "a=1" and "a=2" give a -> [1, 2]; an existing empty
            // list is replaced rather than reused.
            List<String> valueList = result.get(key);
            if (Is.empty(valueList)) {
                valueList = new ArrayList<String>();
                result.put(key, valueList);
            }
            valueList.add(value);
        } else {
            // tokens without '=' are kept as standalone parameters
            standalones.add(key);
        }
    }

    public T parameters(String... keyValuePairs) {
        Map<String, String> map = Plural.asMap(keyValuePairs);
        if (Is.notEmpty(map)) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                parameter(key, map.get(key));
            }
        }
        return (T) this;
    }

    /**
     * Map.putAll replaces the list of any key already present and stores the caller's list
     * objects, so later additions to those keys also change the caller's lists.
     */
    public T parameters(Map<String, List<String>> map) {
        getParameters().putAll(map);
        return (T) this;
    }

    public T parameter(String key, String... values) {
        addValues(key, Plural.asList(values));
        return (T) this;
    }

    public T parameter(String key, List<String> values) {
        addValues(key, values);
        return (T) this;
    }

    public T codec(Codec codec) {
        this.setCodec(codec);
        return (T) this;
    }

    @Override
    public Codec codec() {
        return codec == null ? UrlCodec.getInstance() : codec;
    }

    public List<String> addValues(String key, Collection<String> values) {
        List<String> result = assureValues(key);
        result.addAll(values);
        return result;
    }

    public List<String> addValue(String key, String value) {
        return addValues(key, Plural.asList(new String[]{value}));
    }

    /**
     * Creates and registers a new list when the key is missing or its list is empty, so callers
     * can always append to the result.
     */
    private List<String> assureValues(String key) {
        List<String> values = getValues(key);
        if (Is.empty(values)) {
            values = new ArrayList<String>();
            parameters.put(key, values);
        }
        return values;
    }

    public String getValue(String key) {
        List<String> values = getValues(key);
        if (Is.empty(values)) return null;

        return values.get(0);
    }

    public List<String> getValues(String key) {
        return parameters.get(key);
    }

    public Map<String, List<String>> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, List<String>> parameters) {
        this.parameters = parameters;
    }

    public T encoded(boolean encoded) {
        this.setEncoded(encoded);
        return (T) this;
    }

    public boolean isEncoded() {
        return encoded;
    }

    public void setEncoded(boolean encoded) {
        this.encoded = encoded;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Codec getCodec() {
        return codec;
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    /**
     * Always encodes with UrlCodec, not the codec set on the element, so parsing and rendering can
     * use different codecs.
     */
    public String toUriString() {
        return toUriString(UrlCodec.getInstance());
    }

    @Override
    public String toUriString(Codec codec) {
        
        Words result = Words.create();

        // When there are neither parameters nor standalones, result holds no items and no prefix,
        // so the method returns an empty string.
        if (Any.isNotEmpty(parameters, standalones)) {
            Words cat = Words.of(paramDelimiter()).prefix(startDelimiter());

            if (Is.notEmpty(parameters)) {
                Set<String> keys = parameters.keySet();
                for (String key : keys) {
                    List<String> values = parameters.get(key);

                    for (String value : values) {
                        // Words.combine skips the pair when the encoded key or value is null or
                        // empty, so a key with an empty value disappears from the output.
                        cat.combine("=", codec.encode(key), codec.encode(value));
                    }
                }
            }

            // Standalones are written after all pairs, so input "x&a=1", with "&" as the
            // delimiter, renders as "a=1&x".
            if (Is.notEmpty(standalones)) {
                for (String word : standalones) {
                    cat.word(codec.encode(word));
                }
            }
            result.word(cat.toString());
        }

        return result.toString();
    }
    
    @Override
    public boolean equals(Object obj) {
    	// Equality is based on the UrlCodec rendering, so elements of different subclasses compare
    	// equal when their rendered strings are equal.
    	if(obj instanceof DelimitedElement) {
    		DelimitedElement<?> another = (DelimitedElement<?>)obj;
    		return All.isEqualPairs(true, toUriString(), another.toUriString());
    	}
    	return false;
    }

    @Override
    public int hashCode() {
    	String s = toUriString();
    	return s == null ? 0 : s.hashCode();
    }

}
