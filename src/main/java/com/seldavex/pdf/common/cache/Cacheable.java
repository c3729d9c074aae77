/*
 * Marks serializable objects that have their own cache directory.
 */
package com.seldavex.pdf.common.cache;

import java.io.File;
import java.io.Serializable;

public interface Cacheable extends Serializable {
	public File cacheLocation();
}
