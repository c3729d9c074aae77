/*
 * Builds SQL timestamps from the current system calendar and formats times as text: a compact
 * digits-only marker of now, and an elapsed duration split into days, hours, minutes, seconds and
 * millis.
 */
package com.seldavex.pdf.pg.util;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class Timestamps {

	private static final long MILLIS_AN_HOUR = TimeUnit.HOURS.toMillis( 1 );
	
	private static final long MILLIS_A_DAY = TimeUnit.DAYS.toMillis( 1 );

	public static Timestamp now() {
		return of(Calendar.getInstance());
	}
	
	/**
	 * Current time as yyyyMMddHHmmssSSS.
	 */
	public static String marker() {
		return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%1$tL", now());
	}
	
	public static Timestamp of(Calendar calendar) {
		// A null calendar yields null instead of throwing.
		return null == calendar ? null : new Timestamp(calendar.getTimeInMillis());
	}

	/**
	 * Formats an elapsed time in milliseconds as days, hours, minutes, seconds and millis.
	 */
	public static String elapsed( long elapsed ) {
		long day = elapsed / MILLIS_A_DAY;
		// Hours are what remains after whole days, e.g. 90000000 ms gives day 1, then (90000000 -
		// 86400000) / 3600000 = 1 hour.
		long hour = ( elapsed - ( day * MILLIS_A_DAY ) ) / MILLIS_AN_HOUR;
		// Minutes come from modulo 60, while seconds and millis come from formatting elapsed as an
		// epoch-millis date with %tS and %tL.
		return String.format( "%1$3dday(s) %3$02d:%4$02d:%2$tS.%2$tL (%2$sms)", day, elapsed, hour, TimeUnit.MILLISECONDS.toMinutes( elapsed ) % 60 );
	}
	
	private Timestamps() {
	}
}
