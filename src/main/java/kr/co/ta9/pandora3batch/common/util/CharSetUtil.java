/*
 * Re-reads a string's bytes in one charset as text in another charset.
 */
package kr.co.ta9.pandora3batch.common.util;

import java.io.UnsupportedEncodingException;

/**
 * 문자셋 변환 Util
 */
public class CharSetUtil {

	/**
	 * value 를 from 문자셋의 바이트로 바꾼 뒤 to 문자셋으로 읽는다.
	 */
	public static String transfer(String value, String from, String to) {
		try {
			// A null value throws NullPointerException. Characters that the from charset cannot
			// map come out as that charset's replacement bytes.
			return new String(value.getBytes(from), to);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes an unchecked IllegalArgumentException, so callers
			// need no try block.
			throw new IllegalArgumentException(e);
		}
	}
}
