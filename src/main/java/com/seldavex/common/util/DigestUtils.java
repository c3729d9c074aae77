package com.seldavex.common.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Formatter;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 디코딩 및 인코딩 계열의 API Function Utility
 */
public final class DigestUtils {
    private final static Logger logger = LoggerFactory.getLogger(DigestUtils.class);

    private final static int HEX_FF = 0xFF;
    private final static int HEX_10 = 0x10;
    private final static int HEX = 16;
    
    /**
     * Constructors 
     */
    private DigestUtils() {
        
    }
    
    /**
     * encode charset
     * @param str     encoding target string
     * @param charset for encoding
     */
    public static String encodeCharset(String str, String charset) {
        String result = "";
        try {
            result = new String(str.getBytes(charset), charset);
        } catch (UnsupportedEncodingException e) {
            logger.error("DigestUtils-encodeCharset ERROR: " + e.getMessage(), DigestUtils.class);
            return null;
        }
        return result;
    }

    /**
     * decode charset
     * @param str     decoding target string
     * @param charset for decoding
     */
    public static String decodeCharset(String str, String charset) {
        return DigestUtils.encodeCharset(str, charset);
    }
    
    /**
     * Base64방식으로 인코딩하고, 그 결과물중에 "/"를 "|"로 교체하고 "="를 제거함
     * <br>해당 메소드를 사용하려면 상위 메소드에서 복원시 다시 따로 Base64로 다시 디코딩하고 "/" 를 알아서 교체해주어야 한다.
     * <p>주로 써야 할 메소드로 {@link DigestUtils#encodeBase64String(String)}를 권장함
     * @param str 인코딩 대상객체
     * @return Changed '/' to '|' pattern value
     * 
     * @deprecated application protocol에 따라 필요할 때 Web Safe Base64 encoding을 사용한다.
     */
    @Deprecated
    public static String encodeUrlSafeBase64(String str) {
        str = DigestUtils.encodeBase64String(str);
        str = str.replaceAll("\\/", "|");
        str = str.replaceAll("=", "");
        
        return str;
    }
    
    /**
     * 문자열의 UTF-8 바이트 값을 Base64 방식으로 문자열 형태로 인코딩
     * @param str 인코딩할 문자열
     * @return byte array converted base64 form
     */
    public static String encodeBase64String(String str) {
        return DigestUtils.encodeBase64String(str, false);
    }
    
    /**
     * 문자열의 UTF-8 바이트 값을 Base64 방식으로 문자열 형태로 인코딩
     * @param str 인코딩할 문자열
     * @param useURLSafeType url Safe Base64 encoding type flags
     * @return byte array converted base64 form
     */
    public static String encodeBase64String(final String str, final boolean useURLSafeType) {
        try {
            byte[] bytes = str.getBytes("UTF-8");        
            return DigestUtils.encodeBase64String(bytes, useURLSafeType);            
        } catch (UnsupportedEncodingException e) {
            logger.warn("exception occurred", e);
        }
        
        return null;
    }
    
    /**
     * byte Array의 값들을 Base64 방식으로 문자열 형태로 인코딩
     * @param bytes 바이트 배열값
     * @return byte array converted base64 form
     */
    public static String encodeBase64String(byte[] bytes) {
        return DigestUtils.encodeBase64String(bytes, false);
    }
    
    /**
     * byte Array의 값들을 Base64 방식으로 문자열 형태로 인코딩
     * @param bytes 바이트 배열값
     * @param useURLSafeType url Safe Base64 encoding type flags
     * @return byte array converted base64 form
     */
    public static String encodeBase64String(byte[] bytes, boolean useURLSafeType) {
        return (useURLSafeType) ? Base64.encodeBase64URLSafeString(bytes) : Base64.encodeBase64String(bytes);
    }
    
    /**
     * byte Array의 값들을 Base64 방식으로 바이트 형태로 인코딩
     * @param str 문자열
     * @return byte array converted base64 form
     */
    public static byte[] encodeBase64ByteArray(String str) {
        return DigestUtils.encodeBase64ByteArray(str, false);
    }
    
    /**
     * byte Array의 값들을 Base64 방식으로 바이트 형태로 인코딩
     * @param str 문자열
     * @param useURLSafeType url Safe Base64 encoding type flags
     * @return byte array converted base64 form
     */
    public static byte[] encodeBase64ByteArray(String str, boolean useURLSafeType) {
        return DigestUtils.encodeBase64ByteArray(str.getBytes(), useURLSafeType);
    }
    
    /**
     * byte Array의 값들을 Base64 방식으로 바이트 형태로 인코딩
     * @param bytes 바이트 배열값
     * @return byte array converted base64 form
     */
    public static byte[] encodeBase64ByteArray(byte[] bytes) {
        return DigestUtils.encodeBase64ByteArray(bytes, false);
    }
    
    /**
     * byte Array의 값들을 Base64 방식으로 바이트 형태로 인코딩
     * @param bytes 바이트 배열값
     * @param useURLSafeType url Safe Base64 encoding type flags
     * @return byte array converted base64 form
     */
    public static byte[] encodeBase64ByteArray(byte[] bytes, boolean useURLSafeType) {
        return (useURLSafeType) ? Base64.encodeBase64URLSafe(bytes) : Base64.encodeBase64(bytes);
    }
    
    /**
     * byte Array의 값들을 Base64 방식으로 문자열 형태로 인코딩
     * @param bytes 바이트 배열값
     * @param useURLSafeType url Safe Base64 encoding type flags
     * @return Base64 문자열
     */
    public static String encodeBase64AsText(byte[] bytes, boolean useURLSafeType) {
        return (useURLSafeType) ? Base64.encodeBase64URLSafeString(bytes) : Base64.encodeBase64String(bytes);     
    }

    /**
     * Base64값을 UTF-8 패턴으로 문자열로 변환
     * @param str Base64 문자열
     * @return 코드 문자열
     */
    public static String decodeBase64String(String str) {
         str = str.replaceAll("%2B", "+");
         str = str.replaceAll("%2F", "/");
         
         try {
            return new String(Base64.decodeBase64(str), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.warn("exception occurred", e);
            return null;
        }
    }
    
    /**
     * byte Array의 값들을 Base64 형태로 디코딩하고, 기본 문자셋으로 문자열로 다시 변환
     * @param bytes 바이트 형태값
     * @return 문자열 값
     */
    public static String decodeBase64String(byte[] bytes) {
        return new String(Base64.decodeBase64(bytes));
    }
    
    /**
     * 문자열형태의 바이트 배열값으로 변환하고, Base64형식으로 디코딩한다.
     * @param str 문자열형태의 바이트 값
     * @return 디코딩된 byte 값
     */
    public static byte[] decodeBase64ByteArray(String str) {
         return Base64.decodeBase64(str);
    }
    
    /**
     * 바이트 배열값을 Base64 디코딩한다.
     * @param bytes 바이트 형태값
     * @return 디코딩된 byte 값
     */
    public static byte[] decodeBase64ByteArray(byte[] bytes)
    {
         return Base64.decodeBase64(bytes);
    }
    
    /**
     * 비밀번호를 지정한 알고리즘으로 해싱하여 16진수 문자열로 반환한다.
     */
    public static String encodePassword(String unencodedPassword, String algorithm) {
        byte[] uPassword = unencodedPassword.getBytes();
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            logger.error("DigestUtils-encodePassword ERROR: " + e.getMessage(), DigestUtils.class);
            return null;
        }
        md.reset();
        md.update(uPassword);

        byte[] ePassword = md.digest();

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < ePassword.length; i++) {
            if ((ePassword[i] & HEX_FF) < HEX_10) {
                sb.append("0");
            }
            sb.append(Long.toString(ePassword[i] & HEX_FF, HEX));
        }
        
        return sb.toString();
    }

    /**
     * 
     * @param filepath
     * @param algorithm
     * @return
     * @throws FileNotFoundException
     */
    public static String getHashCode(String filepath, String algorithm) throws FileNotFoundException {
        return getHashCode(new File(filepath), algorithm);
    }

    /**
     * 
     * @param file
     * @param algorithm
     * @return
     * @throws FileNotFoundException
     */
    public static String getHashCode(File file, String algorithm) throws FileNotFoundException {
        validateAlgorithm(algorithm);
        return getHashCode(new FileInputStream(file), algorithm);
    }

    /**
     * @param sourceToBeHashed <code>String</code> which is going to be hashed
     * @param algorithm <strong>not</strong> case-sensitive string indicate algorithm
     * @return hashed value with hexadecimal string
     */
    public static String hash(String sourceToBeHashed, String algorithm) {
        return hash(sourceToBeHashed.getBytes(), algorithm);
    }
    
    /**
     * @param sourceToBeHashed the <code>byte[]</code> which is going to be hashed
     * @param algorithm <strong>not</strong> case-sensitive string indicate algorithm
     * @return hashed value with hexadecimal string
     */
    public static String hash(byte[] sourceToBeHashed, String algorithm) {
        return getHashCode(new ByteArrayInputStream(sourceToBeHashed), algorithm);
    }
    
    /**
     * @param sourceStream the byte steam which is going to be hashed
     * @param algorithm
     * @return
     */
    public static String getHashCode(final InputStream sourceStream, String algorithm) {
        validateAlgorithm(algorithm);

        MessageDigest messageDigest = null;
        BufferedInputStream bis = null;
        DigestInputStream dis = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);

            if (sourceStream instanceof BufferedInputStream) {
                bis = (BufferedInputStream) sourceStream;
            } else {
                bis = new BufferedInputStream(sourceStream);
            }

            dis = new DigestInputStream(bis, messageDigest);

            while (dis.read() != -1);

            byte[] hash = messageDigest.digest();
            return convertByteArrayToHex(hash);
        } catch (Exception e) {
            logger.error("DigestUtils-getHashCode ERROR: " + e.getMessage(), DigestUtils.class);
        }finally{
            org.apache.commons.io.IOUtils.closeQuietly(dis);
            org.apache.commons.io.IOUtils.closeQuietly(bis);
        }

        return null;
    }

    /**
     * <p>
     * Make sure that the hashing algorithm name is valid
     * </p>
     *
     * @param algorithm The hashing algorithm name to validate
     *
     * @throws UnsupportedOperationException Thrown if the name is not
     *                                       supported
     */
    public static void validateAlgorithm(String algorithm) {
        boolean isSupport = algorithm.toUpperCase().matches("SHA1|SHA-1|SHA-256|SHA-512|MD5");

        if (isSupport == false) {
            throw new UnsupportedOperationException("Given Algorithm[" + algorithm + "] for message digest is not supported at this version of application");
        }
    }

    /**
     * 해시값을 핵사값으로 만든다.
     * @param hash the <code>byte[]</code> of a hashed value
     * @return hashed value with hexadecimal string
     */
    private static String convertByteArrayToHex(byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();

        return result;
    }
    
    /**
     * 
     * <pre>
     * This convenience method safely decodes a string of base64 encoded characters into
     * the array of bytes they represent.
     * </pre>
     *
     * @param message Encoded string to decode.
     * @return bytes
     **/
    public static byte[] decodeBase64(final String message) {
        byte[] utf8array = null;
        try {
            utf8array = Base64.decodeBase64(message);
        } catch (Exception e) {
            logger.warn("exception occurred", e);
        }
        return utf8array;
    }
    
    /**
     * local Test Method
     */
    public static void main(String[] args) {
        try {
            logger.debug(getHashCode("c:/772013001002115_L11120130001271_20121000004522.pdf", "MD5"));
        } catch (FileNotFoundException e) {
            logger.warn("exception occurred", e);
        }
    }
}
