/*
 * Shared constants: a profile name, a default byte buffer length, a sharing channel key and
 * millisecond durations built from one another.
 */
package com.seldavex.common;

public class SeldavexConstants {


	public static final String PROFILE_DISTRIBUTION = "distribution";

	public static final int DEFAULT_LENGTH_BYTE_BUFFER = 8192;
	
	public static final String SHARE_VIA_EMAIL = "email";
	
	public static final long TIME_IN_MILLIS_SECOND = 1000;
	/**
	 * Each unit is built from the one before it; for example, a day is 24*60*60*1000 = 86,400,000
	 * ms.
	 */
	public static final long TIME_IN_MILLIS_MINUTE = 60*TIME_IN_MILLIS_SECOND;
	public static final long TIME_IN_MILLIS_HOUR = 60*TIME_IN_MILLIS_MINUTE;
	public static final long TIME_IN_MILLIS_DAY = 24*TIME_IN_MILLIS_HOUR;
	public static final long TIME_IN_MILLIS_WEEK = 7*TIME_IN_MILLIS_DAY;

}
