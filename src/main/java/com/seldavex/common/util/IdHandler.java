package com.seldavex.common.util;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.EnvironmentException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.InputMismatchException;
import java.util.List;

/**
 * It is recommended to use one JVM per Application for correct serial number deduction
 * 
 */
public class IdHandler implements IdGenerator<Long, Long> {
	/**
	 * Masks the low 48 bits, the timestamp field of an id.
	 */
	private static final long TIMEBIT = 0xFFFFFFFFFFFFl;
	/**
	 * lastTimeStamp and sequence are shared by all instances, guarded by synchronized(IdHandler.class).
	 */
	static long lastTimeStamp = -1;
	private static long sequence;
	private static volatile IdHandler instance;
	private Long jvmNo;

	public static IdHandler getInstance() {
		if (instance == null) {
			synchronized (IdHandler.class) {
				if (instance == null) {
					instance = new IdHandler();
				}
			}
		}
		return instance;
	}
	
	static SimpleDateFormat formatter() { return new SimpleDateFormat("yyyy/MM/dd"); }

	public IdHandler() {
		try {
			// The number comes from Config, or is derived from the host name and stored back so
			// later lookups agree. Non-numeric values become EnvironmentException; out-of-range
			// ones throw InputMismatchException from validate.
			String jvmNumber = Config.getProperty("com.seldavex.common.jvm.no");
			if ( jvmNumber == null ) {
				jvmNumber = defineDefaultJvmNo();
				Config.setProperty("com.seldavex.common.jvm.no", jvmNumber);
			}
			this.jvmNo = Long.valueOf(jvmNumber);
			validate(this.jvmNo);
		} catch (NumberFormatException e) {
			throw new EnvironmentException("Streamdocs Jvm Instance needs Jvm Number to generate valid identification.required System property : com.seldavex.common.jvm.no", e);
		}
	}
	
	private String defineDefaultJvmNo() {
		String defaultNo = NetUtils.getHostName();
		if ( defaultNo == null || defaultNo.isEmpty() ) {
			defaultNo = "127.0.0.1";
		}
		
		List<String> slice = FormatUtils.slice(defaultNo, "[.]");
		defaultNo = slice.get(slice.size() - 1);
		
		if ( Integer.valueOf(defaultNo) > 127 ) {
			defaultNo = String.valueOf(Integer.valueOf(defaultNo) % 128);
		}
		
		return defaultNo;
	}

	/**
	 * 
	 * @param jvmNumber - jvm Number (0~127)
	 * @return
	 */
	@Override
	public Long generateId(Long jvmNumber) {
		/*
		 * JVM Number(1byte:bit63,62,61,60,59,58,57,56)
		 * Sequence(1byte:bit55,54,53,52,51,50,49,48)
		 * Timestamp(6byte:bit47,46,45,44,43,42,41,40, bit39,38,37,36,35,34,33,32, bit31,30,29,28,27,26,25,24, bit23,22,21,20,19,18,17,16, bit15,14,13,12,11,10,9,8, bit7,6,5,4,3,2,1,0)
		 */
		long time = System.currentTimeMillis();
		
		synchronized (IdHandler.class) {
			// The sequence restarts at 0 each new millisecond, so ids from the same millisecond
			// differ in bits 48 to 55. Past 255 it waits for the next millisecond.
			while (lastTimeStamp == time && sequence > 0xFF) {
				time = System.currentTimeMillis();
			}
			if (lastTimeStamp != time) {
				sequence = 0;
				lastTimeStamp = time;
			}
			
			// Shifts bind tighter than |. With jvm 3 and sequence 1 the id is (3 << 56) | (1 <<
			// 48) | time.
			return jvmNumber << 56 | sequence++ << 48 | time;
		}
	}
	
	private void validate(Long jvmNumber) {
		// Keeping the number within 0..127 leaves bit 63 clear, so ids stay positive.
		if (jvmNumber < 0) {
			throw new InputMismatchException("JVM number cannot be less than 0.");
		}
		/*
		 * limit to 127
		 */
		if (jvmNumber > Byte.MAX_VALUE) {
			throw new InputMismatchException("JVM number cannot be greater than " + Byte.MAX_VALUE + ".");
		}
	}


	/**
	 * 
	 * @return Id : JVM Number(1byte), Sequence(1byte), Timestamp(6byte)
	 */
	@Override
	public Long generateId() {
		return generateId(jvmNo);
	}

	/**
	 * Non-numeric input gives -1.
	 */
	public long assureStreamdocsId(String regularid) {
		//Check if given 'regularid' is a numeric value
		return StringUtils.isDigit(regularid) ? Long.parseLong(regularid) : -1l;
	}

	public String extractYmdPath(long regularid) {
		// A new SimpleDateFormat is made on each call because the class is not thread-safe; the
		// date uses the default time zone.
		return formatter()
				.format(new Date(extractTimeBits(regularid)));
	}
	
	public long extractTimeBits(long regularid) {
		// Drops the jvm and sequence bits, leaving epoch milliseconds.
		return regularid & TIMEBIT;
	}

	public Long getJvmNo() {
		return jvmNo;
	}

	public void setJvmNo(Long jvmNo) {
		// Held to the same 0..127 range as a configured number.
		validate(jvmNo);
		this.jvmNo = jvmNo;
	}

}
