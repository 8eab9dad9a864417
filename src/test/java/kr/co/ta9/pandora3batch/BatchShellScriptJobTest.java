/*
 * Builds three job chains under server ID TEST_CHAIN, starts the schedule once, and fires each
 * chain head straight through the scheduler. Each test waits for log rows of the last job it
 * expects and then checks every job's result codes. The run records that the test programs append
 * to target/test-batch-runs.txt show the mode and parameter of every run.
 */
package kr.co.ta9.pandora3batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.co.ta9.pandora3batch.app.OkTestBatch;
import kr.co.ta9.pandora3batch.common.conf.Config;
import kr.co.ta9.pandora3batch.common.exception.AppException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Chains run by the daemon's scheduler: test batch programs started through src/test/batch scripts.
 */
public class BatchShellScriptJobTest {

	private static final String PATH = "src/test/batch/";
	/**
	 * Shared by all tests in this class and deleted only once, before any of them run, so each
	 * test finds lines from the other tests too.
	 */
	private static final File RUNS = new File("target/test-batch-runs.txt");
	private static BatchSchedule schedule;

	@BeforeClass
	public static void startSchedule() throws Exception {
		TestDb.createSchema();
		TestDb.clean(9200, 9299);
		RUNS.delete();
		// Fires only once a year, so the heads run only when a test triggers them.
		String far = "0 0 1 1 ?";
		// success: head, an 'S' and an 'F' successor
		TestDb.job(9211, "TEST_CHAIN", "10", far, PATH, "ok-batch.sh");
		TestDb.job(9212, "TEST_CHAIN", "20", null, PATH, "ok-batch.sh");
		TestDb.job(9213, "TEST_CHAIN", "20", null, PATH, "ok-batch.sh");
		TestDb.group(9210, 9211, 1, "S", "N");
		TestDb.group(9210, 9212, 2, "S", "N");
		TestDb.group(9210, 9213, 2, "F", "N");
		// failure: the head's body throws
		TestDb.job(9221, "TEST_CHAIN", "10", far, PATH, "fail-batch.sh");
		TestDb.job(9222, "TEST_CHAIN", "20", null, PATH, "ok-batch.sh");
		TestDb.job(9223, "TEST_CHAIN", "20", null, PATH, "ok-batch.sh");
		TestDb.group(9220, 9221, 1, "S", "N");
		TestDb.group(9220, 9222, 2, "S", "N");
		TestDb.group(9220, 9223, 2, "F", "N");
		// parameters: the head hands on A and B to two successors, then a third level follows
		TestDb.job(9231, "TEST_CHAIN", "10", far, PATH, "ok-batch.sh");
		TestDb.job(9232, "TEST_CHAIN", "20", null, PATH, "ok-batch.sh");
		TestDb.job(9233, "TEST_CHAIN", "20", null, PATH, "ok-batch.sh");
		TestDb.job(9234, "TEST_CHAIN", "20", null, PATH, "ok-batch.sh");
		// Only the head has param_gen_yn "Y", so only its two parameters, A and B, fan out to the
		// next level.
		TestDb.group(9230, 9231, 1, "S", "Y");
		TestDb.group(9230, 9232, 2, "S", "N");
		TestDb.group(9230, 9233, 2, "S", "N");
		TestDb.group(9230, 9234, 3, "S", "N");

		System.setProperty("server.ID", "TEST_CHAIN");
		schedule = new BatchSchedule();
		schedule.start();
		System.clearProperty("server.ID");
	}

	@AfterClass
	public static void stopSchedule() throws Exception {
		schedule.stop();
		TestDb.clean(9200, 9299);
		// result files the chains leave behind (the fail successor's, the parallel successors')
		for (File file : new File(Config.get("batch.work.path")).listFiles((dir, name) -> name.contains("-batch.sh_92"))) {
			file.delete();
		}
	}

	@Test
	public void successRunsTheSuccessSuccessor() throws Exception {
		fire("9211");
		awaitRows("9212", 1);
		// The head and its "S" successor each wrote one "S" row, and the "F" successor wrote none.
		assertEquals(Arrays.asList("S"), results("9211"));
		assertEquals(Arrays.asList("S"), results("9212"));
		assertEquals(Collections.emptyList(), results("9213"));
		// The insert count of 2 set by OkTestBatch is stored in the log row and comes back as
		// text.
		assertEquals(Arrays.asList("2"), TestDb.column("SELECT insert_cnt FROM sys_batch_log WHERE batch_sn = 9212"));
	}

	@Test
	public void failureRunsTheFailSuccessor() throws Exception {
		fire("9221");
		awaitRows("9223", 1);
		assertEquals(Arrays.asList("F"), results("9221"));
		String message = TestDb.column("SELECT batch_log_1_cont FROM sys_batch_log WHERE batch_sn = 9221").get(0);
		// Passes the message as the assertion text, so a failure shows what was actually logged.
		assertTrue(message, message.contains("IllegalStateException: test failure"));
		assertEquals(Arrays.asList("S"), results("9223"));
		// After a failed head, only the "F" successor runs.
		assertEquals(Collections.emptyList(), results("9222"));
	}

	@Test
	public void parametersRunEachSuccessorOncePerParameterInParallel() throws Exception {
		fire("9231");
		awaitRows("9234", 1);
		assertEquals(Arrays.asList("S", "S"), results("9232"));
		assertEquals(Arrays.asList("S", "S"), results("9233"));
		// The lines are sorted because the parallel runs append in any order.
		List<String> runs = new ArrayList<String>(Files.readAllLines(RUNS.toPath()));
		Collections.sort(runs);
		List<String> expected = Arrays.asList("9231|S|null", "9232|P|A", "9232|P|B", "9233|P|A", "9233|P|B", "9234|S|null");
		// containsAll rather than equality, since the same file also holds lines from the other
		// chains.
		assertTrue(runs.toString(), runs.containsAll(expected));
		// The third level runs once in mode S with no parameter; it does not run again for each
		// parameter.
		assertEquals(1, Collections.frequency(runs, "9234|S|null"));
	}

	@Test
	public void unknownBatchSnThrowsAndWritesNoRow() throws Exception {
		try {
			// Runs in this JVM, where batch_sn 9299 has no job row; the two exceptions show that
			// no log row is written for it.
			OkTestBatch.main(new String[] {"9299", "1", "S", "0"});
			fail("unknown batch_sn accepted");
		} catch (AppException e) {
			assertTrue(e.getMessage().contains("9299"));
		}
		assertEquals(Collections.emptyList(), results("9299"));
	}

	private static void fire(String batchSn) throws Exception {
		// Runs the registered job now, whatever its trigger says.
		StdSchedulerFactory.getDefaultScheduler().triggerJob(batchSn, "DEFAULT");
	}

	private static List<String> results(String batchSn) throws Exception {
		// Orders by log_sn, so results come back in the order the runs were logged.
		return TestDb.column("SELECT batch_rslt_cd FROM sys_batch_log WHERE batch_sn = ? ORDER BY log_sn", Long.parseLong(batchSn));
	}

	private static void awaitRows(String batchSn, int count) throws Exception {
		// Waits up to 240 × 500 ms = 120 s, then asserts the exact count so that a chain that ran
		// too often also fails.
		for (int i = 0; i < 240 && results(batchSn).size() < count; i++) {
			Thread.sleep(500);
		}
		assertEquals(count, results(batchSn).size());
	}
}
