/*
 * Message carrying a header map, a Serializable body and a failure flag.
 */
package com.seldavex.pdf.pg.lang;

import java.io.Serializable;
import java.util.Map;

public interface PgMessage<B extends Serializable> {
	public Map<String, Object> headers();
	public B body();
	public boolean isFailure();
}
