/*
 * Answers operating system questions by matching the os.name system property, and reads the line
 * separator with "\n" as the fallback; every method is static.
 */
package com.seldavex.common;

public final class SystemContext {
	
    public static String lineSeparator(){
    	return System.getProperty("line.separator", "\n");
    }

    private SystemContext() { }
	
	public static boolean isWindows () {
        return getOsName().startsWith("Windows");
    }
	
	public static boolean isLinux() {
        return (getOsName().indexOf("nux") >= 0);
    }
 
    public static boolean isMacOs() {
        return (getOsName().indexOf("Mac") >= 0)
        		|| (getOsName().indexOf("darwin") >= 0);
    }
    
    public static String getOsName() {
    	return System.getProperty("os.name");
    }
    
    /**
     * Only Linux and macOS count here, so any other Unix system returns false.
     */
    public static boolean isUnixFamily() {
    	return isLinux() || isMacOs();
    }
    
}
