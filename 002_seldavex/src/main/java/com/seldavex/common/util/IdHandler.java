package com.seldavex.common.util;

import com.seldavex.common.err.EnvironmentException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Streamdocs Id Generator. Id 발생을 위해 사용되는 Class.<br>
 * 주의할 점은 ID WorkerInstance는 Cluster 전체 환경에서 동일한 값을 가지면 안됨.<br>
 * <ul>
 * 1byte : W.Ins(Worker Instance No.)<br>
 * 1byte : Seq(Logical). 해당 ms 만큼 발생하는 카운터 <br>
 * 6byte : TimeStamp. 현재 ms 기준 Time Stamp(ms)<br>
 * </ul>
 * 
 */
public class IdHandler implements IdGenerator<Long,Long>{
	private static final Logger logger = LoggerFactory.getLogger(IdHandler.class);
	public IdHandler() {
		try {
			String defaultNo = NetUtils.getHostName();
			if (defaultNo == null || defaultNo.isEmpty()) {
				defaultNo = "127.0.0.1";
			}
			List<String> slice = FormatUtils.slice(defaultNo, "[.]");
			defaultNo = slice.get(slice.size() - 1);
			logger.debug("defaultNo : {}", defaultNo);
			String jvmNumber = System.getProperty("com.seldavex.common.jvm.no", defaultNo);
			if (jvmNumber == null) {
				jvmNumber = String.valueOf(RandomUtils.getLong(0, 127));
				System.setProperty("com.seldavex.common.jvm.no", jvmNumber);
			}
			jvmNo = Long.valueOf(jvmNumber);
		} catch (NumberFormatException e) {
			throw new EnvironmentException(
					"Streamdocs Jvm Instance needs Jvm Number to generate valid identification."
							+ "required System property : com.seldavex.common.jvm.no",
							e);
		}
	}

	/**
	 * Low 48 bits hold the millisecond timestamp. This is enough for epoch millis well beyond the
	 * present.
	 */
	private static final long TIMEBIT = 0x0000FFFFFFFFFFFFL;
	private static DateFormat pathDateFormat = new SimpleDateFormat("yyyy/MM/dd");

	private static long lastTimeStamp = -1;
	// 같은 ms 안에서 증가하는 1byte 시퀀스. 한 ms 안에서 255를 넘으면 다음 ms까지 대기함
	private static long sequence = 0L;

	private static IdHandler instance;
	static {
		if (instance == null) {
			synchronized (IdHandler.class) {
				if (instance == null) {
					instance = new IdHandler();
				}
			}
		}
	}
	
	/**
	 * getInstance.
	 * 
	 * @return id handler*/
	public static IdHandler getInstance(){
		return instance;
	}
	



	
	private Long jvmNo;
	
	/**
	 * generateId.
	 * 
	 * @param jvmNumber jvmNumber
	 * @return id
	 */
	@Override
	public Long generateId(Long jvmNumber) {
		synchronized (this) {
			long time = System.currentTimeMillis();
			while (time == lastTimeStamp && sequence > 0xFFL) {
				time = System.currentTimeMillis();
			}
			// The sequence restarts whenever the millisecond changes, so it only counts ids issued
			// within one millisecond.
			if (lastTimeStamp != time) {
				sequence = 0;
				lastTimeStamp = time;
			}

			// Layout: worker number in bits 56-63, sequence in bits 48-55, time in the low 48.
			// Worker 7, sequence 0 gives 7<<56 | time.
			Long id = jvmNumber << 56 | (sequence++) << 48 | time;
			
			return id;
		}
	}
	
	@Override
	public Long generateId() {
		return generateId(jvmNo);
	}
	
	/**
	 * ID validation check.<br>
	 * 전달 받은 Id 유효성을 검증하고, regular id로 환원한다. 숫자가 아니면 -1.<br>
	 * 
	 * @param regularid regularid
	 * @return streamdocs id
	 */
	public long assureStreamdocsId(String regularid) {
		// Any non-digit string gives -1 instead of throwing.
		return StringUtils.isDigit(regularid) ? Long.valueOf(regularid) : -1;
	}

	
	/**
	 * extractYmdPath.
	 * 
	 * @param regularid regularid
	 * @return yyyy/mm/dd 형식의 시간 값*/
	public String extractYmdPath(long regularid){
    	// Formatted in the JVM default time zone, so the same id can map to different dates on
    	// differently configured hosts.
    	synchronized (pathDateFormat) {
    		return pathDateFormat.format( new Date(extractTimeBits(regularid))); 
    	}
	}
	
	/**
	 * extractTimeBits.
	 * 
	 * @param regularid regularid
	 * @return long*/
	public long extractTimeBits(long regularid){
		// Masks off worker and sequence, leaving epoch milliseconds.
		return regularid & TIMEBIT;
	}
	

	
	
	/**
	 * getJvmNo.
	 * 
	 * @return the jvmNo
	 */
	public Long getJvmNo() {
		return jvmNo;
	}

	/**
	 * setJvmNo.
	 * 
	 * @param jvmNo the jvmNo to set
	 */
	public void setJvmNo(Long jvmNo) {
		this.jvmNo = jvmNo;
	}


	
	
}
