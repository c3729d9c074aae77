/*
 * Holds parsed command-line input: keyword arguments in a map, positional values in a list, and
 * the raw argument array. Every lookup and insert goes through the same normalization (add a
 * leading hyphen if missing, then upper-case), so "v", "-v" and "-V" all reach one map entry.
 */
package com.seldavex.common.cli;

import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {
    /**
     * Keys are stored hyphen-prefixed and upper-cased, for example "-F".
     */
    Map<String, String> argumentMap = new HashMap<String, String>();
    List<String> unnamedList = new ArrayList<String>();

    String[] args;

    public Arguments(String[] args) {
        this.args = args;
    }

    public Arguments() {
    }

    private Map<String, String> getArgumentMap() {
        return argumentMap;
    }

    private void setArgumentMap(Map<String, String> argumentMap) {
        this.argumentMap = argumentMap;
    }
    
    public List<String> getUnnamedList() {
        return unnamedList;
    }

    public void setUnnamedList(List<String> unnamedList) {
        this.unnamedList = unnamedList;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public String findArgumentValue(String acronymKey) {
        acronymKey = assureHyphen(acronymKey);
        return getArgumentMap().get(acronymKey.toUpperCase());
    }

    /**
     * Adds "-" only when it is missing. It reads charAt(0), so an empty key throws
     * StringIndexOutOfBoundsException.
     */
    private String assureHyphen(String acronymKey) {
        if (acronymKey.charAt(0) != '-')
            acronymKey = "-" + acronymKey;
        return acronymKey;
    }

    public boolean containsArgument(String acronymKey) {
        acronymKey = assureHyphen(acronymKey);
        return getArgumentMap().containsKey(acronymKey.toUpperCase());
    }

    /**
     * Stores the value under the normalized key, so a repeated key replaces the earlier value. It
     * returns this so calls can be chained.
     */
    public Arguments argument(String acronymKey, String value) {
        acronymKey = assureHyphen(acronymKey);
        getArgumentMap().put(acronymKey.toUpperCase(), value);
        return this;
    }
    
    public Arguments unnamedValue(String value){
        getUnnamedList().add(value);
        return this;
    }
    
    @Override
    public String toString() {
        // If building the map description throws anything, the method falls back to the plain text
        // "Arguments".
        try {
            return Plural.asMap("argument-map", this.argumentMap, 
                    "standalones-list", this.unnamedList, "args", Plural.asList(this.getArgs())).toString();
        } catch (Exception e) {
        }
        return "Arguments";
    }
}
