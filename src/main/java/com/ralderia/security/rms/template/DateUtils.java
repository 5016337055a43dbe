/*
 * Shared date formats for template parsing; parseIsoDate reads minute-precision text such as
 * "2030-01-31T08:30" and returns null when the text does not match.
 */
package com.ralderia.security.rms.template;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	private static DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
	private static DateFormat timeFormat = new SimpleDateFormat("HH:mm");

	// iso8601日期格式串
	public static Date parseIsoDate(String str) {
		// Parsing starts at index 0 and stops after the minutes, so trailing text such as ":00Z"
		// is ignored rather than rejected.
		ParsePosition pos = new ParsePosition(0);
		return isoFormat.parse(str, pos);
	}
}
