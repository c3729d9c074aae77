package com.seldavex.common.util;

import java.io.Closeable;

import org.apache.commons.io.IOUtils;

/**
 * Closes resources in finally blocks: nulls are skipped and failures ignored, so it never throws.
 */
public final class Closer {

	private Closer() {
	}

	public static void close(Closeable... closeables) {
		closeQuietly(closeables);
	}

	public static void closeQuietly(Closeable... closeables) {
		if (closeables == null) {
			return;
		}
		for (Closeable closeable : closeables) {
			IOUtils.closeQuietly(closeable);
		}
	}
}
