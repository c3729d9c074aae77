/*
 * Provides typed reads with defaults over a wrapped map. getString turns a present value into text
 * with String.valueOf, and the numeric and boolean getters parse that text with the matching
 * wrapper's valueOf. They fall back to the default when Is.empty reports the value empty. The map
 * is set through the constructor, of, the fluent map method or setMap; reading before any map is
 * set throws NullPointerException.
 */
package com.seldavex.common.util;

import java.util.Map;

public class MapProperties<K, V> {

    Map<K, V> map;

    public MapProperties(Map<K, V> map) {
        setMap(map);
    }

    public MapProperties() {}

    public static <K, V> MapProperties<K, V> create() {
        return new MapProperties<K, V>();
    }

    public static <K, V> MapProperties<K, V> of(Map<K, V> map) {
        return new MapProperties<K, V>(map);
    }

    public MapProperties<K, V> map(Map<K, V> map) {
        setMap(map);
        return this;
    }

    /**
     * @return the map
     */
    public Map<K, V> getMap() {
        return this.map;
    }

    /**
     * @param map
     *            the map to set
     */
    public void setMap(Map<K, V> map) {
        this.map = map;
    }

    /**
     * A missing key returns the default itself, e.g. default 5 gives 5.
     */
    public Boolean getBoolean(K key, Boolean defaultValue) {

        // Boolean.valueOf maps only "true", in any letter case, to true; text such as "yes" or "1"
        // yields false, not the default.
        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        return Boolean.valueOf(v);
    }

    public Byte getByte(K key, Byte defaultValue) {

        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        // Text that is not a number or lies outside -128..127, such as "200", throws
        // NumberFormatException instead of returning the default.
        return Byte.valueOf(v);
    }

    public Byte getShort(K key, Byte defaultValue) {

        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        return Byte.valueOf(v);
    }

    public Short getShort(K key, Short defaultValue) {

        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        return Short.valueOf(v);
    }

    public Long getLong(K key, Long defaultValue) {

        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        return Long.valueOf(v);
    }

    public Integer getInt(K key, Integer defaultValue) {

        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        // Integer.valueOf rejects "1.5" or " 7" with NumberFormatException; the default applies
        // only to empty values.
        return Integer.valueOf(v);
    }

    public Float getFloat(K key, Float defaultValue) {

        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        // Float.valueOf trims surrounding whitespace and accepts forms like "1e3" or "NaN".
        return Float.valueOf(v);
    }

    public Double getDouble(K key, Double defaultValue) {

        String v = getString(key, null);
        if (Is.empty(v)) {
            return defaultValue;
        }
        return Double.valueOf(v);
    }

    public String getString(K key, String defaultValue) {

        // A missing key and a key mapped to null both give null from Map.get; a non-string value
        // such as 42 becomes "42" before any parsing.
        V v = this.map.get(key);
        if (Is.empty(v)) {
            return defaultValue;
        }
        return String.valueOf(v);
    }

    public V get(K key, V defaultValue) {

        V v = this.map.get(key);
        // Unlike get(K), values judged empty by Is.empty are replaced with the default.
        if (Is.empty(v)) {
            return defaultValue;
        }
        return v;
    }

    public V get(K key) {

        // Returns the raw value, null for a missing key, with no emptiness check.
        return this.map.get(key);

    }

}
