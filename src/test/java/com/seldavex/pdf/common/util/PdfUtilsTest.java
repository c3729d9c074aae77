/*
 * Checks that parsePdfDateToTimeInMillis turns PDF date strings into epoch milliseconds while
 * honouring their offset. It also checks that PdfDateFormat output parses back to the same
 * instant.
 */
package com.seldavex.pdf.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class PdfUtilsTest {

	@Test
	void readsAndWritesPdfDates() throws Exception {
		// 15:51:15 at offset -06'00' is 21:51:15 UTC. The form without the minute part must give
		// the same instant, and Z keeps the clock time as UTC.
		assertEquals(Instant.parse("2001-02-20T21:51:15Z").toEpochMilli(), PdfUtils.parsePdfDateToTimeInMillis("D:20010220155115-06'00'"));
		assertEquals(Instant.parse("2001-02-20T21:51:15Z").toEpochMilli(), PdfUtils.parsePdfDateToTimeInMillis("D:20010220155115-06'"));
		assertEquals(Instant.parse("2001-02-20T15:51:15Z").toEpochMilli(), PdfUtils.parsePdfDateToTimeInMillis("D:20010220155115Z"));

		Date date = Date.from(Instant.parse("2024-01-15T08:30:00Z"));
		String pdfDate = PdfDateFormat.format(date);
		assertEquals(date.getTime(), PdfUtils.parsePdfDateToTimeInMillis(pdfDate), pdfDate);
	}

	@Test
	void readsAClockTimeThatTheJvmZoneSkips() throws Exception {
		TimeZone jvmZone = TimeZone.getDefault();
		try {
			// The string falls in the hour New York skips when its clocks move forward, so that
			// local time does not exist in the JVM zone. A Z date must still be read as that clock
			// time in UTC.
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			assertEquals(Instant.parse("2023-03-12T02:30:00Z").toEpochMilli(), PdfUtils.parsePdfDateToTimeInMillis("D:20230312023000Z"));
		} finally {
			TimeZone.setDefault(jvmZone);
		}
	}
}
