package com.seldavex.common.format;

/**
 * Tell the reference breaker to render down all values
 */
public interface Jsonizable {
}
