/*
 * Wraps any Map and forwards the standard Map operations to it, adding fluent entry methods, typed
 * getters that convert stored values with a fallback, and a callback loop over entries. The
 * ignoreNullValue flag, off until set, is shared by entry, both entries forms and putAll, which
 * skip null values when it is on; put goes straight to the wrapped map and still stores nulls. No
 * copy is made, so changes through either the FluentMap or the wrapped map are seen by both.
 */
package com.seldavex.common.util.collection;

import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 Other Features
 <ul>
 <li>자동변환 지원 - getInt() 등 호출 시 자동으로 값 변환하여 반환</li>
 <li>Null 필터기능 - entry(), entries() 호출 시 NULL값 추가하지 않도록 설정</li>
 <li>Iteration 지원 - 내부 Map 처리 시 유용한 Iteration을 지원 (Internal Iterator 참조)</li>
 </ul>
 */
public class FluentMap <KEY, VALUE> implements Map<KEY, VALUE>, Serializable {
    /**
     * Used only by foreach to record handler exceptions at debug level.
     */
    final static Logger logger = LoggerFactory.getLogger(FluentMap.class);
    /**
     FluentMap의 실제 구현을 담당하는 Map 객체
     */
    Map<KEY, VALUE> map;

    /**
     Map 컬렉션 처리를 위한 기본값 설정값
     */
    boolean ignoreNullValue;

    /**
     * Keeps the given map by reference; serializing a FluentMap also needs that map to be
     * serializable.
     */
    public FluentMap (Map<KEY, VALUE> map) {
        setMap(map);
    }

    public static <KEY, VALUE> FluentMap<KEY, VALUE> create() {
        // Backed by a HashMap, so iteration order is not insertion order.
        return new FluentMap<>(new HashMap<>());
    }

    public static <KEY, VALUE> FluentMap<KEY, VALUE> of(Map<KEY, VALUE> map) {
        return new FluentMap<>(map);
    }

    /*
    Getter / Setters
     */
    public Map <KEY, VALUE> getMap () {
        return map;
    }

    public void setMap (Map <KEY, VALUE> map) {
        this.map = map;
    }

    /*
        Control of Null Values
     */

    public FluentMap <KEY, VALUE> ignoreNullValue() {
        setIgnoreNullValue(true);
        return this;
    }

    public boolean isIgnoreNullValue() {
        return ignoreNullValue;
    }

    public void setIgnoreNullValue(boolean ignoreNullValue) {
        this.ignoreNullValue = ignoreNullValue;
    }

    /*
        Map Implements
     */

    /*
    모든 요소를 포함하도록 래핑된 Map에 위임
    */

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    /*
    Auto Casting get() Methods
     */
    @Override
    public VALUE get(Object key) {
        return map.get(key);
    }

    /**
     * The cast is unchecked and erased, so a value of another type only fails with
     * ClassCastException where the caller assigns the result.
     */
    public <T> T get(KEY key, T defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        return (T) value;
    }


    public Byte getByte(KEY key, Byte defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            // Converts through the value's text; for example an Integer 300 becomes "300", which
            // is out of byte range, so NumberFormatException yields the default.
            return Byte.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Short getShort(KEY key, Short defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            return Short.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Character getChar(KEY key, Character defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            // Only a one-character text becomes a Character; "ab" or a stored Integer 12 returns
            // the default.
            if (String.valueOf(value).length() != 1) return defaultValue;
            return String.valueOf(value).charAt(0);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Integer getInt(KEY key, Integer defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            // A stored Long 42 gives 42, while "4.2" or a value above Integer.MAX_VALUE fails
            // parsing and returns the default.
            return Integer.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Long getLong(KEY key, Long defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            return Long.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Float getFloat(KEY key, Float defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            return Float.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Double getDouble(KEY key, Double defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Boolean getBoolean(KEY key, Boolean defaultValue) {
        VALUE value = get(key);
        if (Is.empty(value)) return defaultValue;
        try {
            // Boolean.valueOf does not throw; text equal to "true" in any letter case gives true,
            // and anything else, such as "yes", gives false rather than the default.
            return Boolean.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    /*--자동 캐스팅 get --*/
    public Map <VALUE, KEY> reverse() {
        // When several keys share a value, the key iterated last wins, and the result is a new
        // HashMap detached from this map.
        HashMap<VALUE,KEY> rev = new HashMap<>();
        for(Entry<KEY, VALUE> entry: map.entrySet())
            rev.put(entry.getValue(),entry.getKey());
        return rev;
    }

    @Override
    public VALUE put(KEY key, VALUE value) {
        // Stores nulls regardless of ignoreNullValue; entry and putAll are the paths that filter
        // them.
        return map.put(key, value);
    }

    @Override
    public VALUE remove(Object key) {
        return map.remove(key);
    }

    /**
     <b>Builder</b><br>
     Fluent Style
     @return {@link FluentMap} 현재 객체
     */
    public FluentMap <KEY, VALUE> entry(KEY key, VALUE value) {
        if(ignoreable(value)) return this;
        put(key, value);
        return this;
    }

    /**
     put할 값이 Null인 여부에 따라 null일 시 Ignore인지 확인
     @return boolean
     */
    private boolean ignoreable(VALUE value) {
        return ignoreNullValue ? value == null : false;
    }

    public FluentMap <KEY, VALUE> entries(Object... keyValues) {
        if(keyValues == null || keyValues.length == 0){
            return this;
        }
        // Odd-length input makes Plural.asMap throw ObjectMisuseException before anything is
        // added; with the flag on, entries("a", 1, "b", null) adds only a. The LinkedHashMap keeps
        // the pairs in argument order when they are put.
        Map<KEY, VALUE> map = Plural.asMap(ignoreNullValue, new LinkedHashMap<>(), keyValues);
        this.putAll(map);
        return this;
    }

    public FluentMap <KEY, VALUE> discard() {
        this.clear();
        return this;
    }

    public FluentMap <KEY, VALUE> entries(Map<? extends KEY, ? extends VALUE> map) {
        this.putAll(map);
        return this;
    }

    /*--위임 한번더 시작--*/
    @Override
    public void putAll(Map<? extends KEY, ? extends VALUE> map) {
        // Returns early when Is.empty reports the source empty, leaving the wrapped map untouched.
        if (Is.empty(map)) return;
        Set<? extends Entry<? extends KEY, ? extends VALUE>> entries = map.entrySet();
        for (Entry<? extends KEY, ? extends VALUE> entry: entries) {
            VALUE value = entry.getValue();
            // Null값을 Ignore할 설정이 되어 있는 경우 값이 null이면 집어넣지 않음.
            if (ignoreNullValue && value == null) continue;
            this.map.put(entry.getKey(), value);
        }
    }

    @Override public void clear() {
        map.clear();
    }

    @Override public Set <KEY> keySet() {
        // Returns the wrapped map's live view, as do values and entrySet below, so removals
        // through these views change the backing map directly.
        return map.keySet();
    }

    @Override public Collection <VALUE> values() {
        return map.values();
    }

    @Override public Set <Map.Entry <KEY, VALUE>> entrySet() {
        return map.entrySet();
    }
    /*--모두 위임 끝--*/

    /*
    Overriding Object methods
     */

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Delegating compares the wrapped map's entries with obj, so a FluentMap equals a plain
        // Map with the same entries, and hashCode matches that map's.
        return map.equals(obj);
    }

    @Override
    public String toString() {
        return map.toString();
    }

    /*
    Internal Iterators
     */

    /**
     FluentMap 내부 Map Entry에 대한 foreach 구현.
     {@link Handleable} 인터페이스를 구현한 익명 객체로 간단한 디자인 패턴을 적용함.
     @param handleable 구현된 이터레이션 내부 처리 객체
     @return {@link FluentMap} 현재 객체
     */
    public FluentMap <KEY, VALUE> foreach(Handleable<Map.Entry <KEY, VALUE>> handleable){
        Set<Map.Entry <KEY, VALUE>> entries = map.entrySet();
        for (Map.Entry <KEY, VALUE> entry : entries) {
            try {
                // A handler exception is logged and the loop moves on to the next entry, so one
                // failing entry neither stops iteration nor reaches the caller.
                handleable.handle(entry);
            } catch (Exception e) {
                logger.debug("Exception occured during iterating inner map", e);
            }
        }
        return this;
    }

}
