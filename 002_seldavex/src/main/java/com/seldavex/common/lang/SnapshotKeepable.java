/*
 * Contract for keeping snapshot objects by key, finding one again and viewing them all as a map.
 */
package com.seldavex.common.lang;

import java.util.Map;

public interface SnapshotKeepable {
    Object addSnapshot(Object key, Object snapshot);

    Object findSnapshot(Object key);

    Map<Object, Object> snapshots();
}
