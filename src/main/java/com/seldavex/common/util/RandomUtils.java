package com.seldavex.common.util;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities for generating random data
 */
public class RandomUtils {
    
    private static final Logger logger = LoggerFactory.getLogger(RandomUtils.class);
    
    /**
     * A single shared, unseeded instance backs every method, so results cannot be replayed unless
     * this package-visible field is replaced.
     */
    static Random random = new Random();
    
    /**
     * To get random integer&#46;
     * @return
     */
    public static int getInt() {
        return random.nextInt();
    }
    
    /**
     * Returns a random integer between min and max&#46;<br>
     * <font color="red">min and max are all included in result set</font>
     * @param min minimum value
     * @param max maximum value
     * @return A random integer between min and max&#46;
     */
    public static int getInt(int min, int max) {
        if(min > max) {
            int temp = min;
            min = max;
            max = temp;
        }
        
        // Makes max inclusive: nextDouble is in [0, 1), so for min 1 and max 6 the gap is 6, rand
        // * 6 lies in [0, 6), and the result is 1 to 6.
        max++;
        
        int gap = max - min;
        double rand = random.nextDouble();
        return (int)(min + rand * gap);
    }
    
    public static List<Integer> getInts(int size) {
        List<Integer> result = new ArrayList<Integer>();
        for(int i = 0; i < size; i++) {
            result.add(getInt());
        }
        return result;
    }
    
    public static List<Integer> getInts(int size, int min, int max) {
        List<Integer> result = new ArrayList<Integer>();
        for(int i = 0; i < size; i++) {
            result.add(getInt(min, max));
        }
        return result;
    }
    
    public static List<Integer> getUniqueInts(int size, int min, int max) {
        // Allows at most max - min values, one fewer than the inclusive count max - min + 1. The
        // list order follows HashSet iteration, not draw order.
        if(size > max - min)
            throw new IllegalArgumentException("Count should not be greater than diff between from and to");
        
        Set<Integer> result = new HashSet<Integer>();
        while(result.size() < size) {
            result.add(getInt(min, max));
        }
        
        List<Integer> list = new ArrayList<Integer>();
        list.addAll(result);
        
        return list;
    }
    
    /**
     * To get a long integer randomly&#46;
     * @return
     */
    public static long getLong() {
        return random.nextLong();
    }
    
    /**
     * To get a long between <code>min</code> and <code>max</code>
     * <font color="red">includes both min and max</font>
     * @param min min value
     * @param max max value
     * @return
     */
    public static long getLong(long min, long max) {
        // Bounds may come in either order. The + 1 makes max inclusive, as in getInt.
        if(min > max) {
            long temp = min;
            min = max;
            max = temp;
        }
        
        max = max + 1; // for including max
        
        long gap = max - min;
        double rand = random.nextDouble();
        return (long) (min + (rand * gap));
    }
    
    public static boolean getBoolean() {
        return random.nextBoolean();
    }
    
    /**
     * To generate a character randomly within the range [0x20 0x7E]&#46;
     * </br>
     * <b>Note</b> :</br>
     * Since {@link #getByte(byte, byte)} can return upper bound value, 
     * both 0x20 and 0x7E can be generated&#46;
     * @return
     */
    public static char getAsciiChar() {
        byte letter = getByte((byte) 0x20, (byte) 0x7e);
        return (char) letter;
    }
    
    /**
     * To generate a String which has the specified length&#46;
     * @param length length of a string generated
     * @return
     */
    public static String getAscii(int length) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < length; i++) {
            result.append(getAsciiChar());
        }
        return result.toString();
    }
    
    /**
     * To repeat the text a random number of times between min and max, both included&#46;
     */
    public static String repeatedString(String text, int min, int max) {
        StringBuilder result = new StringBuilder();
        int count = getInt(min, max);
        for(int i = 0; i < count; i++) {
            result.append(text);
        }
        return result.toString();
    }
    
    public static char getHexaRangeChar() {
        // 0 to 9 map to '0' to '9' and 10 to 15 map to 'A' to 'F'.
        byte letter = getByte((byte) 0x00, (byte) 0x0f);
        if(letter < 0x0a) {
            letter += 0x30; // 0x30 is '0'
        } else {
            letter += 0x37; // 0x0a + 0x37 is 'A'
        }
        
        return (char) letter;
    }
    
    private static char getChar(char min, char max) {
        return (char) getShort((short) min, (short) max);
    }
    
    public static char getAlphabetChar() {
        // Draws from 'A' to 0x74. Values above 'Z' (0x5B to 0x74) move up by 6 to 0x61 to 0x7A,
        // which is 'a' to 'z', giving 52 letters.
        byte letter = getByte((byte) 0x41, (byte) 0x74);
        if(letter > 0x5a)
            letter += 6; // make lower letters
            
        return (char) letter;
    }
    
    public static String getAlphabet(int length) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < length; i++) {
            result.append(getAlphabetChar());
        }
        
        return result.toString();
    }
    
    public static char getNumericChar() {
        byte letter = getByte((byte) 0x30, (byte) 0x39);
        return (char) letter;
    }
    
    public static String getNumeric(int length) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < length; i++) {
            result.append(getNumericChar());
        }
        
        return result.toString();
    }
    
    /**
     * get a character which is an alphabet or a number&#46;</br>
     * Values above the digits are shifted into the letter ranges&#46;
     * @return alphanumeric character
     */
    public static char getAlphaNumericChar() {
        byte letter = getByte((byte) 0x30, (byte) 0x6d);
        if(letter > 0x39)
            letter += 7;
        
        if(letter > 0x5a)
            letter += 6;
            
        return (char) letter;
    }
    
    /**
     * To get alphanumeric string&#46;
     * @param length length of a string
     * @return
     */
    public static String getAlphaNumeric(int length) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < length; i++) {
            result.append(getAlphaNumericChar());
        }
        
        return result.toString();
    }
    
    /**
     * To get a character randomly within the range [0x3A 0x7E]&#46;
     * @return
     */
    public static char getAlphaSymbolicChar() {
        byte letter = getByte((byte) 0x30, (byte) 0x74);
        // Every draw is at least 0x30, so this shift always applies: 0x30 becomes 0x3A and 0x74
        // becomes 0x7E.
        if(letter > 0x2f)
            letter += 10;
            
        return (char) letter;
    }
    /**
     * To get a string randomly which has only alphabetic and/or symbolic characters&#46;<br>
     * and which has the specified length&#46;
     * @param length
     * @return
     */
    public static String getAlphaSymbolic(int length) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < length; i++) {
            result.append(getAlphaSymbolicChar());
        }
        
        return result.toString();
    }
    
    /**
     * Two uppercase hex characters per byte, with no delimiter.
     */
    public static String getByteHexaCode(int howManyByte) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < howManyByte; i++)
            builder.append(getByteHexaCode());
        return builder.toString();
    }
    
    public static String ipAddress() {
        // Each of the four random bytes is printed unsigned, from 0 to 255.
        return toUnsignedDecimalString(getBytes(4), ".");
    }
    
    public static String privateIpAddress() {
        long classAFrom = 167772160;
        long classATo = 184549375;
        long classBFrom = 2886729728L;
        long classBTo = 2887778303L;
        long classCFrom = 3232235520L;
        long classCTo = 3232301055L;
        
        // The three ranges are laid end to end from classAFrom. A draw past classATo jumps forward
        // into the B range, and one past the shifted B end jumps into the C range.
        long diff = classATo - classAFrom + classBTo - classBFrom + classCTo - classCFrom;
        long address = getLong(classAFrom, classAFrom + diff);
        if(address > classATo)
            address += classBFrom - classATo;
        
        if(address > classBTo)
            address += classCFrom - classBTo;
        
        // Values above Integer.MAX_VALUE turn negative in the int cast, but putInt still writes
        // the same low 32 bits big-endian, so the four bytes read back as the unsigned address.
        byte[] array = ByteBuffer.allocate(4).putInt((int) address).array();
        
        return toUnsignedDecimalString(array, ".");
    }
    
    public static String hexaMacAddress(String delimiter) {
        byte[] bytes = getBytes(6);
        
        return toHexString(bytes, delimiter);
    }
    public static String hexaMacAddress() {
        byte[] bytes = getBytes(6);
        
        // Twelve hex characters with no separator.
        return toHexString(bytes);
    }
    
    public static String getByteHexaCode() {
        // 0xff -> FF
        byte b = getByte();
        return toHexString(b);
    }
    
    public static String toHexString(int byteLen) {
        return toHexString(byteLen, "");
    }
    
    public static String toHexString(int byteLen, String delimiter) {
        byte[] bytes = getBytes(byteLen);
        return toHexString(bytes, delimiter);
    }
    
    public static String toHexString(byte[] array) {
        return toHexString(array, "");
    }
    
    public static String toHexString(byte[] array, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < array.length; i++) {
            byte b = array[i];
            builder.append(toHexString(b)).append(delimiter);
        }
        // Removes the trailing delimiter. With an empty array and a non-empty delimiter, the start
        // index is negative and delete throws.
        builder.delete(builder.length() - delimiter.length(), builder.length());
        return builder.toString();
    }
    
    public static String toHexString(byte value) {
        String hexa = Integer.toHexString(value);
        // A negative byte is sign-extended, so (byte) 0xAB gives "ffffffab" and the last two
        // characters "ab" are kept. A single digit such as 5 gives "5" and is padded to "05".
        hexa = hexa.length() > 1 ? hexa.substring(hexa.length() - 2) : "0" + hexa;
        hexa = hexa.toUpperCase();
        return hexa;
    }
    
    public static String toDecimalString(int byteLen, String delimiter) {
        byte[] bytes = getBytes(byteLen);
        return toDecimalString(bytes, delimiter);
    }
    
    public static String toUnsignedDecimalString(byte[] array, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < array.length; i++) {
            byte b = array[i];
            builder.append(String.valueOf(b & 0xff)).append(delimiter);
        }
        // Removes the trailing delimiter. With an empty array and a non-empty delimiter, the start
        // index is negative and delete throws.
        builder.delete(builder.length() - delimiter.length(), builder.length());
        return builder.toString();
    }
    
    /**
     * Bytes are printed signed, so 0xFF appears as -1.
     */
    public static String toDecimalString(byte[] array, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < array.length; i++) {
            byte b = array[i];
            builder.append(String.valueOf(b)).append(delimiter);
        }
        builder.delete(builder.length() - delimiter.length(), builder.length());
        return builder.toString();
    }
    
    public static String getLongHexaCode() {
        long l = getLong();
        
        // Lowercase digits without leading zeros, so the length varies. Negative values print as
        // 16 two's-complement digits.
        return Long.toHexString(l);
    }
    
    /**
     * To get one of the commonly used symbolic characters randomly&#46;<br>
     * Digits drawn from the base range are shifted to other symbols&#46;
     * @return
     */
    public static char getSymbolicChar() {
        byte letter = getByte((byte) 0x20, (byte) 0x40);
        // Digits 0x30 to 0x39 move to 0x3A to 0x43.
        if(letter > 0x2f && letter < 0x3a)
            letter += 10;
        // Of the shifted values, 0x41 to 0x43 move again, to 0x5B to 0x5D.
        if(letter > 0x40 && letter < 0x5b)
            letter += 0x1a;
            
        if(letter > 0x40 && letter < 0x5b)
            letter += 0x1a;
            
        return (char) letter;
    }
    
    public static String getSymbolic(int length) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < length; i++) {
            result.append(getSymbolicChar());
        }
        
        return result.toString();
    }
    
    /**
     * To get random character
     * from 0x0000 to 0xffff
     * @return
     */
    public static char getChar() {
        // Every UTF-16 code unit can be produced, including lone surrogates.
        return (char) getInt(0x0000, 0xffff);
    }
    
    public static char getUnicodeChar() {
        // Hangul syllables block
        int letter = getInt(0xac00, 0xd7a3);
        return (char) letter;
    }
    
    public static String getUnicode(int length) {
        StringBuilder result = new StringBuilder();
        for(int i = 0; i < length; i++) {
            result.append(getUnicodeChar());
        }
        
        return result.toString();
    }
    
    public static <T> T pick(T... items) {
        return pick(Arrays.asList(items));
    }
    
    public static <T> T pick(List<T> items) {
        // The list must not be empty; both ends of the index range can be picked.
        return items.get(getInt(0, items.size() - 1));
    }
    
    public static <T> T pick(List<T> items, int from, int to) {
        // Both from and to are valid picks, so to must be a valid index.
        return items.get(getInt(from, to));
    }
    
    /**
     * Copies both lists first, so neither argument is modified.
     */
    public static <T> List<T> shuffle(List<T> one, List<T> another) {
        System.out.println("Suffle invoked");
        List<T> result = new ArrayList<T>();
        result.addAll(one);
        result.addAll(another);
        
        logger.debug("one size {}, another size {}, result size {} : ", one.size(), another.size(), result.size());
        
        return shuffle(result);
    }
    
    /**
     * Removes every element from the given list, so the caller's list is left empty and must be
     * mutable; the returned list holds the same elements in random order.
     */
    public static <T> List<T> shuffle(List<T> from) {
        List<T> result = new ArrayList<T>();
        while(from.size() > 0) {
            T taken = takeOut(from);
            result.add(taken);
            
        }
        return result;
    }
    
    public static <T> T takeOut(List<T> from) {
        // The list must not be empty.
        return from.remove(getInt(0, from.size() - 1));
    }
    
    /**
     * Returns a random integer between -32768 and 32767
     * @return A random integer from [-32768 ~ 32767]&#46;
     */
    public static short getShort() {
        return (short) getInt(Short.MIN_VALUE, Short.MAX_VALUE);
    }
    
    /**
     * To get random shorts between <code>min</code> and <code>max</code>
     * @param min
     * @param max
     * @return
     */
    public static short getShort(short min, short max) {
        return (short) getInt(min, max);
    }
    
    /**
     * To get a byte randomly
     * @return
     */
    public static byte getByte() {
        return (byte) getInt(Byte.MIN_VALUE, Byte.MAX_VALUE);
    }
    
    public static byte[] getBytes(int numOfBytes) {
        byte[] result = new byte[numOfBytes];
        for(int i = 0; i < numOfBytes; i++) {
            result[i] = getByte();
        }
        return result;
    }
    
    /**
     * To get a byte between <code>min</code> and <code>max</code>
     * @param min
     * @param max
     * @return
     */
    public static byte getByte(byte min, byte max) {
        return (byte) getInt(min, max);
    }
    
    /**
     * To get a <font color="red">float</font> randomly&#46;
     * @return
     */
    public static float getFloat() {
        return random.nextFloat();
    }
    
    /**
     * Bounds are not swapped. The result lies in [min, max), and if min exceeds max it lies in
     * (max, min].
     */
    public static float getFloat(float min, float max) {
        float gap = max - min;
        float rand = random.nextFloat();
        return min + (rand * gap);
    }
    
    /**
     * To get a <font color="red">double</font> randomly&#46;
     * @return
     */
    public static double getDouble() {
        return random.nextDouble();
    }
    
    /**
     * To get a <font color="red">double</font> value between <code>min</code> and <code>max</code>
     * @param min
     * @param max
     * @return
     */
    public static double getDouble(double min, double max) {
        // Bounds are not swapped. The result lies in [min, max), and if min exceeds max it lies in
        // (max, min].
        double gap = max - min;
        double rand = random.nextDouble();
        return min + (rand * gap);
    }
    
    public static Date since(int yyyySince, int mmSince, int ddSince) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based (0 is January). Milliseconds are not cleared and keep the
        // value from the current time.
        cal.set(yyyySince, mmSince, ddSince, 0, 0, 0);
        Date since = cal.getTime();
        return since(since);
    }
    
    /**
     * Works for past and future dates alike, because during swaps its bounds.
     */
    public static Date since(Date since) {
        return during(since, new Date());
    }
    
    public static Date since(String since, String format) {
        try {
            Date date = DateUtils.parse(since, format);
            return since(date);
        } catch (ParseException e) {
            logger.warn("exception occured", e);
            return null;
        }
    }
    
    /**
     * Throws unless the date is strictly after now; the result lies between now and that date.
     */
    public static Date during(Date date) {
        Date now = new Date();
        boolean after = date.after(now);
        if(!after)
            throw new IllegalArgumentException("Given Date should be after the current Date. till date : " + date);
            
        return during(now, date);
    }
    
    public static Date during(int yyyyTo, int mmTo, int ddTo) {
        Calendar cal = Calendar.getInstance();
        cal.set(yyyyTo, mmTo, ddTo, 0, 0, 0);
        Date to = cal.getTime();
        return during(to);
    }
    
    public static Date during(int yyyyFrom, int mmFrom, int ddFrom, int yyyyTo, int mmTo, int ddTo) {
        Calendar cal = Calendar.getInstance();
        cal.set(yyyyFrom, mmFrom, ddFrom, 0, 0, 0);
        Date from = cal.getTime();
        
        // Reuses the calendar, so these fields overwrite the start date's fields, and both dates
        // share the same leftover milliseconds.
        cal.set(yyyyTo, mmTo, ddTo, 0, 0, 0);
        Date to = cal.getTime();
        
        return during(from, to);
    }
    
    /**
     * Argument order does not matter, and both instants can be returned because getLong includes
     * its upper bound.
     */
    public static Date during(Date date1, Date date2) {
        long fromAt = date1.getTime();
        long toAt = date2.getTime();
        
        if(fromAt > toAt) {
            long temp = fromAt;
            fromAt = toAt;
            toAt = temp;
        }
        
        long diff = toAt - fromAt;
        
        long rand = getLong(0, diff);
        
        return new Date(fromAt + rand);
    }
    
    /**
     * Extensions are tried in the given order from the working directory; the first match wins,
     * and null means none matched.
     */
    public static String firstPath(String... desiredExtentions) {
        for (String extention : desiredExtentions) {
            String filePath = firstPath(extention);
            if(filePath != null)
                return filePath;
        }
        return null;
    }
    
    public static String firstPath(String extention) {
        return firstPath(".", extention);
    }
    
    /**
     * This method returns first path which contains the specified extension
     * @param startPath search path to start
     * @param extention
     * @return absolute path<br>
     *  If no path was found, it returns null
     */
    public static String firstPath(String startPath, String extention) {
        // extention goes into the regex as is, so regex characters in it, such as '.', keep their
        // regex meaning.
        File found = FileUtils.findFirst(startPath, ".*\\." + extention + "$");
        if(found == null)
            return null;
        
        return found.getAbsolutePath();
    }
    
    public static Date after(int yy, int mm, int dd) {
        return moveTime(yy, mm + getInt(0, 12), dd + getInt(0, 31));
    }
    
    /**
     * Fields are added in order year, month, day, and the order changes the result. From 31
     * January in a non-leap year, adding 1 month clamps to 28 February, then adding 1 day gives 1
     * March.
     */
    public static Date moveTime(int yy, int mm, int dd) { // can be 'after' and 'before' at the same time
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, yy);
        cal.add(Calendar.MONTH, mm);
        cal.add(Calendar.DATE, dd);
        
        return cal.getTime();
    }
    
    public static Date after(int dd, int hh, int mm, int ss) {
        return moveTime(dd, hh + getInt(0, 24), mm + getInt(0, 60), ss + getInt(0, 60));
    }
    
    public static Date moveTime(int dd, int hh, int mm, int ss) { // can be 'after' and 'before' at the same time
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, dd);
        cal.add(Calendar.HOUR_OF_DAY, hh);
        cal.add(Calendar.MINUTE, mm);
        cal.add(Calendar.SECOND, ss);
        
        return cal.getTime();
    }
    
    public static Date before(int yy, int mm, int dd) {
        return moveTime(-yy, -mm - getInt(0, 12), -dd - getInt(0, 31));
    }
    
    public static Date before(int dd, int hh, int mi, int ss) {
        return moveTime(-dd, -hh - getInt(0, 24), -mi - getInt(0, 60), -ss - getInt(0, 60));
    }
    
    public static <T> T[] someArrayOf(T[] whole) {
        // Returns null, not an empty array, for null or empty input.
        if(whole == null || whole.length == 0)
            return null;
            
        List<T> list = CollectionUtils.toList(whole);
        List<T> some = someOf(list);
        
        return some.toArray(Arrays.copyOf(whole, 0));
    }
    public static <T> List<T> someOf(List<T> whole) {
        int size = getInt(1, whole.size() - 1); // a single-element list may make exception // Do not check on this method
        return someOf(whole, size);
    }
    
    public static <T> List<T> someOf(List<T> whole, int size) {
        // An empty list is returned as the same instance, not a copy.
        if(whole.size() == 0)
            return whole;
            
        List<Integer> randomInts = uniqueInts(size, 0, whole.size() - 1);
        
        List<T> result = new ArrayList<T>();
        for (Integer index : randomInts) {
            result.add(whole.get(index));
        }
        
        return result;
    }
    
    /**
     * This method generates unique integers which number of size integers
     * with range <code>from</code> and <code>to</code>
     * integers include <code>from</code> and <code>to</code>
     * @param size
     * @param from
     * @param to
     * @return
     */
    public static List<Integer> uniqueInts(int size, int from, int to) {
        // Up to to - from + 1 values are allowed here. At that size every value in the range must
        // be drawn before the loop ends.
        if(size > to - from + 1) {
            throw new IllegalArgumentException("Required random integer list size is greater than (to - from) size. size :"
                + size + " from : " + from + " to : " + to);
        }
        
        Set<Integer> set = new HashSet<Integer>(size);
        
        while(set.size() < size) {
            set.add(getInt(from, to));
        }
        
        // Order follows HashSet iteration, not the order of the draws.
        return new ArrayList<Integer>(set);
    }
}
