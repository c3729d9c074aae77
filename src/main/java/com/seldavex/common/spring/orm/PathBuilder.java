/*
 * Maps an entity of type T to a File path.
 */
package com.seldavex.common.spring.orm;

import java.io.File;

public interface PathBuilder<T> {
	File path(T entity);
}
