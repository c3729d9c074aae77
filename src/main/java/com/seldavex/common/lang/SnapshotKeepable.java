/*
 * Declares a self-typed store of key-value snapshots whose adding methods return the implementing
 * type.
 */
package com.seldavex.common.lang;

import java.util.Map;

public interface SnapshotKeepable<T extends SnapshotKeepable <T>> {
	
	public T snapshot(Map <Object, Object> snapshots);
	public T snapshot(Object key, Object value);
	public Object findSnapshot (Object key);
	public Map<Object, Object> snapshots();
	
}
