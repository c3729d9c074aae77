/*
 * Formats a date in PDF date syntax: "D:20010220155115-0600" becomes "D:20010220155115-06'00'" by
 * quoting the last two offset digits.
 */
package com.seldavex.pdf.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PdfDateFormat
{
	public static String format(Date date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("'D':yyyyMMddHHmmssZ");
		
		String formated = sdf.format(date);
		
		return formated.substring(0, formated.length() - 2) + "'" + formated.substring(formated.length() - 2, formated.length()) + "'";
	}
}
