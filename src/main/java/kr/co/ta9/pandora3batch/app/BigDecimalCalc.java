/*
 * Static BigDecimal arithmetic helpers whose second operand is a string or a BigDecimal. Each
 * string operand passes through nullToZero first, so null or empty counts as zero.
 */
package kr.co.ta9.pandora3batch.app;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecimalCalc {

	public static BigDecimal add(BigDecimal dec, String plus) {
		BigDecimal opt = new BigDecimal(nullToZero(plus));
		return dec.add(opt);
	}

	public static BigDecimal subtract(BigDecimal dec, String minus) {
		BigDecimal opt = new BigDecimal(nullToZero(minus));
		return dec.subtract(opt);
	}

	/**
	 * DECIMAL32 keeps 7 significant digits, rounding half-even: 1 divided by "3" gives 0.3333333.
	 * A null or empty divisor becomes zero, so the divide throws ArithmeticException.
	 */
	public static BigDecimal divide32(BigDecimal dec, String divisor) {
		BigDecimal opt = new BigDecimal(nullToZero(divisor));
		return dec.divide(opt, MathContext.DECIMAL32);
	}

	public static BigDecimal divide64(BigDecimal dec, String divisor) {
		BigDecimal opt = new BigDecimal(nullToZero(divisor));
		return dec.divide(opt, MathContext.DECIMAL64);
	}
	
	public static BigDecimal divide32(BigDecimal numerator, BigDecimal denominator) {
		return numerator.divide(denominator, MathContext.DECIMAL32);
	}

	public static BigDecimal divide64(BigDecimal numerator, BigDecimal denominator) {
		return numerator.divide(denominator, MathContext.DECIMAL64);
	}

	/**
	 * The root is taken in double precision, then converted back.
	 */
	public static BigDecimal sqrt(BigDecimal dec) {
		double d = Math.sqrt(dec.doubleValue());
		return BigDecimal.valueOf(d);
	}

	public static String nullToZero(String arg) {
		if (arg == null || arg.length() == 0) {
			return "0";
		} else {
			return arg;
		}
	}

}
