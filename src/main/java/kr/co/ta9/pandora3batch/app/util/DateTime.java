/*
 * Formats the current moment, in the JVM's default time zone, with a caller-given pattern or as
 * hours, minutes and seconds.
 */
package kr.co.ta9.pandora3batch.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 현재 시각 문자열
 */
public class DateTime {

	public static String getDateString(String pattern) {
		// Builds a new formatter on each call, so no formatter is shared between threads; an
		// invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getTimeString() {
		return getDateString("HH:mm:ss");
	}
}
