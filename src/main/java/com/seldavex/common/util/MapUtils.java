/*
 * Flattens a map into text in the map's iteration order, writing each entry as delimiter, key,
 * separator and value. Nested map values are rendered recursively with the same delimiters.
 */
package com.seldavex.common.util;

import com.seldavex.common.SystemContext;

import java.util.Map;
import java.util.Set;

public class MapUtils {

    public static String stringify(Map<?, ?> map) {

        return stringify(map, SystemContext.lineSeparator(), " : ");
    }

    public static String stringify(Map<?, ?> map, String entryDelimiter, String keyValueDelimiter) {

        // A null or empty map gives null, not "", so a nested empty map appears as the text
        // "null".
        if (null == map || map.isEmpty()) {
            return null;
        }

        StringBuilder message = new StringBuilder();
        Set<?> entries = map.entrySet();
        for (Object e : entries) {
            Map.Entry<?, ?> next = Map.Entry.class.cast(e);
            Object key = next.getKey();
            Object value = next.getValue();
            if (value instanceof Map) {
                value = stringify((Map<?, ?>) value, entryDelimiter, keyValueDelimiter);
            }
            // The delimiter precedes every entry, so {a=1} with ", " and "=" yields ", a=1".
            message.append(entryDelimiter).append(key).append(keyValueDelimiter).append(value);
        }
        return message.toString();
    }

}
