/*
 * Formats whole numbers with thousands separators, always in the US style.
 */
package kr.co.ta9.pandora3batch.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 숫자 처리 Util
 */
public class NumUtil {

	/**
	 * 세 자리마다 쉼표를 넣는다. 예) 1234567 -> "1,234,567"
	 */
	public static String notation(long value) {
		// US symbols keep the separator a comma whatever the default locale is; negative numbers
		// keep their sign, so -1234 gives "-1,234".
		return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}
}
