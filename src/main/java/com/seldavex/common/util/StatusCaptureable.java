/*
 * Declares one method, capture, which returns a map of keys to values.
 */
package com.seldavex.common.util;

import java.util.Map;

public interface StatusCaptureable<K,V> {

	public Map<K, V> capture();
	
}
