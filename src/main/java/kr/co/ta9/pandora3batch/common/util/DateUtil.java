/*
 * Returns the current time as a JDBC Timestamp with millisecond precision.
 */
package kr.co.ta9.pandora3batch.common.util;

import java.sql.Timestamp;

/**
 * 날짜 처리 Util
 */
public class DateUtil {

	/**
	 * 현재 시각
	 */
	public static Timestamp stamp() {
		return new Timestamp(System.currentTimeMillis());
	}
}
