package kr.co.ta9.pandora3batch.app.util;

import java.math.BigDecimal;

public class IStringUtil {
	/**
	 * 문자형을 boolean형으로 변환한다.
	 *
	 * @param arg - 문자형
	 * @return boolean
	 */
	public static boolean strToBoolean(String arg) {
		// Only the exact, case-sensitive "Y" is true. "y", "true" and null are false.
		if (isNull(arg)) {
			return false;
		} else {
			if (arg.equals("Y")) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 문자열이 null인지를 판단하여 리턴한다.
	 *
	 * @param arg
	 * @return boolean
	 */
	public static boolean isNull(String arg) {
		if (arg == null  || arg.length() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * null값을 0으로 변경한다.
	 *
	 * @param arg
	 * @return String
	 */
	public static String nullToZero(String arg) {
		if (isNull(arg)) {
			return "0";
		}

		return arg;
	}

	/**
	 * 두개의 문자열이 동일한가에 대한 여부를 리턴한다.
	 *
	 * @param first
	 * @param second
	 * @return boolean
	 */
	public static boolean equals(String first, String second) {

		// Two nulls or two empty strings count as not equal.
		if (isNull(first) || isNull(second)) {
			return false;
		}

		if (first.equals(second)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * String을 Integer로 변환한다.
	 *
	 * @param value 변환하고자 하는 변수명 (String)
	 * @return Integer
	 */
	public static int toInteger(String value) {
		// Empty and unparsable text both give 0. Only the parse failure is printed.
		if(isNull(value)) {
			return 0;
		}

		int i = 0;

		try {
			i = Integer.parseInt(value);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return i;
	}

	/**
	 * String을 BigDecimal로 변환한다.
	 *
	 * @param value 변환하고자 하는 변수명 (String)
	 * @return BigDecimal
	 */
	public static BigDecimal createBigDec(String value) {
		// Empty gives ZERO. Unparsable text gives null.
		if (isNull(value)) {
			return BigDecimal.ZERO;
		}

		BigDecimal big = null;

		try {
			big = new BigDecimal(value);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return big;
	}

	/**
	 * 시간을 HH:MM:SS.MS 타입으로 스트링 변환한다.
	 *
	 * @param timeStamp - 밀리세컨드 시간 차영
	 * @return HH:MM:SS.MS 타입의 스트링값 (HH:MM:SS.MS)
	 */
	public static String timeToString(final long timeStamp) {
		// Fields are not zero-padded. Example: 3723004 ms gives 1 h, 2 min, 3 s, 4 ms, printed
		// "1:2:3. 4".
		long hour  = timeStamp / 1000 / 60 / 60;
		long min   = (timeStamp - (hour * 60 * 60 * 1000)) / 1000 / 60;
		long sec   = (timeStamp - (hour * 60 * 60 * 1000) - (min * 60 * 1000)) / 1000;
		long milli = (timeStamp - (hour * 60 * 60 * 1000) - (min * 60 * 1000) - (sec * 1000)) % 1000;

		return new StringBuilder("[HH:MM:SS.MS] : ").append(hour).append(":").append(min).append(":").append(sec).append(".").append(" ").append(milli).toString();
	}

}
