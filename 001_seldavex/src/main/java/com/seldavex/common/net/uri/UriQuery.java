package com.seldavex.common.net.uri;

import java.util.List;
import java.util.Map;

/**
 * Model class for QueryString or Parameters Part in URI.
 * <pre>
 * Example) /path/to/resource?<b>param1=value1&param2=value2</b>
 * </pre>
 */
public class UriQuery extends DelimitedElement<UriQuery>{

    public static final String QUERY_START_DELIMITER = "?";
    public static final String QUERY_PARAM_DELIMETER = "&";
    
    public UriQuery(String uri) {
        super(uri);
    }

    public UriQuery(Map<String, List<String>> query) {
        super(query);
    }

    public static UriQuery of(Map<String, List<String>> query) {
        return new UriQuery(query);
    }

    /**
     * Parses the string as the parameters themselves, without slice(); from() instead runs parse()
     * on a whole URI.
     */
    public static UriQuery of(String queryString) {
        UriQuery uriQuery = new UriQuery();
        uriQuery.parseParameter(queryString);
        return uriQuery;
    }

    /**
     * To slice the string of params.
     * @param uri
     * @return
     */
    @Override
    protected String slice(final String uri) {
        // Take from the first '?' delimiter up to the fragment or end of string
        String delim = startDelimiter();
        
        // The query starts at the first '?'; any later '?' stays inside it, so "a?b=1?c" gives
        // "b=1?c".
        int startIndex = uri.indexOf(delim);
        // With no '?', the query is empty rather than an error.
        if (startIndex < 0) return "";  // Normally there is no '?' character on Post method. 

        int endIndex = uri.length();
        // Uses the last '#'. Unencoded "/p#x?a=1" keeps endIndex at the length and gives "a=1".
        // Encoded "/p?a=1#f" gives "a=1".
        int fragmentIndex = uri.lastIndexOf("#");
        if(fragmentIndex > -1) {
            // When encoded, '#' always starts the fragment.
            // When not encoded, '#' ends the query only if it comes after '?';
            // otherwise it is part of the path.
            if(encoded) {
                // A '?' found only inside the fragment means there is no query.
                if(fragmentIndex < startIndex) return "";
                endIndex = fragmentIndex;
            } else {
                if(startIndex < fragmentIndex) endIndex = fragmentIndex;
            }
            
        }
        
        logger.trace("encoded : {}, uri: {}", encoded, uri);
        logger.trace("startIndex : {}, endIndex : {}, length: {}, fragmentIndex : {}",
                startIndex, endIndex, uri.length(), fragmentIndex);
        // The +1 skips the one-character '?' delimiter.
        final String paramString = uri.substring(startIndex + 1, endIndex);
        return paramString;
    }

    public UriQuery() {
        super();
    }

    public static UriQuery create() {
        return new UriQuery();
    }

    public static UriQuery from(String uri) {
        return from(uri, UrlCodec.getInstance());
    }
    
    public static UriQuery from(String uri, Codec codec) {
        return from(uri, codec, true);
    }

    /**
     * The two-argument from() passes encoded as true.
     */
    public static UriQuery from(String uri, Codec codec, boolean encoded) {
        UriQuery uriQuery = new UriQuery().codec(codec).encoded(encoded);
        uriQuery.parse(uri);
        return uriQuery;
    }

    @Override
    protected String startDelimiter() {
        return QUERY_START_DELIMITER;
    }

    @Override
    protected String paramDelimiter() {
        return QUERY_PARAM_DELIMETER;
    }

    @Override
    public String toString() {
        return toUriString();
    }
}
