/*
 * String helpers for blank checks, null defaults, splitting with trimming, and cutting text to a
 * byte budget.
 */
package kr.co.ta9.pandora3batch.common.util;

/**
 * 문자열 처리 Util
 */
public class TextUtil {

	/**
	 * null 이거나 공백뿐인 문자열이면 true
	 */
	public static boolean isEmpty(String value) {
		// trim removes only characters up to U+0020, so a string made of other whitespace
		// characters counts as not empty.
		return value == null || value.trim().length() == 0;
	}

	/**
	 * null 이면 빈 문자열, 아니면 그대로
	 */
	public static String nullToBlank(String value) {
		return value == null ? "" : value;
	}

	/**
	 * delimiter(String.split 과 같은 정규식, 파이프는 "\\|")로 나누고 각 항목의 앞뒤 공백을 제거한다.
	 */
	public static String[] split(String value, String delimiter) {
		// String.split drops trailing empty strings before the trim. For example, "a| " with "\\|"
		// gives ["a", ""], while "a||" gives ["a"]. A null value throws NullPointerException.
		String[] values = value.split(delimiter);
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}
		return values;
	}

	/**
	 * 기본 charset 으로 maxBytes 바이트를 넘지 않도록 자른다. 문자 중간에서는 자르지 않는다.
	 */
	public static String substring(String value, long maxBytes) {
		StringBuilder sb = new StringBuilder();
		long bytes = 0;
		for (int i = 0; i < value.length(); ) {
			// Steps by whole code points, so a surrogate pair is never split into two halves.
			int end = i + Character.charCount(value.codePointAt(i));
			String ch = value.substring(i, end);
			// The running total uses the default charset's byte length for each character. With
			// UTF-8, a Hangul syllable counts 3 bytes and an ASCII letter counts 1.
			bytes += ch.getBytes().length;
			// Stops at the first character that would go over the budget. With maxBytes 5 and
			// UTF-8, two Hangul syllables followed by "a" give just the first syllable (3 bytes),
			// because the second would make 6. A budget of 0 or less gives an empty string.
			if (bytes > maxBytes) {
				break;
			}
			sb.append(ch);
			i = end;
		}
		return sb.toString();
	}
}
