/*
 * Holds a span of time as amounts per Calendar field. It is built either from integers, through
 * the of factories and chainable setters, or from compact text such as "1d12H". The field map is
 * the whole state: equality, hashing, toString and get all read it. timeMillis turns the span into
 * milliseconds by adding each amount to a Calendar set to now, so the result depends on the
 * current date and time zone.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.MalformedParameterException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Period {

    /**
     * Maps a Calendar field constant to its amount; a unit with no entry counts as zero.
     */
    Map<Integer, Integer> timeUnitValues = new HashMap<Integer, Integer>();

    static int[] calendarUnits = { Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

    static String[] expressionUnits = { "y", "M", "w", "d", "H", "m", "s", "S", };

    /**
     * Lists the letters accepted by parse and the Calendar field each one fills. "M" is month and
     * "m" is minute, so case matters.
     */
    static final Map<String, Integer> TIME_UNIT_MAP = new HashMap<String, Integer>() {

        private static final long serialVersionUID = 1L;

        {
            put("y", Calendar.YEAR);
            put("M", Calendar.MONTH);
            put("w", Calendar.WEEK_OF_YEAR);
            put("d", Calendar.DAY_OF_YEAR);
            put("H", Calendar.HOUR_OF_DAY);
            put("m", Calendar.MINUTE);
            put("s", Calendar.SECOND);
            put("S", Calendar.MILLISECOND);
        }
    };

    final static Map<Integer, Long> TIME_MILLISEC_MAP = new HashMap<Integer, Long>() {

        private static final long serialVersionUID = 1L;

        {
            put(Calendar.DAY_OF_YEAR, DateUtils.MILISECONDS_FOR_A_DAY);
            put(Calendar.HOUR_OF_DAY, DateUtils.MILISECONDS_FOR_AN_HOUR);
            put(Calendar.MINUTE, DateUtils.MILISECONDS_FOR_A_MINUTE);
            put(Calendar.SECOND, DateUtils.MILISECONDS_FOR_A_SECOND);
            put(Calendar.MILLISECOND, 1L);

        }
    };

    private static final String AVAILABLE_PERIOD_FORMAT_CHARS = "yMwdHmsS";

    /**
     * Goes through the setters, so zero arguments leave no entry and of(0, 0, 0) equals create().
     */
    private Period(int years, int months, int days, int hours, int minutes, int seconds,
            int milliseconds) {
        this.years(years);
        this.months(months);
        this.days(days);
        this.hours(hours);
        this.minutes(minutes);
        this.seconds(seconds);
        this.milliseconds(milliseconds);
    }

    private Period(int years, int months, int days) {
        this(years, months, days, 0, 0, 0, 0);
    }

    private Period(int hours, int minutes, int seconds, int milliseconds) {
        this(0, 0, 0, hours, minutes, seconds, milliseconds);
    }

    private Period(String period) {
        parse(period);
    }

    private Period() {
    }

    public static Period of(int years, int months, int days, int hours, int minutes,
            int seconds,
            int milliseconds) {
        return new Period(years, months, days, hours, minutes, seconds, milliseconds);
    }

    public static Period of(int years, int months, int days) {
        return new Period(years, months, days);
    }

    public static Period of(int hours, int minutes, int seconds, int milliseconds) {
        return new Period(hours, minutes, seconds, milliseconds);
    }

    public static Period of(String period) {
        return new Period(period);
    }

    public static Period create() {
        return new Period();
    }

    public Period milliseconds(int milliseconds) {
        put(Calendar.MILLISECOND, milliseconds);
        return this;
    }

    public Period seconds(int seconds) {
        put(Calendar.SECOND, seconds);
        return this;
    }

    public Period minutes(int minutes) {
        put(Calendar.MINUTE, minutes);
        return this;
    }

    public Period hours(int hours) {
        put(Calendar.HOUR_OF_DAY, hours);
        return this;
    }

    public Period days(int days) {
        put(Calendar.DAY_OF_YEAR, days);
        return this;
    }

    public Period months(int months) {
        put(Calendar.MONTH, months);
        return this;
    }

    public Period years(int years) {
        put(Calendar.YEAR, years);
        return this;
    }

    /**
     * Returns null, not 0, for a unit that was never set or was set to zero through a setter.
     */
    public Integer get(int timeUnit) {
        if (timeUnitValues.containsKey(timeUnit))
            return timeUnitValues.get(timeUnit);
        return null;
    }

    /**
     * Zero is not stored, and a non-zero value replaces any earlier value for the same unit.
     */
    private void put(int unit, int value) {
        if (value == 0)
            return;
        timeUnitValues.put(unit, value);
    }

    /**
     * Reads the text left to right. Digits collect into value, and each unit letter stores the
     * collected number, so "1d12H" gives 1 for DAY_OF_YEAR and 12 for HOUR_OF_DAY. A later letter
     * for the same unit overwrites the earlier amount, and digits after the last letter are not
     * stored.
     */
    private void parse(String period) {

        StringBuilder value = new StringBuilder();
        String timeUnit = null;
        for (int i = 0; i < period.length(); i++) {

            char c = period.charAt(i);

            if (isDigit(c)) {
                value.append(c);

            } else {
                timeUnit = String.valueOf(c);

                // Any character that is neither a digit nor a listed letter is rejected, including
                // spaces and minus signs. Amounts in text form therefore can't be negative.
                if (!AVAILABLE_PERIOD_FORMAT_CHARS.contains(timeUnit)) {
                    throw new MalformedParameterException("Found Unknown Time Unit [" + timeUnit
                            + "]. Given Parameter was [" + period + "].Please Check Period Format.");
                }

                // Catches a letter with no digits before it, as in "d" or the second letter of
                // "1dH".
                if (value.toString().length() <= 0) {
                    throw new MalformedParameterException("Found Time Unit [" + timeUnit
                            + "] Without it's value. Given Parameter was [" + period
                            + "].Please Check Period Format.");
                }

                // Writes to the map directly instead of through put, so an explicit "0d" is kept
                // as a zero entry. A number too large for int makes Integer.valueOf throw
                // NumberFormatException.
                timeUnitValues.put(TIME_UNIT_MAP.get(timeUnit), Integer.valueOf(value.toString()));
                value = new StringBuilder();
                timeUnit = "";
            }

        }

    }

    /**
     * The pattern \d, used without flags, matches only ASCII 0-9, so value only ever holds text
     * that Integer.valueOf can read.
     */
    private boolean isDigit(char c) {
        return String.valueOf(c).matches("\\d");
    }

    @Override
    public String toString() {
        return this.timeUnitValues.toString();
    }

    /**
     * Two periods are equal only when they hold the same units with the same amounts. "1H" and
     * "60m" are not equal, even though they span the same time.
     */
    @Override
    public boolean equals(Object comparee) {
        if (comparee instanceof Period) {
            Period p = (Period) comparee;
            return this.timeUnitValues.equals(p.timeUnitValues);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.timeUnitValues.hashCode();
    }

    public long timeMillis() {
        long result = 0;

        // completion calendar with current date time
        // check it is possible.
        Set<Map.Entry<Integer, Integer>> set = this.timeUnitValues.entrySet();
        // Captured before the Calendar is created, so the result also includes any milliseconds
        // that pass between the two clock reads.
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();

        for (Map.Entry<Integer, Integer> entry : set) {

            Integer key = entry.getKey();
            Integer value = entry.getValue();
            // Calendar.add rolls larger fields as needed, and entries are added in the HashMap's
            // iteration order. When months are involved, the length added depends on today's date:
            // one month from January 15 adds 31 days.
            cal.add(key, value);

        }

        Date someTime = cal.getTime();

        // Gives the shifted time minus now. One day normally yields about 86,400,000, plus the
        // small gap between the two clock reads.
        result = someTime.getTime() - now;

        return result;
    }

}
