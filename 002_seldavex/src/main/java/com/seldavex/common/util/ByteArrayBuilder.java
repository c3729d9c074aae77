package com.seldavex.common.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Convenient methods to deal with byte array<br>
 * Byte array building utility
 */
public class ByteArrayBuilder {

    /**
     * maximum size of buffer array
     */
    public static long maxBufferSize = 1024 * 1024 * 1024;
    /**
     * byte array buffer
     */
    private byte[] buff;
    /**
     * position of array which is used now
     */
    int position = -1;

    /**
     * constructor
     */
    public ByteArrayBuilder() {
        // Default capacity is 128 bytes, and it grows on demand.
        this(128);
    }

    /**
     * constructor
     *
     * @param initialSize
     */
    public ByteArrayBuilder(int initialSize) {
        buff = new byte[initialSize];
        position = 0;
    }

    /**
     * constructor
     *
     * @param initData
     */
    public ByteArrayBuilder(byte[] initData) {
        // Capacity equals the data length, so the first append fits without growing.
        this(initData.length);
        append(initData);
    }

    /**
     * constructor
     *
     * @param initData
     */
    public ByteArrayBuilder(String initData) {
        this(initData.getBytes());
    }

    /**
     * constructor
     * @param initData
     * @param encoding
     * @throws UnsupportedEncodingException
     */
    public ByteArrayBuilder(String initData, String encoding) throws UnsupportedEncodingException {
        this(initData.getBytes(encoding));
    }

    /**
     * insert 1 byte data at 0th index of byte array
     *
     * @param datum a byte to insert
     * @return ByteArrayBuilder object. that I am.
     */
    public ByteArrayBuilder insert(byte datum) {
        return insert(datum, 0);
    }

    /**
     * insert a byte data at selected index
     *
     * @param datum a byte to insert
     * @param at    index number
     * @return ByteArrayBuilder object. that I am.
     */
    public ByteArrayBuilder insert(byte datum, int at) {
        // Room is made before the shift, since the shift writes one byte past the current end.
        checkSize(1);
        // Moves bytes [at, position) one slot right. at must lie in 0..position or arraycopy
        // throws IndexOutOfBoundsException.
        System.arraycopy(buff, at, buff, at + 1, position - at);
        buff[at] = datum;
        position += 1;
        return this;
    }

    /**
     * same as {@link #insert(byte[], int)}. however index is 0
     *
     * @param data bytes to insert
     * @return ByteArrayBuilder object.
     */
    public ByteArrayBuilder insert(byte[] data) {
        return insert(data, 0);
    }

    /**
     * insert data from at position.
     *
     * @param data bytes to insert
     * @param at   starting index of insertion
     * @return ByteArrayBuilder object. that I am.
     */
    private ByteArrayBuilder insert(byte[] data, int at) {
        if (data == null) {
            throw new IllegalArgumentException("Given Byte Array data is null");
        }
        if (at < 0) {
            throw new IllegalArgumentException("Array Index Should Be Positive Number. Given Index : " + at);
        }

        checkSize(data.length);

        // The tail is moved before data is copied in. The other order would overwrite tail bytes
        // before they move.
        System.arraycopy(buff, at, buff, at + data.length, position - at);
        System.arraycopy(data, 0, buff, at, data.length);
        this.position += data.length;
        return this;
    }

    /**
     * append byte at end of buff array
     *
     * @param datum a byte to append
     * @return ByteArrayBuilder object. that I am.
     */
    public ByteArrayBuilder append(byte datum) {
        checkSize(1);
        buff[position++] = datum;
        return this;
    }

    /**
     * append data at end of buff array
     *
     * @param data bytes to append
     * @return ByteArrayBuilder object. that I am.
     */
    public ByteArrayBuilder append(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("Given Byte Array data is null");
        }
        checkSize(data.length);
        System.arraycopy(data, 0, buff, position, data.length);
        position += data.length;
        return this;
    }

    /**
     * Character can be two bytes according to encoding. (UTF-8, UTF-16, EUC-KR etc...) Therefore, final length of stored byte might be variable. if you want to store char into it with one byte, the use
     * {@link #append(byte[])}
     *
     * @param data include default encoding
     * @return ByteArrayBuilder object. that I am.
     */
    public ByteArrayBuilder append(char data) {
        // Encoded with the platform default charset, so one char may add one or more bytes.
        byte[] bytes = String.valueOf(data).getBytes();
        return append(bytes);
    }

    /**
     * append 2 byte number (short)
     *
     * @param data 2 byte size is auto fixed. according to given data
     * @return ByteArrayBuilder object. that I am.
     * @see {@link ByteBuffer#allocate(int)}                                <br>{@link ByteBuffer#putShort(short)}
     */
    public ByteArrayBuilder append(short data) {
        // ByteBuffer writes big-endian by default, so 258 becomes {0x01, 0x02}. The int, long,
        // float and double overloads use the same order.
        byte[] array = ByteBuffer.allocate(Short.BYTES).putShort(data).array();
        return append(array);
    }

    /**
     * append 4 byte data (int)
     *
     * @param data 4 byte size is auto fixed. according to given data.
     * @return ByteArrayBuilder object. that I am.
     * @see {@link ByteBuffer#allocate(int)}                                <br>{@link ByteBuffer#putInt(int)}
     */
    public ByteArrayBuilder append(int data) {
        byte[] array = ByteBuffer.allocate(Integer.BYTES).putInt(data).array();
        return append(array);
    }

    /**
     * append 8 byte data (long)
     *
     * @param data 8 byte size auto fixed. according to given data
     * @return ByteArrayBuilder object.
     * @see {@link ByteBuffer#allocate(int)}                                <br>{@link ByteBuffer#putLong(long)}
     */
    public ByteArrayBuilder append(long data) {
        byte[] array = ByteBuffer.allocate(Long.BYTES).putLong(data).array();
        return append(array);
    }

    /**
     * append 4 byte float data
     *
     * @param data 4 byte size is auto fixed. according to given data.
     * @return ByteArrayBuilder object. that I am.
     * @see {@link ByteBuffer#allocate(int)}                                <br>{@link ByteBuffer#putFloat(float)}
     */
    public ByteArrayBuilder append(float data) {
        byte[] array = ByteBuffer.allocate(Float.BYTES).putFloat(data).array();
        return append(array);
    }

    /**
     * append 8 byte double data (double)
     *
     * @param data 8 byte size auto fixed. according to given data
     * @return ByteArrayBuilder object.
     * @see {@link ByteBuffer#allocate(int)}                                <br>{@link ByteBuffer#putDouble(double)}
     */
    public ByteArrayBuilder append(double data) {
        byte[] array = ByteBuffer.allocate(Double.BYTES).putDouble(data).array();
        return append(array);
    }


    /**
     * append string to a array. internally used new String(data).getBytes(). default encoding will be used
     *
     * @param data
     * @return ByteArrayBuilder object. that I am.
     */
    public ByteArrayBuilder append(String data) {
        return append(data.getBytes());
    }

    /**
     * append a string. with a giving encoding. That means
     * new String(data).getBytes("UTF-8") will be used.
     *
     * @param data
     * @param encoding ("UTF-8", "UTF-16", "EUC-KR" ...etc)
     * @return ByteArrayBuilder object
     * @throws UnsupportedEncodingException
     */
    public ByteArrayBuilder append(String data, String encoding) throws UnsupportedEncodingException {
        return append(data.getBytes(encoding));
    }

    /**
     * make byte array length same
     *
     * @param length The length you want of this byte array
     * @return builder object
     */
    public ByteArrayBuilder fill(byte fillWith, int length, int at) {

        // -1 means pad at the current end.
        if (at < -1) {
            throw new IllegalArgumentException("Array Index Should be greater or equal to -1. " +
                    "if -1 is given then index will be reset to it's length");
        }
        // Nothing happens when content already exceeds length. Equal length inserts zero bytes.
        if (position > length) {
            return this;
        }

        if (at == -1) {
            at = position;
        }

        // Pads up to length: with 3 bytes stored and length 8, five copies of fillWith are
        // inserted.
        byte[] array = new byte[length - position];
        for (int i = 0; i < array.length; i++) {
            array[i] = fillWith;
        }

        return insert(array, at);
    }

    public ByteArrayBuilder delete(int from, int to) {
        if (from < 0) {
            throw new IllegalArgumentException("Array Index number should be positive. Given From Index : " + from);
        }
        // to is clamped to the logical length. The range removed is [from, to).
        if (to > position) {
            to = position;
        }
        checkSize(to - from);
        // Shifts the tail left over the removed range: with 10 bytes, delete(2, 5) moves bytes
        // 5..9 to 2..6 and leaves 7.
        System.arraycopy(buff, to, buff, from, position - to);
        position -= (to - from);
        return this;
    }

    public ByteArrayBuilder delete() {
        checkSize(-1);
        // Only the length drops. The byte stays in the buffer until overwritten.
        position -= 1;
        return this;
    }

    public byte[] subArray(int from) {
        return subArray(from, position);
    }

    public byte[] subArray(int from, int to) {
        // from is inclusive and to is exclusive.
        byte[] result = new byte[to - from];
        System.arraycopy(buff, from, result, 0, (to - from));
        return result;
    }

    public static byte[] subArray(byte[] source, int from, int to) {
        byte[] result = new byte[to - from];
        System.arraycopy(source, from, result, 0, (to - from));
        return result;
    }

    /**
     * check if the given data can successfully insert into buff array.
     * if the data size is large, then new array will create.
     * if the data size is small, then new small array will create.
     *
     * @param neededByteLength needed capacity of byte array
     */
    private void checkSize(int neededByteLength) {
        // Grows to the larger of double capacity and exact need: capacity 128, 120 used and 20
        // needed gives 256. Sizes above maxBufferSize (1 GiB) are refused.
        if (buff.length < position + neededByteLength) {

            int nextSize = Math.max(buff.length * 2, position + neededByteLength);

            if (nextSize > maxBufferSize) {
                throw new IllegalStateException("ByteArray Size is too big to allocate memory. Next size : " + nextSize);
            }

            byte[] newBuff = new byte[nextSize];
            System.arraycopy(buff, 0, newBuff, 0, buff.length);
            buff = newBuff;

        } else if (position < buff.length / 3 && position > 128) {

            // Shrinks when less than a third is used and more than 128 bytes are stored: capacity
            // 900 with 200 used becomes 400, unless the pending need is larger. Any caller of
            // checkSize, including insert and delete, may shrink the buffer.
            int nextSize = Math.max(position * 2, position + neededByteLength);
            byte[] newBuff = new byte[nextSize];
            // Only the used bytes are copied, and the rest of the old buffer is dropped.
            System.arraycopy(buff, 0, newBuff, 0, position);
            buff = newBuff;

        }
    }

    public byte[] toByteArray() {
        // Returns a fresh copy of exactly the used bytes, so later edits don't change it.
        byte[] newBuff = new byte[position];
        System.arraycopy(buff, 0, newBuff, 0, position);
        return newBuff;
    }

    /**
     * it shows like a simple array. <br>
     * ex) [-117, 16, 0, -14]
     *
     * @param array target array
     * @return decimal representation of the array
     */
    public String toString(byte[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < array.length; i++) {
            byte b = array[i];
            builder.append(b).append(", ");
        }
        if (array.length > 0) {
            // Strips the trailing ", " left by the loop. An empty array prints "[]".
            builder.delete(builder.length() - 2, builder.length());
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public String toString() {
        return toString(toByteArray());
    }

    /**
     * get a string of this buff array. <br>
     * default encoding is used
     *
     * @return decoded string
     */
    public String asString() {
        return new String(this.toByteArray());
    }

    /**
     * get a string of this buff array encoding is used for giving encoding.
     *
     * @param encoding ("UTF-8", "UTF-16", "EUC-KR" ...etc)
     * @return decoded string
     */
    public String asString(String encoding) throws UnsupportedEncodingException {
        return new String(this.toByteArray(), encoding);
    }

    /**
     * represent hex string
     *
     * @return number of hex string
     */
    public String toHexString() {
        byte[] array = toByteArray();
        return toHexString(array);
    }

    /**
     * string sentence into hexa string
     *
     * @param sentence target text to convert
     * @return hex representation of the sentence bytes
     */
    public static String toHexString(String sentence) {
        //TODO charset namely default is use as default. you cannot change it.
        return toHexString(sentence.getBytes());
    }

    /**
     * return a hexa representation string of buff byte array
     *
     * @param array byte array host
     * @return number of hex string of buff array
     */
    public static String toHexString(byte[] array) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < array.length; i++) {
            byte b = array[i];
            builder.append(toHexString(b)).append(", ");
        }
        if (array.length > 0) {
            builder.delete(builder.length() - 2, builder.length());
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * represent byte a hexa string
     *
     * @param value
     * @return convert to hex string
     */
    public static String toHexString(byte value) {
        // Integer.toHexString sign-extends negative bytes, so only the last two digits are kept:
        // -117 gives "ffffff8b" and then 0x8B. 10 gives "a", padded to 0x0A.
        String hexa = Integer.toHexString(value);
        hexa = "0x" + (hexa.length() > 1 ? hexa.substring(hexa.length() - 2) : "0" + hexa).toUpperCase();
        return hexa;
    }

    /**
     * get length of this buff array
     *
     * @return object length.
     */
    public int length() {
        // Logical length, not buffer capacity.
        return position;
    }
}
