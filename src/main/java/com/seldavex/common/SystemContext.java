/*
 * Static helpers that read JVM system properties to report the operating system, standard
 * directories, the encoding, the Java version and the path separators.
 */
package com.seldavex.common;

import java.io.File;

public final class SystemContext {
	private SystemContext() {}
	
	public static String lineSeparator() {
		return System.getProperty("line.separator", "\n");
	}

	public static boolean isWindows() {
		// A prefix match, so any OS name that begins with "Windows" counts.
		return getOsName().startsWith("Windows");
	}
	
	public static boolean isLinux() {
		// A substring test for "nux", which matches names such as "Linux".
		return getOsName().indexOf("nux") >= 0;
	}
	
	public static boolean isMacOs() {
		// Either "Mac" or a lower-case "darwin" anywhere in the OS name counts as macOS.
		return getOsName().indexOf("Mac") >= 0 || getOsName().indexOf("darwin") >= 0;
	}
	
	public static String getOsName() {
		return System.getProperty("os.name");
	}
	
	public static boolean isUnixFamily() {
		// Only Linux and macOS count as the Unix family here; other Unix names are not matched.
		return isLinux() || isMacOs(); 
	}
	
	public static String tempDir() {
		return System.getProperty("java.io.tmpdir");
	}
	
	public static String userDir() {
		return System.getProperty("user.dir");
	}
	
	public static String userHome() {
		return System.getProperty("user.home");
	}
	
	public static Double jvmVersion() {
		// Parses java.specification.version as a double; for example, "1.8" gives 1.8 and "17"
		// gives 17.0.
		return Double.parseDouble(System.getProperty("java.specification.version").toString());
	}
	
	public static String getEncoding() {
		return System.getProperty("file.encoding", "utf-8");
	}

	public static String pathSeparator() {
		return File.pathSeparator; // ':' in Unix, ';' in Windows
	}

	public static String fileSeparator() {
		return File.separator;  // '/' in Unix, '\' in Windows
	}
}
