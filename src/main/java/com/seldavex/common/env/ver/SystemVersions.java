package com.seldavex.common.env.ver;

import com.seldavex.common.env.VersionSuppliable;

/**
 * Versions of the operating system and the JVM, from the system properties.
 */
public final class SystemVersions {

	private SystemVersions() {
	}

	public static VersionSuppliable os() {
		return of("os.name", "os.version");
	}

	public static VersionSuppliable java() {
		return of("java.vendor", "java.version");
	}

	private static VersionSuppliable of(final String name, final String version) {
		return new VersionSuppliable() {
			@Override
			public String supply() {
				return System.getProperty(name) + " " + System.getProperty(version);
			}
		};
	}
}
