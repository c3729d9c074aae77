package com.seldavex.common;

import java.io.File;

/**
 * Holds static accessors only; the private constructor prevents instances.
 */
public final class SystemContext {

	private SystemContext() {}

	public static String lineSeparator() {
		return System.getProperty("line.separator", "\n");
	}

	/**
	 * Check the OS info from system variables.
	 * @return whether the current OS is windows or not.
	 */
	public static boolean isWindows() {
		// A case-sensitive prefix match on os.name.
		return getOsName().startsWith("Windows");
	}

	/**
	 * Check the OS info from system variables.
	 * @return whether the current OS is linux or not.
	 */
	public static boolean isLinux() {
		// The "nux" substring matches "Linux"; the match is case-sensitive.
		return getOsName().indexOf("nux") >= 0;
	}
	public static boolean isMacOs() {
		// Matches either "Mac" or lower-case "darwin" in os.name.
		return getOsName().indexOf("Mac") >= 0 || getOsName().indexOf("darwin") >= 0;
	}

	public static String getOsName() {
		return System.getProperty("os.name");
	}

	public static boolean isUnixFamily() {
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

	public static Double jvmVersion()  {
		// Parses the spec version, so "1.8" gives 1.8 and "17" gives 17.0.
		return Double.parseDouble(System.getProperty("java.vm.specification.version").toString());
	}

	public static String getEncoding() {
		// Uses "utf-8" only when file.encoding is absent.
		return System.getProperty("file.encoding", "utf-8");
	}

	public static String pathSeparator() {
		return File.pathSeparator;
	}

	public static String fileSeparator() {
		return File.separator;
	}

}
