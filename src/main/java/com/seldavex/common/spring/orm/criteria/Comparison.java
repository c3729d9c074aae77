/*
 * Marker for leaf conditions; AnyLogicalNode.append routes these into its comparison list rather
 * than its children.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;

public interface Comparison<P extends Persistable> extends Criterial<P> {
	
}
