/*
 * Represents a point in time built from calendar fields with a one-based month, or parsed from
 * text, and formats itself back through DateUtils; every constructor ends by replacing the time
 * that Date starts with.
 */
package com.seldavex.common.util.time;

import com.seldavex.common.util.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class HumanDate extends Date
{

  /**
   * Milliseconds follow a colon here, not a dot, so text parsed by from(String) must also use a
   * colon before them.
   */
  public static final String DATE_FORMAT_YYYYMMDDHHMMSSMS = "yyyy-MM-dd HH:mm:ss:SSS";
  
  public HumanDate(int year, int month, int date)
  {
    this(year, month, date, 0, 0, 0, 0);
  }

  public HumanDate(int year, int month, int date, int hour, int minute, int second, int millisecond)
  {
    Calendar now = Calendar.getInstance();
    // Calendar months start at zero, so month 1 becomes Calendar's January; this call leaves the
    // milliseconds of the current time in place, hence the next line.
    now.set(year, month - 1, date, hour, minute, second);
    now.set(Calendar.MILLISECOND, millisecond);
    setTime( now.getTimeInMillis() );
  }
  
  public HumanDate(String date, String dateFormat)throws ParseException
  {
    parse(date, dateFormat);
  }
  
  private void parse(String date, String dateFormat) throws ParseException
  {
    setTime( DateUtils.parse(date, dateFormat).getTime() );
  }

  public static HumanDate of(int year, int month, int date)
  {
   return new HumanDate(year, month, date);
  }

  public static HumanDate of(int year, int month, int date, int hour, int minute, int second, int milisecond)
  {
   return new HumanDate(year, month, date, hour, minute, second, milisecond);
  }
  
  public static HumanDate from(String date) throws ParseException
  {
    return from(date, DATE_FORMAT_YYYYMMDDHHMMSSMS);
  }
  
  public static HumanDate from(String date, String dateFormat) throws ParseException
  {
    return new HumanDate(date, dateFormat);
  }
  
  public String format(String dateFormat)
  {
    return DateUtils.format(this, dateFormat);
  }
  

}
