/*
 * Contract for objects that can be asked to shut down.
 */
package com.seldavex.common.lang;

public interface GracefullyShutdownable {
	public void shutdown();
}
