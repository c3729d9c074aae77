/*
 * Reads values out of an object graph by following a dot-separated path one segment at a time.
 * value splits the path, extractValue walks it recursively, and extractAtomicValue chooses how to
 * read each segment. A segment in brackets indexes a List, a segment starting with '#' looks up a
 * Map key, and any other segment goes through ReflectionUtils.getValue. A null at any step ends
 * the walk with null. The silent flag governs only the reflective read; a bracket or '#' segment
 * applied to a non-empty object of the wrong type throws whatever silent is.
 */
package com.seldavex.common.entity;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.Plural;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityExplorer {
	 static final Logger logger = LoggerFactory.getLogger(EntityExplorer.class);

    private final Object entity;

    /**
     * If silent is true, getter method invocation error will be ignored. If you want to validate each
     * property of the entity be valid, set it false.
     */
    boolean silent = true;

    public EntityExplorer(Object entity) {
        this.entity = entity;
    }

    public static EntityExplorer of(Object entity) {
        return new EntityExplorer(entity);
    }

    /**
     * Splits on literal dots, since the regex [.] matches only '.', so 'orders.[0].#sku' gives
     * three segments: the orders property, list index 0, then map key sku. An index must be its
     * own segment, because 'orders[0]' goes to reflection as one name. String.split drops trailing
     * empty strings, so 'a.b.' resolves like 'a.b'. The cast to T is unchecked, so a wrong type
     * shows up as a ClassCastException at the caller.
     */
    public <T> T value(String propertyPath) {
        if (Is.empty(propertyPath)) return null;
        List<String> properties = Plural.asList(propertyPath.split("[.]"));

        return (T) extractValue(entity, properties);
    }

    /**
     * Returns a new mutable HashMap keyed by each path exactly as given. Paths that resolve to
     * nothing still appear, mapped to null, and a repeated path overwrites its own entry.
     */
    public Map<String, Object> asMap(String... propertyPaths) {
        Map<String, Object> map = new HashMap<>();

        if (Is.emptyArray(propertyPaths)) {
            return map;
        }

        for (String propertyPath : propertyPaths) {
            map.put(propertyPath, value(propertyPath));
        }

        return map;
    }


    /**
     * @param properties property names of a dot separated path, in order.
     *             (ex: wiaModel.broadcast.broadcastCycle)
     * @return the value at the end of the path, or null as soon as a step yields null.
     */
    private Object extractValue(Object entity, List<String> properties) {
        if (Any.isEmpty(entity, properties)) {
            return null;
        }

        String property = properties.get(0);
        Object value = extractAtomicValue(entity, property);

        // Recurses on a subList view of the remaining segments, so no list is copied. The walk
        // ends when a step yields null or when the last segment has been read.
        if (value != null && properties.size() != 1) {
            return extractValue(value, properties.subList(1, properties.size()));
        } else {
            return value;
        }
    }

    private Object extractAtomicValue(Object entity, String atomicProperty) {
        Object value = null;

        // The bracket test runs before the '#' test, so '#[0]' is a map lookup of key "[0]", while
        // '[0]' is a list index.
        if (atomicProperty.startsWith("[") && atomicProperty.endsWith("]")) {
            value = extractValueFromList(entity, atomicProperty);
        } else if (atomicProperty.startsWith("#")) {
            value = extractValueFromMap(entity, atomicProperty);
        } else {
            try {
                value = ReflectionUtils.getValue(entity, atomicProperty);
            } catch (Throwable e){
                // In silent mode, the default, a failing getter is logged at debug level and the
                // segment reads as null, exactly like a property whose value is null. Errors take
                // the Tracer branch along with checked exceptions.
                if (!silent) {
                    // Unchecked exceptions are rethrown as they are; checked ones are wrapped.
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    Tracer.of(e).snapshots("entity", entity, "property", atomicProperty)
                            .message("Could not get value using getter method.")
                            .fire(new InvalidArgumentException());
                } else {
                    logger.debug("Could not get property value", e);
                }
            }
        }

        return value;

    }

    private Object extractValueFromMap(Object entity, String property) {
        if (Is.empty(entity)) return null;

        if (entity instanceof Map) {
            Map<String, ?> map = (Map<String, ?>) entity;
            // Drops the leading '#', so '#sku' looks up the String key "sku"; a map keyed by
            // Integer will not match it.
            return map.get(property.substring(1));
        } else {
            throw Tracer.create().code().invalid().type().error().end()
                    .snapshots("object-type", entity.getClass().getName(), "property", property)
                    .message("Given property represents 'Map' but actual object is not an instance of 'Map'")
                    .error(new MalformedParameterException());
        }

    }

    private Object extractValueFromList(Object listObject, String property) {
        if (Is.empty(listObject)) return null;

        if (listObject instanceof List) {
            // '[12]' becomes "12" and then 12. '[]' or '[ 1]' make Integer.valueOf throw
            // NumberFormatException, which lies outside the try in extractAtomicValue and so is
            // not silenced.
            String indexValue = property.substring(1, property.length() - 1);
            Integer index = Integer.valueOf(indexValue);

            if (index == null) {
                return null;
            } else {
                List<?> list = (List<?>) listObject;
                // An out-of-range index reads as null instead of throwing: '[-1]', or '[3]' on a
                // three-element list, both give null.
                if (index > -1 && index < list.size()) {
                    return list.get(index);
                } else {
                    return null;
                }
            }

        } else {
            throw Tracer.create().code().invalid().type().error().end()
                    .snapshots("object-type", listObject.getClass().getName(), "property", property)
                    .message("Given property represents 'List' but actual object is not an instance of 'List'")
                    .error(new MalformedParameterException());
        }
    }



}
