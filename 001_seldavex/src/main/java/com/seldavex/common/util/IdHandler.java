/*
 * Builds 64-bit numeric IDs from three parts: a JVM number of 0 to 127 in the top bits, a
 * per-millisecond sequence in bits 48 to 55, and the current milliseconds in the low 48 bits. The
 * constructor resolves the JVM number before any ID is made, and a static initializer creates the
 * instance that getInstance returns. The time and sequence state is static, so every instance
 * shares it. extractTimeBits and extractYmdPath read the time part back out of an ID.
 */
package com.seldavex.common.util;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.EnvironmentException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.InputMismatchException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * ID를 생성해주는 기능을 담당한다.
 * 
 * </pre>
 * 
 * <pre>
 * com.seldavex.common.util
 *    |_ IdHandler.java
 * </pre>
 */
public class IdHandler implements IdGenerator<Long, Long> {

	private static final Logger logger = LoggerFactory.getLogger(IdHandler.class);

	/**
	 * Masks the low 48 bits, which drops the sequence and JVM number and leaves only the
	 * milliseconds.
	 */
	private static final long TIMEBIT = 0XFFFFFFFFFFFFL; // 하위 48비트는 시간, 그 위 비트는 시퀀스와 JVM 번호이다.

	private static long lastTimeStamp = -1L;

	/**
	 * Counts IDs issued within lastTimeStamp's millisecond and is reset to 0 when the millisecond
	 * changes.
	 */
	private static long sequence;

	private static IdHandler instance = null;

	static {
		if (instance == null) {
			synchronized (IdHandler.class) {
				if (instance == null) {
					instance = new IdHandler();
				}
			}
		}
	}

	public static IdHandler getInstance() {
		return instance;
	}

	private Long jvmNo;

	/**
	 * <pre>
	 * JVM 번호는 호스트 아이피의 제일 마지막 숫자를 기본값으로 한다.예를 들어, 192.168.0.213 이면 jvm번호는 213일 되는것이다.
	 * 127을 넘을 경우 127을 넘지 않는 범위로 조정한후 사용한다. key는 'com.seldavex.common.jvm.no' 이다.
	 * 
	 * </pre>
	 */
	public IdHandler() {
		try {
			String defaultNo = defineDefaultJvmNo();
			String jvmNumber = Config.getProperty("com.seldavex.common.jvm.no", defaultNo);
			// If Config still yields null, a random number is stored back so later reads return
			// the same value.
			if (jvmNumber == null) {
				jvmNumber = String.valueOf(RandomUtils.getLong(0L, 127L));
				Config.setProperty("com.seldavex.common.jvm.no", jvmNumber);
			}
			jvmNo = Long.valueOf(jvmNumber);
		} catch (NumberFormatException e) {
			// A non-numeric configured value, or a non-numeric last host-name segment, ends up
			// here.
			throw new EnvironmentException("Streamdocs Jvm Instance needs Jvm Number to generate valid identification.required System property : com.seldavex.common.jvm.no", e);
		}
	}

	private String defineDefaultJvmNo() {
		String defaultNo = NetUtils.getHostName();
		if (defaultNo == null || defaultNo.isEmpty()) {
			defaultNo = "127.0.0.1";
		}
		List<String> slice = FormatUtils.slice(defaultNo, "[.]");
		defaultNo = slice.get(slice.size() - 1);
		logger.debug("defaultNo : {}", defaultNo);
		if (Integer.valueOf(defaultNo) > 127) {
			defaultNo = String.valueOf(Integer.valueOf(defaultNo) % 128);
			logger.trace("default value exceeds the allowed jvm no range. it is forcibly decreased to {}.", defaultNo);
		}
		return defaultNo;
	}

	@Override
	public Long generateId(Long jvmNumber) {
		validate(jvmNumber);
		synchronized (this) {
			long time = System.currentTimeMillis();
			// Sequences 0 to 255 are used; at 256 the loop spins until the next millisecond so the
			// sequence fits in 8 bits.
			if (lastTimeStamp == time && sequence > 0xFF) {
				while (time <= lastTimeStamp) {
					time = System.currentTimeMillis();
				}
			}
			if (lastTimeStamp != time) {
				sequence = 0;
				lastTimeStamp = time;
			}
			// For example, JVM 5 and sequence 2 give 5<<56 | 2<<48 | time.
			return jvmNumber << 56 | (sequence++) << 48 | time;
		}
	}

	/**
	 * The 0 to 127 bound keeps jvmNumber<<56 below the sign bit.
	 */
	private void validate(Long jvmNumber) {
		if (jvmNumber < 0)
			throw new InputMismatchException("JVM number cannot be less than 0.");
		if (jvmNumber > 127)
			throw new InputMismatchException("JVM number cannot be greater than 127.");
	}

	@Override
	public Long generateId() {
		return generateId(jvmNo);
	}

	public long assureStreamdocsId(String regularid) {
		// A string that is not all digits maps to -1.
		return StringUtils.isDigit(regularid) ? Long.valueOf(regularid) : -1l;
	}

	/**
	 * <pre>
	 * ID에 저장된 시간 비트중에서.. 일자 부분을 추출하여 '년/월/일'의 형식으로 리턴한다.
	 * 
	 * </pre>
	 */
	public String extractYmdPath(long regularid) {
		DateFormat pathDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		return pathDateFormat.format(new Date(extractTimeBits(regularid)));
	}

	public long extractTimeBits(long regularid) {
		return regularid & TIMEBIT;
	}

	public Long getJvmNo() {
		return jvmNo;
	}

	public void setJvmNo(Long jvmNo) {
		this.jvmNo = jvmNo;
	}
}
