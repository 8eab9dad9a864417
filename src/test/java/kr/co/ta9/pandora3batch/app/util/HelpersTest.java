/*
 * Checks the small static helpers for strings, bytes, codecs, decimals and fixed-length records
 * using fixed input and output pairs. It then checks the timing and tracing state kept by Task and
 * AbstractBatchContext. Log calls are captured through a proxy Log and console output through a
 * swapped System.out, so each test can assert exactly what was written. Task reads test mode and
 * its row limit from the settings when it is constructed, which is why the settings file is
 * swapped only around the constructor.
 */
package kr.co.ta9.pandora3batch.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kr.co.ta9.pandora3batch.TestConfig;
import kr.co.ta9.pandora3batch.app.AbstractBatchContext;
import kr.co.ta9.pandora3batch.app.BigDecimalCalc;
import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.app.Task;
import kr.co.ta9.pandora3batch.app.config.EncryptType;

import org.apache.commons.logging.Log;
import org.junit.Test;

public class HelpersTest {

	@Test
	public void stringAndByteHelpers() throws Exception {
		String korean = "\uD55C\uAE00";
		// true pads on the left: two characters plus three of the fill string reach five bytes.
		assertEquals("***ab", StringUtil.fillWithSpaceByte("ab", 5, "*", true));
		// Padding counts bytes in the platform charset, so the target is the text's byte length
		// plus two, and exactly two spaces are added.
		assertEquals(korean + "  ", StringUtil.fillWithRightSpaceByte(korean, korean.getBytes().length + 2));
		// A null fill string pads with spaces, and false pads on the right.
		assertEquals("ab  ", StringUtil.fillWithSpace("ab", 4, null, false));
		assertEquals(korean, StringUtil.E2K(StringUtil.K2E(korean)));
		assertEquals("00042", StringUtil.fillWithZero(42, 5));
		// An unparsable number gives Integer.MIN_VALUE, unlike IStringUtil.toInteger below, which
		// gives 0.
		assertEquals(Integer.MIN_VALUE, StringUtil.getIntValue("4x"));
		assertTrue(StringUtil.isNumber("0123"));
		// A leading space makes the text not a number, while leading zeros are accepted.
		assertFalse(StringUtil.isNumber(" 12"));
		// Only a String is cleaned; any other object gives the empty string.
		assertEquals("", StringUtil.getCleanString((Object) Integer.valueOf(5)));
		assertTrue(StringUtil.getBooleanValue(null, true));
		// Spaces around the two parts are dropped before their five digits are checked.
		assertTrue(StringUtil.isZipcd5(" 123", "45 "));
		// Takes 2 bytes starting at byte offset 2.
		assertEquals("cd", StringUtil.getSubByteStr("abcde".getBytes(), 2, 2));

		assertTrue(IStringUtil.strToBoolean("Y"));
		// Case matters: only an upper-case Y reads as true.
		assertFalse(IStringUtil.strToBoolean("y"));
		// This helper does not report two empty strings as equal.
		assertFalse(IStringUtil.equals("", ""));
		assertEquals("0", IStringUtil.nullToZero(null));
		assertEquals(12, IStringUtil.toInteger("12"));
		assertEquals(0, IStringUtil.toInteger("x"));
		// Empty text reads as zero, and text that is not a number reads as null.
		assertEquals(BigDecimal.ZERO, IStringUtil.createBigDec(""));
		assertNull(IStringUtil.createBigDec("x"));
		// 3723004 ms is 1 h (3600000) + 2 min (120000) + 3 s (3000) + 4 ms, printed without zero
		// padding.
		assertEquals("[HH:MM:SS.MS] : 1:2:3. 4", IStringUtil.timeToString(3723004));

		assertEquals("AB  ", new String(ByteUtil.padRightSpace("AB", 4)));
		assertEquals("   AB", new String(ByteUtil.padLeftSpace("AB", 5)));
		// Longer input is cut to its first three bytes rather than padded.
		assertEquals("ABC", new String(ByteUtil.padLeftSpace("ABCD", 3)));
		assertEquals("bc", ByteUtil.cutByteToString("abcd".getBytes(), 1, 2));
		assertEquals("x--", ByteUtil.fillWithSpaceByte("x", 3, "-", false));

		// Each of the two characters becomes two, and toKor restores the original.
		assertEquals(4, CodecUtil.toAsc(korean).length());
		assertEquals(korean, CodecUtil.toKor(CodecUtil.toAsc(korean)));
		assertEquals("0", CommonUtil.calcCheckDigit("1234"));
		assertEquals("5", CommonUtil.calcCheckDigit("98765"));
		// The name is matched without regard to case, and an unknown name falls back to NONE.
		assertEquals(EncryptType.SEED, EnumUtil.getEncryptType("seed"));
		assertEquals(EncryptType.AES, EnumUtil.getEncryptType("Aes"));
		assertEquals(EncryptType.NONE, EnumUtil.getEncryptType("rsa"));
	}

	@Test
	public void decimalsTransRecordsAndWeeks() throws Exception {
		// Operands may be a BigDecimal or a String.
		assertEquals(new BigDecimal("3.5"), BigDecimalCalc.add(new BigDecimal("1.5"), "2"));
		// A null operand leaves the value unchanged.
		assertEquals(new BigDecimal("1.5"), BigDecimalCalc.subtract(new BigDecimal("1.5"), null));
		// divide32 keeps seven significant digits and divide64 keeps sixteen.
		assertEquals(new BigDecimal("0.3333333"), BigDecimalCalc.divide32(BigDecimal.ONE, "3"));
		assertEquals(new BigDecimal("0.3333333333333333"), BigDecimalCalc.divide64(BigDecimal.ONE, new BigDecimal(3)));
		// The root carries scale 1, and BigDecimal equality compares scale, so a plain 2 would not
		// match.
		assertEquals(new BigDecimal("2.0"), BigDecimalCalc.sqrt(new BigDecimal(4)));
		try {
			// An empty divisor string is read as zero, so the division throws.
			BigDecimalCalc.divide64(BigDecimal.ONE, "");
			fail("division by zero");
		} catch (ArithmeticException expected) {
		}

		TransUtil trans = new TransUtil();
		// Each field is space-padded on the right to its size and appended: AB in a size of 4 plus
		// C in a size of 1 gives "AB  C".
		trans.makeTransBytes("AB".getBytes(), 4);
		trans.makeTransBytes("C".getBytes(), 1);
		assertEquals("AB  C", new String(trans.getTransBytes()));
		try {
			trans.makeTransBytes("ABC".getBytes(), 2);
			fail("field longer than its size");
		} catch (RuntimeException expected) {
		}
		byte[] buff = {1, 2, 120};
		// The checksum byte makes the byte sum wrap to zero: 1 + 2 + 120 = 123, so the checksum is
		// -123.
		assertEquals(0, (byte) (buff[0] + buff[1] + buff[2] + TransUtil.getCheckSum(buff)));

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to capture what print writes, and it is restored in finally even
		// if print throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Two week titles plus a start and an end date produce a title line and a date-range
			// line. The instance built without arguments prints two fixed lines instead.
			new WeekInfo(new String[] {"05-2", "06-1"}, "20260501", "20260607").print();
			new WeekInfo().print();
		} finally {
			System.setOut(stdout);
		}
		assertEquals("< 05\uC6D4 2\uC8FC\uCC28 / 06\uC6D4 1\uC8FC\uCC28 >\n2026\uB144 05\uC6D4 01\uC77C \uBD80\uD130 2026\uB144 06\uC6D4 07\uC77C \uAE4C\uC9C0\n"
				+ "\uC8FC\uAC04 \uD0C0\uC774\uD2C0 \uC815\uBCF4\uAC00 \uBD80\uC815\uD655\uD569\uB2C8\uB2E4.\n\uB0A0\uC9DC\uC815\uBCF4\uAC00 \uBD80\uC815\uD655\uD569\uB2C8\uB2E4.\n",
				printed.toString("UTF-8"));
	}

	/** A Log that keeps the first argument of every call. */
	private static Log recorder(final List<String> lines) {
		// Every Log method records its first argument. Methods returning boolean answer true, so
		// isXxxEnabled guards let the message calls through; the rest return null.
		return (Log) Proxy.newProxyInstance(Log.class.getClassLoader(), new Class<?>[] {Log.class}, (proxy, method, args) -> {
			if (args != null && args.length > 0) {
				lines.add(String.valueOf(args[0]));
			}
			return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
		});
	}

	/**
	 * addLogger does nothing here, so the log is passed to each Task call instead.
	 */
	static class TestTask extends Task {
		@Override
		protected void addLogger(Log log) {
		}
	}

	@Test
	public void taskTracesAndStopsEarlyInTestMode() throws Exception {
		List<String> lines = new ArrayList<String>();
		Log log = recorder(lines);
		Task normal = new TestTask();
		// Outside test mode the row limit is 1000, and the check does not stop the run even at
		// 5000.
		assertEquals(1000, normal.getMaxRow());
		assertFalse(normal.testAndTrace(log, 5000, true));
		// Task reads the settings when constructed, so the test file is active only around the
		// constructor. The default is restored in finally for the other tests.
		TestConfig.use("test-app-config.properties");
		Task test;
		try {
			test = new TestTask();
		} finally {
			TestConfig.use(null);
		}
		// The test settings turn on test mode with a row limit of 3.
		assertEquals(3, test.getMaxRow());
		assertTrue(test.isTestMode());
		// Below the limit the run continues. At the limit it stops only when the third argument is
		// true.
		assertFalse(test.testAndTrace(log, 2, true));
		assertFalse(test.testAndTrace(log, 3));
		assertTrue(test.testAndTrace(log, 3, true));
		// Only the call at 5000 and one call at count 3 logged a trace line; the call at count 2
		// logged none.
		assertEquals("# Tracking for processing counts[5000]", lines.get(0));
		assertEquals("# Tracking for processing counts[3]", lines.get(1));

		ParameterMap pm = new ParameterMap();
		pm.put("job_id", "JOB7");
		// The job_id from the parameter map names the job in the termination line.
		test.abnormalTerminate(log, pm, new IllegalStateException("x"));
		assertTrue(lines.contains("= [JOB7] Abnormally Terminated."));

		test.setStopWatch();
		// S marks the start and E the end of a span. Task spans and unit spans are timed
		// separately, and each end must follow its own start.
		test.setTime(log, "S", "step");
		Thread.sleep(30);
		test.setTime(log, "E", "step");
		assertTrue(test.getTaskSpentTime() >= 30);
		test.setUnitTime(log, "S", "unit");
		Thread.sleep(20);
		test.setUnitTime(log, "E", "unit");
		assertTrue(test.getUnitSpentTime() >= 20 && test.getUnitSpentTime() < test.getTaskSpentTime() + 1000);
	}

	static class TimedBatch extends AbstractBatchContext {
		/**
		 * The constructor takes an argument array, and these four values are enough to build the
		 * context. initParam and executeBatchJob do nothing, so only the timers are exercised.
		 */
		TimedBatch() throws Exception {
			super(new String[] {"1", "1", "S", "0"});
		}

		@Override
		public void initParam() {
		}

		@Override
		protected void executeBatchJob() {
		}
	}

	@Test
	public void batchContextTimers() throws Exception {
		TimedBatch batch = new TimedBatch();
		// measureWholeTask with S starts the whole-task clock, and setTime with S and E times one
		// step inside it.
		batch.measureWholeTask("S", "job");
		batch.setTime("S");
		Thread.sleep(30);
		batch.setTime("E", "step");
		assertTrue(batch.getTaskSpentTime() >= 30);
		Thread.sleep(20);
		batch.measureWholeTask("E", batch);
		// Ending the whole task covers both sleeps, so at least 50 ms, and the spent time is
		// exactly end minus start.
		assertTrue(batch.getTaskSpentTime() >= 50);
		assertEquals(batch.getTaskSpentTime(), batch.getTaskEndTime() - batch.getTaskStartTime());
		// The job date set on one instance is seen by a new one, so it is shared rather than kept
		// per instance.
		batch.setJobDate("20261215");
		assertEquals("20261215", new TimedBatch().getJobDate());
	}
}
