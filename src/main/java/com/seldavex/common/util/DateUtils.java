package com.seldavex.common.util;

import com.seldavex.common.err.EssentialInfoOmittedException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Date/Time 관련 API Utility
 */

public class DateUtils {
    
    private static final Logger LOG = LoggerFactory.getLogger(DateUtils.class);
    
    /**밀리초:Milisecond 에 대한 1초 single value*/
    public static final long MILISECONDS_FOR_A_SECOND = 1000L;
    /**밀리초:Milisecond 에 대한 1분 single value*/
    public static final long MILISECONDS_FOR_A_MINUTE = 60000L;
    /**밀리초:Milisecond 에 대한 1시간 single value*/
    public static final long MILISECONDS_FOR_AN_HOUR = 3600000L;
    /**밀리초:Milisecond 에 대한 1일 single value*/
    public static final long MILISECONDS_FOR_A_DAY = 86400000L;
    
    /**Dash로 연월일을 표현하도록 명시한 포맷*/
    public static final String DATE_PATTERN_DASH = "yyyy-MM-dd";
    private static volatile DateFormat dashDateFormat;
    
    
    /**********************************************************************************
    * Now & Soon Methods                                                             *
    **********************************************************************************/    
    /**
     * 내일 날짜를 지정한 형식으로 반환한다.
     * @param format 날짜 형식
     * @return 내일 날짜
     */
    public static String tomorrow(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(tomorrow());
    }
    
    /**
     * 내일 날짜를 Date 객체로 반환한다.
     * @return 내일 날짜 Date 객체 반환
     */
    public static Date tomorrow() {
        return daysAway(1);
    }
    
    /**
     * 지금 시간을 Date 객체로 반환한다.
     * @return 지금 날짜를 Date 객체로 반환
     */
    public static Date now() {
        return new Date();
    }
    
    /**
     * 오늘 날짜를 지정된 형식으로 변환하여 문자열 형태로 반환한다.
     * @param format 문자열 형태의 패턴
     * @return 현재 일자
     */
    public static String now(String format) {
        return DateUtils.format(DateUtils.now(), format);
    }
    
    /**
     * 어제 날짜를 지정한 형식으로 포맷하여 반환
     * @param format 어제 일자를 문자열 형태로 반환할때 지정할 String 형식
     * @return 어제 일자
     */
    public static String yesterDay(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(yesterDay());
    }
    
    /**
     * 어제 날짜를 Date 객체로 반환
     * @return 어제 날짜
     */
    public static Date yesterDay() {
        return daysAway(-1);
    }
    
    /**********************************************************************************
    * Formatting Methods                                                             *
    **********************************************************************************/
    /**
     * 지정한 포맷 변환 규칙에 맞게 날짜를 변환한다.
     * @param theDate 변환할 날짜, String 형식으로 전달
     * @param format 변환할 형식
     * @return Date 
     * @throws ParseException 
     */
    public static Date parse(String theDate, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(theDate);
    }

    /**
     * 입력 파라미터로 받은 날짜를 파싱해 Calendar 객체로 반환
     * @param theDate 날짜
     * @param format 포맷
     * @return Calendar
     * @throws ParseException
     */
    public static Calendar parseToCalendar(String theDate, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date parsed = sdf.parse(theDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        return cal;
    }
    
    /**
     * Calendar 객체의 날짜를 지정된 포맷으로 표시한 문자열로 변환하여 반환.
     * @param theDate 변환할 날짜
     * @param format 변환할 포맷
     * @return String
     */
    public static String format(Calendar theDate, String format) {
        return format(theDate.getTime(), format);
    }
    
    
    /**
     * Date 객체의 날짜를 지정된 포맷으로 표시한 문자열로 변화한다.
     * @param theDate 변환할 날짜
     * @param format 포맷
     * @return String
     */
    public static String format(Date theDate, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(theDate);
    }
    
    /**
     * String 형태의 날짜를 Date 를 거쳐 다른 형태로 변환한다
     * @param src 변환할 날짜 문자열
     * @param srcFormat 지정한 값
     * @param destFormat 지정한 포맷 값
     * @return 파싱한 일자를 문자열 형태의 일정 형식으로 변환하여 반환
     */
    public static String convert(String src, String srcFormat, String destFormat) throws ParseException {
        Date source = parse(src, srcFormat);
        return new SimpleDateFormat(destFormat).format(source);
    }    
    
    /**********************************************************************************
    * Mathematics Methods                                                             *
    **********************************************************************************/ 
    
    /**
     * 연, 월, 일을 미래 시간으로 지정한다
     * @param years
     * @param months
     * @param days
     * @return
     */
    public static Date later(int years, int months, int days) {
        return later(DateUtils.now(), years, months, days);
    }
    
    /**
     * 특정한 날로부터 지정된 일자만큼 값을 더하여 반환
     * @param theDate 문자열 형태의 특정일자
     * @param format 처리할 날짜의 형식
     * @param years 연도
     * @param months 월
     * @param days 일
     * @return 더해진 값을 포맷에 맞게 반환
     * @throws ParseException
     */
    public static String later(String theDate, String format, int years, int months, int days) throws ParseException {
        return format(later(parse(theDate, format), years, months, days), format);
    }
    
    /**
     * 특정일에서 지정한 연, 월, 일 수만큼 더한 날짜를 반환
     * @param theDate 특정일
     * @param years 더해야할 연도
     * @param months 더해야할 월
     * @param days 더해야할 일
     * @return 계산된 날짜
     */
    public static Date later(Date theDate, int years, int months, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        return later(cal, years, months, days).getTime();
    }
    
    
    /**
     * 지정된 일자에 연, 월, 일을 더한 날짜를 산출
     * @param cal 지정된 달력 객체
     * @param years 더해야할 연도
     * @param months 더해야할 월
     * @param days 더해야할 일
     * @return 계산된 날람을 포함한 달력 객체
     */
    public static Calendar later(Calendar cal, int years, int months, int days) {
        cal.add(Calendar.YEAR, years);
        cal.add(Calendar.MONTH, months);
        cal.add(Calendar.DATE, days);
        return cal;
    }
    
    /**
     * 지정된 일자에 시, 분, 초, 밀리초를 더한 날짜를 산출
     * @param date 지정된 일자
     * @param hours 시간
     * @param minutes 분
     * @param seconds 초
     * @param milliseconds 밀리초
     * @return
     */
    public static Date later(Date date, int hours, int minutes, int seconds,
            int milliseconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        return later(cal, hours, minutes, seconds, milliseconds).getTime();
    }
    
    /**
     * 지정된 일자 Calendar 포함한 객체에 시, 분, 초, 밀리초를 더한 날짜를 산출
     * @param cal 지정된 일자
     * @param hours 시간수
     * @param minutes 분수
     * @param seconds 초수
     * @param milliseconds 밀리초수
     * @return
     */
    public static Calendar later(Calendar cal, int hours, int minutes,
            int seconds, int milliseconds) {
        cal.add(Calendar.HOUR, hours);
        cal.add(Calendar.MINUTE, minutes);
        cal.add(Calendar.SECOND, seconds);
        cal.add(Calendar.MILLISECOND, milliseconds);      
        
        return cal;
    }
    
    
    /**
     * 현재 날짜에서 지정한 연, 월, 일 수만큼 전날짜를 연산하여 날짜를 반환
     * @param years 과거 연도수
     * @param months 과거 월수
     * @param days 과거 일수
     * @return 계산된 날짜
     */
    public static Date ago(int years, int months, int days) {
        return ago(DateUtils.now(), years, months, days);
    }

    /**
     * 특정일로부터 연, 월, 일 만큼 전날짜를 산출
     * @param theDate 특정일
     * @param format 날짜 형식
     * @param years 과거 년수
     * @param months 과거 월수
     * @param days 과거 일수
     * @return 계산된 날짜를 지정된 포맷으로 응답
     * @throws ParseException
     */
    public static String ago(String theDate, String format, int years, int months, int days) throws ParseException {
        return format(ago(parse(theDate, format), years, months, days), format);
    }
    
    /**
     * 특정일로부터 연, 월, 일 만큼 전날짜를 구함에 맟춰 뺀 날짜 연산 후 반환 
     * @param theDate 특정일
     * @param years 과거 년수
     * @param months 과거 월수
     * @param days 과거 일수
     * @return ago로 구한 날자
     */
    public static Date ago(Date theDate, int years, int months, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        return ago(cal, years, months, days).getTime();
    }
    
    
    /**
     * 지정된 일자에서 연, 월, 일을 뺀 날짜를 산출
     * @param cal 지정된 달력 객체
     * @param years 빼야할 연도
     * @param months 빼야할 월
     * @param days 빼야할 일
     * @return 계산된 날람을 포함한 달력 객체
     */
    public static Calendar ago(Calendar cal, int years, int months, int days) {
        cal.add(Calendar.YEAR, -years);
        cal.add(Calendar.MONTH, -months);
        cal.add(Calendar.DATE, -days);
        return cal;
    }
    
    /**
     * 지정된 일자에서 시, 분, 초, 밀리초를 뺀 날짜를 산출
     * @param date 지정된 일자
     * @param hours 시간
     * @param minutes 분
     * @param seconds 초
     * @param milliseconds 밀리초
     * @return
     */
    public static Date ago(Date date, int hours, int minutes, int seconds,
            int milliseconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        return ago(cal, hours, minutes, seconds, milliseconds).getTime();
    }
    
    /**
     * 지정된 일자 Calendar 포함한 객체에서 시, 분, 초, 밀리초를 뺀 날짜를 산출
     * @param cal 지정된 일자
     * @param hours 시간수
     * @param minutes 분수
     * @param seconds 초수
     * @param milliseconds 밀리초수
     * @return 계산된 날짜 결과
     */
    public static Calendar ago(Calendar cal, int hours, int minutes,
            int seconds, int milliseconds) {
        cal.add(Calendar.HOUR, -hours);
        cal.add(Calendar.MINUTE, -minutes);
        cal.add(Calendar.SECOND, -seconds);
        cal.add(Calendar.MILLISECOND, -milliseconds);      
        
        return cal;
    }
    
    /**
     * 현재로 부터, 또는 미래로 부터 지정된 일자만큼 값을 더하여 반환 
     * @param days 일수, 양수 음수 모두 가능 맟춰서 지정해 준다
     * @return 계산된 날짜
     */
    public static Date daysAway(int days) {
        return daysAway(DateUtils.now(), days);
    }

    /**
     * 특정한 날로 부터, 또는 미래로 부터 지정된 일자만큼 값을 더하여 반환 
     * @param theDate 특정일자
     * @param days 날짜수
     * @return 더한 날자 결과 반환
     */
    public static Date daysAway(Date theDate, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * 특정한 날로부터 지정된 일자만큼 값을 더하여 반환
     * @param theDate 문자열 형태의 특정일자
     * @param format 처리할 날짜의 형식
     * @param days 일수
     * @return 더해진 값을 포맷에 맞게 반환
     * @throws ParseException
     */
    public static String daysAway(String theDate, String format, int days) throws ParseException {
        Date daysAway = daysAway(parse(theDate, format), days);
        return format(daysAway, format);
    }
    
    /**
     * 현재로 부터, 또는 미래로 부터 지정된 일자만큼 값을 더하여 반환 
     * @param format 날짜 형식
     * @param days 일수
     * @return 더해진 값을 포맷에 맞게 반환
     * @throws ParseException
     */
    public static String daysAway(String format, int days) throws ParseException {
        Date daysAway = daysAway(DateUtils.now(), days);
        return format(daysAway, format);
    }
    
    /**
     * 특정한 날로부터 지정된 개월 수만큼 값을 더하여 반환
     * @param theDate 문자열 형태의 특정일자
     * @param format 처리할 날짜의 형식
     * @param months 월수
     * @return 더해진 값을 포맷에 맞게 반환
     * @throws ParseException
     */
    public static String monthsAway(String theDate, String format, int months) throws ParseException {
        Date monthsAway = monthsAway(parse(theDate, format), months);
        return format(monthsAway, format);
    }
    
    /**
     * 현재로 부터, 또는 미래로 부터 지정된 개월 수만큼 값을 더하여 반환
     * @param format 날짜 형식
     * @param months 월수
     * @return 더해진 값을 포맷에 맞게 반환
     * @throws ParseException
     */
    public static String monthsAway(String format, int months) throws ParseException {
        Date monthsAway = monthsAway(DateUtils.now(), months);
        return format(monthsAway, format);
    }

    /**
     * 특정한 날로부터, 또는 미래로부터 지정된 개월 수 만큼 값을 더하여 반환
     * @param theDate 특정일자
     * @param months 월수
     * @return 더해진 날짜 결과
     */
    public static Date monthsAway(Date theDate, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        cal.add(Calendar.MONTH, months);
        return cal.getTime();
    }

    /**
     * 지금 날짜로 부터 지정한 개월 수 만큼 더한 날자 반환
     * @param months 가감할 월수
     * @return 더해진 날자
     */
    public static Date monthsAway(int months) {
        return monthsAway(DateUtils.now(), months);
    }
    
    /**
     * 시작일로 부터 지정한 연수만큼 더한 날자 반환
     * @param theDate 문자열 형태의 시작일
     * @param format 날짜 문자 형식
     * @param years 증가할 년수 지정
     * @return 더해진 날짜 문자열 형태
     * @throws ParseException
     */
    public static String yearsAway(String theDate, String format, int years) throws ParseException {
        Date yearsAway = yearsAway(parse(theDate, format), years);
        return format(yearsAway, format);
    }

    /**
     * 지금 날짜로 부터 지정한 연수만큼 더한 날자 반환
     * @param format 날짜 문자 형식
     * @param years 증가할 년수 지정
     * @return 계산된 날자
     * @throws ParseException
     */
    public static String yearsAway(String format, int years) throws ParseException {
        Date yearsAway = yearsAway(DateUtils.now(), years);
        return format(yearsAway, format);
    }
    
    /**
     * 시작일자에서 지정한 연수만큼 덧 붙인 날자 계산
     * @param theDate 시작할 날자
     * @param years 증가할 년수 지정
     * @return 계산된 날자
     */
    public static Date yearsAway(Date theDate, int years) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        cal.add(Calendar.YEAR, years);
        return cal.getTime();
    }
    
    /**
     * 오늘 날짜를 기준으로 하여 연수만큼 더한 다음 계산된 날자 계산
     * @param years 증가할 연수
     * @return 계산된 날짜 결과 반환
     */
    public static Date yearsAway(int years) {
        return yearsAway(DateUtils.now(), years);
    }
    
    /**
     * 파라미터로 받은 날짜의 다음 자정을 구해서 지정한 포맷으로 표현
     * @param theDate
     * @param format
     * @return
     */
    public static String nextMidnight(Date theDate, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date nextMidnight = nextMidnight(theDate);
        return sdf.format(nextMidnight);
    }
    
    /**
     * 파라미터로 받은 날짜의 다음 자정을 구해서 지정한 포맷으로 표현
     * @param theDate
     * @param format
     * @return
     * @throws ParseException
     */
    public static String nextMidnight(String theDate, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = sdf.parse(theDate);
        return nextMidnight(date, format);
    }
    
    /**
     * 현재 시간 기준의 다음 날의 자정 시간을 지정된 포맷으로 반환.
     * @param format
     * @return
     */
    public static String nextMidnight(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(nextMidnight());
    }
    
    /**
     * 파라미터로 받은 날짜를 기준으로 해서 다음 날의 자정을 구함
     * @param theDate
     * @return
     */
    public static Date nextMidnight(Date theDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        cal.add(Calendar.DATE, 1);
        
        toPreviousMidnight(cal);
        
        return cal.getTime();
    }
    
    /**
     * 현재 시간 기준의 다음 날의 자정 시간을 Date 객체로 반환
     * @return
     */
    public static Date nextMidnight() {
        Date tommorow = DateUtils.tomorrow();
        return DateUtils.previousMidnight(tommorow);
    }
    
    /**
     * 파라미터로 받은 날짜의 자정을 구해서 지정한 포맷으로 표현
     * @param theDate
     * @param format
     * @return
     */
    public static String previousMidnight(Date theDate, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date prevMidnight = previousMidnight(theDate);
        return sdf.format(prevMidnight);
    }
    
    /**
     * 파라미터로 받은 날짜의 자정을 구해서 지정한 포맷으로 표현
     * @param theDate
     * @param format
     * @return
     * @throws ParseException
     */
    public static String previousMidnight(String theDate, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = sdf.parse(theDate);
        return previousMidnight(date, format);
    }
    
    /**
     * 현재 자정시간을 주어진 포맷으로 표현한다
     * @param format
     * @return
     * @throws ParseException
     */
    public static String previousMidnight(String format) throws ParseException {
        return previousMidnight(DateUtils.now(), format);
    }
    
    /**
     * 주어진 날짜로 부터 직전의 자정시간을 얻는다
     * @param theDate
     * @return
     */
    public static Date previousMidnight(Date theDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theDate);
        toPreviousMidnight(cal);
        return cal.getTime();
    }
    
    /**
     * 지금 시간을 기준으로 직전의 자정을 Date 객체로 반환
     * @return
     */
    public static Date previousMidnight() {
        return DateUtils.previousMidnight(DateUtils.now());
    }

    /**
     * 자정시간을 자정시간 그대로로 변형시킨다.
     * <p>The method truncate the time part of given <i>calendar</i>.
     * In other words, all time fields(HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND) 
     * will be Zero and just full date but midnight of <i>calendar</i> will be a result</p>
     * <p> e.g. '2012-10-01 17:56:23.032' => '2012-10-01 00:00:00.000'</p>   
     * 
     * @param cal 시간정보를 잘라낼 대상
     * @pre <i>cal</i> is not null
     * @post returns midnight(hour,min,sec,millis = 0) of result calendar
     */
    public static void toPreviousMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
    
    /**
     * 자정시간을 자정시간 그대로로 변형시킨다.
     * <p>The method truncate the time part of given <i>calendar</i>.
     * In other words, all time fields(HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND) 
     * will be Zero and just full date but midnight of <i>calendar</i> will be a result</p>
     * <p> e.g. '2012-10-01 17:56:23.032' => '2012-10-01 00:00:00.000'</p>   
     * 
     * @param date 시간정보를 잘라낼 대상
     * @pre <i>date</i> is not null
     * @post returns midnight(hour,min,sec,millis = 0) of Date
     */
    public static Date toPreviousMidnight(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        toPreviousMidnight(cal);
        
        return cal.getTime();
    }
    
    /**
     * 지정된 필드 레벨로 날짜를 Round 처리 하여 반환한다.  
     * <p> e.g. The 2012-08-01 15:15:15.222 will be 2012-08-01 15:15:15.000 for <b>round(date, Calendar.MILLISECOND)</b> also will be 2012-08-01 15:15:00.000 for <b>round(date, Calendar.SECOND)</b></p>
     * @param date 변환할 날짜
     * @param field 라운딩 처리할 제한일 값 
     * @return 라운딩 처리된 날짜 
     */
    public static Date round(Date date, int field) {
        if(field < Calendar.HOUR_OF_DAY) throw new IllegalArgumentException("field cannot be less than Calendar.HOUR_OF_DAY");
        
        //Round 처리가 필요한 날짜
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        //Rounding 처리 후 반환
        round(cal, field);
        return cal.getTime();
    }
    
    /**
     * 지정된 필드 레벨로 날짜를 Round 처리 하여 반환한다.  
     * <p> e.g. The 2012-08-01 15:15:15.222 will be 2012-08-01 15:15:15.000 for <b>round(date, Calendar.MILLISECOND)</b> also will be 2012-08-01 15:15:00.000 for <b>round(date, Calendar.SECOND)</b></p>
     * @param cal Rounding 처리할 날짜
     * @param field 라운딩 처리할 제한일 값 
     * @return 라운딩 처리된 날짜
     *      
     */
    public static Calendar round(Calendar cal, int field) {
        //원하는 단위 필드(Minute, Hour, Day 등) 에서 반올림을 적용하기 위해 기준 단위를 더해서 다시 환산함
        double percent = normalize(cal, field);
        
        //정/반올림 처리
        long result = Math.round(percent);
        
        //올림이나 반올림 결과 적용 (상위 필드에 더함)
        if(field == Calendar.HOUR_OF_DAY) cal.add(Calendar.DATE, (int) result);
        else cal.add(field - 1, (int) result);
        
        //하위 단위를 0으로 초기화
        floor(cal, field);
        
        return cal;
    }
    
    /**
     * 지정된 필드 레벨의 특정 날짜를 지정된 상위 레벨로 환산한 결과를 얻는다. 
     * <p> e.g. The 2012-08-01 15:15:15.500 will be 15 plus [500 millisecond to Second] for Calendar.Second  level</p>
     * @param date 환산할 날짜
     * @param field 환산 처리될 날짜 Level
     * @return 환산된 결과 값(소수점 단위 표현됨)
     * @pre 환산 처리될 처리의 최하위 단위는 Calendar.MILLISECOND 보다 크고 Calendar.HOUR 같거나 작아야 한다.
     * @post Result value with fraction number
     */
    public static double normalize(Date date, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return normalize(cal, field);
    }
    
    /**
     * 지정된 필드 레벨의 특정 날짜를 지정된 상위 레벨로 환산한 결과 값을 얻는다. 
     * <p> e.g. The 2012-08-01 15:15:15.500 will be 15 plus [500 millisecond to Second] for Calendar.Second  level</p>
     * @param cal 환산할 날짜
     * @param field 환산 처리될 날짜 Level
     * @return 환산된 결과 값(소수점 단위 표현됨)
     * @pre 환산 처리될 처리의 최하위 단위는 Calendar.MILLISECOND 보다 크고 Calendar.HOUR 같거나 작아야 한다.
     * @post Result value with fraction number
     */
    public static double normalize(Calendar cal, int field) {
        long sum = 0L;
        for(int i = field; i < Calendar.ZONE_OFFSET; i++) {
            int elem = cal.get(i);
            long unit = 0;
            if(i == Calendar.HOUR_OF_DAY) {
                unit = elem * MILISECONDS_FOR_AN_HOUR;
                sum += unit;
                continue;
            } else if(i == Calendar.MINUTE) {
                unit = elem * MILISECONDS_FOR_A_MINUTE;
                sum += unit;
                continue;
            } else if(i == Calendar.SECOND) {
                unit = elem * MILISECONDS_FOR_A_SECOND;
                sum += unit;
                continue;
            } else if(i == Calendar.MILLISECOND) {
                unit = elem;
                sum += unit;
                continue;
            }
        }

        //Elapsed days based on Calendar.DATE (MILLISECOND is the lowest field)
        if(field == Calendar.HOUR_OF_DAY) return (double)sum / MILISECONDS_FOR_A_DAY;
        
        //Elapsed hours based on Calendar.HOUR (MILLISECOND is the lowest field)
        if(field == Calendar.MINUTE) return (double)sum / MILISECONDS_FOR_AN_HOUR;
        
        //Elapsed minutes based on Calendar.MINUTE (MILLISECOND is the lowest field)
        if(field == Calendar.SECOND) return (double)sum / MILISECONDS_FOR_A_MINUTE;
        
        //Elapsed seconds based on Calendar.SECOND (MILLISECOND is the lowest field)
        if(field == Calendar.MILLISECOND) return (double)sum / MILISECONDS_FOR_A_SECOND;

        throw new IllegalArgumentException("Given Field Parameter Must be one of [Calendar.HOUR_OF_DAY, Calendar.MINUTE,Calendar.SECOND,Calendar.MILLISECOND");   
    }
    
    /**
     * 지정한 필드의 하위 필드를 0로 채운다. 
     * "2012-08-01 15:15:15.111" will be "2012-08-01 00:00:00.000" with given {field : Calendar.HOUR_OF_DAY} parameter
     * @param field Calendar의 최하위 필드 레벨
     */
    public static void floor(Calendar cal, int field) {
        for(int i = field; i <= Calendar.MILLISECOND; i++) {
            cal.set(i, 0);
        }
    }
    
    /**
     * 지정한 필드부터 하위 필드를 0으로 채운 날짜를 반환한다.
     * @param date 연산할 대상 날짜
     * @param field 연산의 처리 레벨
     * @return 결과 날짜
     */
    public static Date floor(Date date, int field) {
        if(field < Calendar.HOUR_OF_DAY) throw new IllegalArgumentException("field cannot be less than Calendar.HOUR_OF_DAY");
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        floor(cal, field);
        
        return cal.getTime();
    }
    
    /**
     * 특정 시작 날자와 특정 종료 날짜 사이의 사이 날자를 계산
     * @param from 특정 시작 날자
     * @param to 특정 종료 날짜
     * @param format 날짜 표현 형식
     * @return 시작 날자와 종료 날자간 떨어져 있는 날자 수
     * @throws ParseException
     */
    public static double daysBetween(String from, String to, String format) throws ParseException {
        Date fromDate = parse(from, format);
        Date toDate = parse(to, format);
        return daysBetween(fromDate, toDate);
    }
    
    /**
     * 두 날자간 의 날자 수를 계산
     * @param fromDate 특정 시작 날자
     * @param toDate 특정 종료 날자
     * @return 날자 수
     */
    public static double daysBetween(Calendar fromDate, Calendar toDate) {
        long between = toDate.getTimeInMillis() - fromDate.getTimeInMillis();
        //MS to DAYS
        //1000[MS] * 60 [Second]  *60 [Mintues] * 24[Hours] = 86400000 
        return ((double)between / MILISECONDS_FOR_A_DAY); 
    }
    
    /**
     * main article of daysBetween()
     * @param fromDate
     * @param toDate
     * @return
     * @see #daysBetween(Calendar, Calendar)
     */
    public static double daysBetween(Date fromDate, Date toDate) {
        long between = toDate.getTime() - fromDate.getTime();
        //MS to DAYS
        //1000[MS] * 60 [Second] * 60 [Mintues] * 24[Hours] = 86400000 
        return ((double)between / MILISECONDS_FOR_A_DAY);
    }
    /**********************************************************************************
    * Year/Month/Day/Hour/Minute/Second/Milisecond get Methods                       *
    **********************************************************************************/
    /**
     * 시스템상의 밀리초 정보 조회
     * @return 밀리초 정보
     */
    public static int millisecond() {
        return millisecond(new Date());
    }
    
    /**
     * 지정된 데이트에 대한 밀리초 정보 조회
     * @param date 특정 데이트
     * @return date객체의 밀리초 정보
     */
    public static int millisecond(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return millisecond(calendar);
    }
    
    /**
     * 지정된 달력에 대한 밀리초 정보 조회
     * @param cal 특정 달력
     * @return 밀리초 정보
     */
    public static int millisecond(Calendar cal) {
        return cal.get(Calendar.MILLISECOND);
    }

    /**
     * 현재 시스템에 대한 초 정보 조회
     * @return 초
     */
    public static int second() {
        return second(new Date());
    }
    
    /**
     * 지정된 데이트 정보의 초정보 조회
     * @param date 데이트
     * @return date객체에 대한 초 정보
     */
    public static int second(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return second(calendar);
    }
    
    /**
     * 지정된 달력에 대한 초정보 조회
     * @param cal 달력
     * @return second of cal
     */
    public static int second(Calendar cal) {
        return cal.get(Calendar.SECOND);
    }

    /**
     * 현재 시스템상의 분정보 조회
     * @return 분 
     */
    public static int minute() {
        return minute(new Date());
    }
    
    /**
     * 지정된 날짜의 분 정보 조회 
     * @param date 날짜
     * @return date객체의 분 정보
     */
    public static int minute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return minute(calendar);
    }

    /**
     * 지정된 달력에 대한 분정보 조회
     * @param cal 달력
     * @return minute of cal
     */
    public static int minute(Calendar cal) {
        return cal.get(Calendar.MINUTE);
    }
    
    /**
     * 현재 시스템의 시간정보 조회
     * @return 0~23 현재의 시
     */
    public static int hour() {
        return hour(new Date());
    }
    
    /**
     * hour of date given as a parameter 
     * @param date date object
     * @return 0~23 date의 시
     */
    public static int hour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return hour(calendar);
    }

    /**
     * hour of cal given as a parameter 
     * @param cal date calendar
     * @return 0~23 cal의 시
     */    
    public static int hour(Calendar cal) {
        return cal.get(Calendar.HOUR_OF_DAY);
    }
    
    /**
     * 오늘 날짜의 일 정보
     * @return date of month
     */
    public static int date() {
        return date(new Date());
    }
    
    /**
     * date of date given as a parameter
     * @param date date 객체
     * @return date이 일 정보
     */
    public static int date(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return date(calendar);
    }

    /**
     * date 정보 조회
     * @param cal: Calendar
     * @return cal의 day정 보
     */
    public static int date(Calendar cal) {
        return cal.get(Calendar.DATE);
    }
    
    /**
     * 현재 날짜의 월 정보(0~11)
     * @return 월 정보
     */
    public static int month() {
        return month(new Date());
    }
    
    /**
     * date의 월 정보
     * @param date date 객체
     * @return date의 월 정보(0~11)
     */
    public static int month(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return month(calendar);
    }
    
    /**
     * 월 정보를(0~11) 조회 
     * <br> This method use {@link Calendar#MONTH} so remember that MONTH field is 0~11 started from 0(zero)
     * @param cal 월에 대한 정보를 조회할 Calendar
     * @return cal의 월 정보
     * 
     */
    public static int month(Calendar cal) {
        return cal.get(Calendar.MONTH);
    }
    
    /**
     * 현재 연도 정보 
     * @return 현재 년 정보
     */
    public static int year() {
        return year(new Date());
    }
    
    /**
     * date의 연 정보
     * @param date 특정한 날짜
     * @return 특정한 날짜의 년도
     */
    public static int year(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return year(calendar);
    }
    
    /**
     * 연도정보 조회
     * @param cal Calendar
     * @return cal의 연도정보
     */
    public static int year(Calendar cal) {
        return cal.get(Calendar.YEAR);
    }
    
    /**
     * 오늘 기준의 요일 정보
     * @return 오늘날짜의 요일 
     */
    public static String dayOfWeek() {
        String ymd = DateUtils.now(DateUtils.DATE_PATTERN_DASH);
        return dayOfWeek(ymd);
    }

    /**
     * 
     * 요일표시
     * <pre>
     * eg. (Locale.KOREA)
     * dayOfWeek("2014-01-01") // 수;
     * dayOfWeek("2014-05-18"); // "일";
     * </pre>
     * @param ymdDashFormattedDate yyyy-MM-dd 포멧 형태의 날짜 표현 문자열
     * @return ymdDashFormattedDate 날짜의 요일 표시   
     
     * <br> All of shown days of week is use a default Locale. For more detail Use a {@link #dayOfWeek(String, Boolean, Locale)} 
     * @see {@link #dayOfWeek(String, Boolean, Locale)}
     */
    public static String dayOfWeek(String ymdDashFormattedDate) {
        return DateUtils.dayOfWeek(ymdDashFormattedDate, true, Locale.getDefault());
    }
    
    /**
     * lazy loading 'yyyy-MM-dd' format
     * @return {@link DateFormat} object with "yyyy-MM-dd" format
     */
    private final static DateFormat getDashDateFormat() {
        if(null != dashDateFormat) {
            return dashDateFormat;
        }

        synchronized (DATE_PATTERN_DASH) {
            if(null != dashDateFormat) {
                return dashDateFormat;
            }            
            dashDateFormat = new SimpleDateFormat(DATE_PATTERN_DASH);
        }
        
        return dashDateFormat;
    }
    
    /**
     * 형식 
     * yyyy-MM-dd
     * <pre>
     * eg. 
     * dayOfWeek("2014-01-01", false, Locale.ENGLISH) // Wednesday;
     * dayOfWeek("2014-01-01", true, Locale.ENGLISH) // Wed;
     * 
     * dayOfWeek("2014-01-01", false, Locale.KOREA) // 수요일;
     * dayOfWeek("2014-01-01", true, Locale.KOREA) // 수
     * </pre>
     * 
     * @param ymdDashFormattedDate {@link DateUtils#DATE_PATTERN_DASH} 형식의 날짜
     * @param abbreviation 요일의 축약형 여부
     * @param locale Locale assign E.g {@link Locale#FRANCE}, {@link Locale#JAPAN}, current os locale - {@link Locale#getDefault()}
     * @return 날짜의 요일정보(한글,영문)
     */        
    public static String dayOfWeek(String ymdDashFormattedDate, final Boolean abbreviation, final Locale locale) {
        Date parse;
        try {
            DateFormat dashFormat = DateUtils.getDashDateFormat();
            synchronized (dashFormat) {
                parse = dashFormat.parse(ymdDashFormattedDate);
            }
        } catch (ParseException e) {
            throw new EssentialInfoOmittedException(e);
        }
                
        String dayOfWeek = String.format(locale, (abbreviation.booleanValue()) ? "%ta" : "%tA" , parse);
        
        return dayOfWeek;
    }
    
    /**********************************************************************************
    * Comparison Relevant Methods                                                     *
    **********************************************************************************/
    
    /**
     * Return boolean value that weather both of date are true value of simultaneous or not
     * @param comparer 비교의 기준 객체
     * @param comparee 비교의 대상 객체
     * @return Return true when two dates are equals so discern by {@link DateUtils#DATE_PATTERN_DASH} and its format of given date is "yyyy-MM-dd" day format
     */
    public static boolean simultaneous(Date comparer, String comparee) throws ParseException {
        return DateUtils.simultaneous(comparer, comparee, DATE_PATTERN_DASH);
    }

    /**
     * Return boolean value that weather both of date are true value of simultaneous or not
     * @param comparer 비교의 기준 객체
     * @param comparee 비교의 대상 객체
     * @param format 단, 비교 기준 표현의 형식(precision level)
     * @return Return true when the comparer formatted with the given format equals the comparee
     */
    public static boolean simultaneous(Date comparer, String comparee, String format) throws ParseException {
        String formattedComparer = DateUtils.format(comparer, format);
        return formattedComparer.equals(comparee);
    }
    
    /**
     * 특정한 날짜가 동시인지 판별
     * @param comparer 비교의 기준 객체
     * @param comparee 비교의 대상 객체
     * @param equalityPrecision 비교할 최하위 Calendar 필드
     * @return 두 날짜객체가 동시임을 판별 equalityPrecision 값이 증가될 수록 판별문의 정확도를 향상된다. 
     */
    public static boolean simultaneous(Date comparer, Date comparee, int equalityPrecision) {
        String format = "";
        if(equalityPrecision >= Calendar.YEAR) format += "yyyy";
        if(equalityPrecision >= Calendar.MONTH) format += "MM";
        if(equalityPrecision >= Calendar.DATE) format += "dd";
        if(equalityPrecision >= Calendar.HOUR) format += "HH";
        if(equalityPrecision >= Calendar.MINUTE) format += "mm";
        if(equalityPrecision >= Calendar.SECOND) format += "ss";
        if(equalityPrecision >= Calendar.MILLISECOND) format += "SSS";
        
        String formattedComparer = DateUtils.format(comparer, format);
        String formattedComparee = DateUtils.format(comparee, format);
        
        return formattedComparer.equals(formattedComparee);
    }
    
    /**
     * 현재 연도의 윤년 여부 판별
     * @return 윤년 여부결과
     */
    public static boolean isLeapYear() {
        return DateUtils.isLeapYear(Calendar.getInstance().get(Calendar.YEAR));
    }
    
    /**
     * 지정한 매개변수에 대해 윤년 여부 판별해 준다.
     * @param inputDate 앞 4자리가 연도인 날짜 정보
     * @return true 또는 false
     */
    public static boolean isLeapYear(String inputDate) {
        return DateUtils.isLeapYear(Integer.parseInt(inputDate.substring(0, 4)));
    }
    
    /**
     * Return true if year given of parameter is a leap year
     * @param year 년 정보
     * @return 윤년 여부
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }
    /**********************************************************************************
    * Format Methods                                                                  *
    **********************************************************************************/
    /**
     * 주어진 기간에 대한 경과시간을 지정된 형식으로 표현수단
     * @param from 시작시간
     * @param to 종료 시간
     * @param format 표현할 포맷
     * @return 경과 시간
     */
    public static String elapsedTime(Date from, Date to, String format) {
        long fromTime = from.getTime();
        long toTime = to.getTime();
        return DateUtils.elapsedTime(fromTime, toTime, format);
    }
    
    /**
     * 두 시간 사이의 경과 시간을 기본 형식으로 표현
     * @param fromTime 시작 시간의 Unix Time
     * @param toTime 종료 시간의 Unix Time
     * @return 경과한 시간
     */
    public static String elapsedTime(long fromTime, long toTime) {
        long diff = Math.abs(toTime - fromTime);
        return DateUtils.elapsedTime(diff);
    }

    /**
     * 두 시간 사이의 경과 시간을 지정한 형식으로 표현
     * @param fromTime 시작 시간의 Unix Time
     * @param toTime 종료 시간의 Unix Time
     * @param format 지정한 형식값 {dd[일]] hh[시간] mm[분]} ss[초].SSS[밀리초}
     * @return 경과한 시간
     */
    public static String elapsedTime(long fromTime, long toTime, String format) {
        long diff = Math.abs(toTime - fromTime);
        return DateUtils.elapsedTime(diff, format);
    }
    
    /**
     * 경과시간을 기본 형식으로 표현
     * @param diff 경과 시간(밀리초)
     * @return 경과한 시간
     */
    public static String elapsedTime(long diff) {
        return DateUtils.elapsedTime(diff, "dd일 hh시간 mm분 ss.SSS초");
    }
    
    /**
     * 지정한 형식으로 경과한 시간을 표현
     * @param diff 경과 시간(밀리초)
     * @param format 표현에 지정한 포맷값
     * @return 경과한 시간을 format에 맞춰 같이 표현
     */
    public static String elapsedTime(long diff, String format) {
        DecimalFormat dc = new DecimalFormat("00");
        LOG.debug("diff : {}", diff);
        
        long dd = diff / MILISECONDS_FOR_A_DAY;
        LOG.debug("dd : {}", dd);
        String days = dc.format(dd);
        diff = diff % MILISECONDS_FOR_A_DAY;
        
        long hh = diff / MILISECONDS_FOR_AN_HOUR;
        LOG.debug("hh : {}", hh);
        String hours = dc.format(hh);
        diff = diff % MILISECONDS_FOR_AN_HOUR;
        
        long mm = diff / MILISECONDS_FOR_A_MINUTE;
        LOG.debug("mm : {}", mm);
        String minutes = dc.format(mm);
        diff = diff % MILISECONDS_FOR_A_MINUTE;
        
        long ss = diff / MILISECONDS_FOR_A_SECOND;
        LOG.debug("ss : {}", ss);
        String seconds = dc.format(ss);
        diff = diff % MILISECONDS_FOR_A_SECOND;
        
        long sss = diff;
        LOG.debug("sss : {}", sss);
        
        dc = new DecimalFormat("000");
        String millis = dc.format(sss);
        
        return format.replace("dd", days).replace("hh", hours).replace("mm", minutes).replace("ss", seconds).replace("SSS", millis);
    }
    
}
