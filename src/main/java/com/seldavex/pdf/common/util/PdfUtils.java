package com.seldavex.pdf.common.util;

import com.seldavex.common.util.FileNameUtils;
import com.seldavex.pdf.cmd.Pdfio;
import com.seldavex.pdf.cmd.PdfioErrorCode;
import com.seldavex.pdf.cmd.PdfioOptions;
import com.seldavex.pdf.cmd.Targets;
import com.seldavex.pdf.cmd.Tasks;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfUtils {
	private static final Logger logger = LoggerFactory.getLogger(PdfUtils.class);
	
	/**
	 * pdf 날짜 정보를 long time 값으로 파싱한다.<br/>
	 * [pdf 날짜정보]<br/>
	 * D:20010220155115-06'00'<br/>
	 * pdfDate 형식 : D:20010220155115-06'00'<br/>
	 * D:yyyyMMddHHmmss(-/+)??'?? 을 변형<br/>
	 * 날짜를 UTC로 읽고 pdf 날짜의 시간대 오프셋을 빼서 그 시각의 밀리 세컨드를 리턴한다.<br/>
	 * 
	 * 
	 * @param pdfDate 양식이 깨지지 않은 pdf 날짜 정보 <br/> D:20010220155115-06'00'
	 * @return long time
	 * @throws ParseException 
	 * @throws IllegalArgumentException pdfDate 가 null 혹은 길이가 17보다 작을 경우
	 */
	public static long parsePdfDateToTimeInMillis(String pdfDate) throws ParseException {
		String datePart = formatPdfDateToYmdhms(pdfDate);
		// The digits are read as UTC, so no clock time is skipped or doubled by daylight saving.
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTime(utcFormat.parse(datePart));
		// Index 16 holds the Z or the sign after "D:" and the 14 digits; the length check
		// guarantees it exists.
		char operator = pdfDate.charAt(16);
		
		// Z 가 아닌경우 pdf 날짜의 시간대 오프셋을 빼서 UTC로 맞춘다.
		if(operator != 'Z') {
			// "-06'00'" gives hours "06" and minutes "00"; when the minutes part is absent
			// (e.g. "-06'"), the minutes are taken as "00".
			String hours = pdfDate.substring(17, 19); // + HH
			String minutes = pdfDate.length() >= 22 ? pdfDate.substring(20, 22) : "00"; // + mm
			
			int hh = Integer.valueOf(hours);
			int mm = Integer.valueOf(minutes);
			if(operator == '+') {
				hh *= -1;
				mm *= -1;	
			}
			cal.add(Calendar.HOUR, hh);
			cal.add(Calendar.MINUTE, mm);
		}
		
		logger.debug("pdfDate {}", pdfDate);
		return cal.getTimeInMillis();
	}
	
	public static String formatPdfDateToYmdhms(String pdfDate) throws ParseException {
		if(pdfDate == null) {
			throw new IllegalArgumentException("pdfDate should not be null");
		}
		
		// 17 is the "D:" prefix, 14 digits and the zone character read at index 16.
		if(pdfDate.length() < 17) {
			throw new IllegalArgumentException("invalid pdfDate format : " + pdfDate);
		}
		
		// Drops "D:" and keeps the 14 digits, e.g. "20010220155115".
		String datePart = pdfDate.substring(2, 16);
		logger.debug("pdfDate {}", pdfDate);
		
		return datePart;
		
	}
	
	/**
	 * pdf파일을 생성한 후에, Pdfio의 TRANSFORM 작업으로 pdf파일을 다시 변환하는 메소드이다.<br>
	 * 
	 * @param sourcePDFFile 소스로 사용될 PDF파일
	 */
	public static void postConvert(File sourcePDFFile){
		//origPDFFile->origPDFFile.tmp
		File tmp = new File(sourcePDFFile.getParent(),FileNameUtils.changeExtension(sourcePDFFile.getName(),"tmp"));
		// The source moves to .tmp so the transform can write its output under the original name;
		// the tmp file is deleted once exec succeeds, and moved back when it fails.
		if (!sourcePDFFile.renameTo(tmp)) {
			logger.warn("Post-converting {} skipped; it could not be moved to {}.", sourcePDFFile, tmp);
			return;
		}
		
		PdfioOptions options = new PdfioOptions()
		.task(Tasks.TRANSFORM)
		.target(Targets.PDF)
		.input(tmp.getAbsolutePath())
		.output(sourcePDFFile.getAbsolutePath());
		
		if (Pdfio.create(options).exec() != PdfioErrorCode.COMMAND_OK.getCode()) {
			logger.warn("Post-converting {} failed; the converted PDF is kept as it was.", sourcePDFFile);
			sourcePDFFile.delete();
			tmp.renameTo(sourcePDFFile);
			return;
		}
		tmp.delete();
	}	
}
