/*
 * Checks that BatchSchedule.start registers only this server's valid jobs, and that a daemon
 * running in its own JVM stops when a second JVM sends the shutdown command.
 */
package kr.co.ta9.pandora3batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;

public class BatchScheduleTest {

	@BeforeClass
	public static void rows() throws Exception {
		TestDb.createSchema();
		TestDb.clean(9100, 9199);
		// 9101 is a normal cron job, 9102 has no cron fields, 9103 names a missing shell and 9104
		// belongs to another server.
		TestDb.job(9101, "TEST_SCHEDULE", "10", "0 0 1 1 ?", "bin/", "sample-batch.sh");
		TestDb.job(9102, "TEST_SCHEDULE", "20", null, "bin/", "sample-batch.sh");
		TestDb.job(9103, "TEST_SCHEDULE", "10", "0 0 1 1 ?", "bin/", "missing-batch.sh");
		TestDb.job(9104, "OTHER_SERVER", "10", "0 0 1 1 ?", "bin/", "sample-batch.sh");
		// a job with two fail successors and one with a bad cron expression are skipped alone
		TestDb.job(9105, "TEST_SCHEDULE", "10", "0 0 1 1 ?", "bin/", "sample-batch.sh");
		TestDb.group(9100, 9105, 1, "S", "N");
		TestDb.group(9100, 9106, 2, "F", "N");
		TestDb.group(9100, 9107, 2, "F", "N");
		// Both the day and the weekday field are "*", so the built cron expression is rejected and
		// only 9108 is skipped.
		TestDb.job(9108, "TEST_SCHEDULE", "10", "0 0 * 1 *", "bin/", "sample-batch.sh");
	}

	@AfterClass
	public static void cleanRows() throws Exception {
		TestDb.clean(9100, 9199);
	}

	@Test
	public void startRegistersTheServersJobs() throws Exception {
		// start reads the server ID, and the finally block clears it again even when an assertion
		// fails.
		System.setProperty("server.ID", "TEST_SCHEDULE");
		BatchSchedule schedule = new BatchSchedule();
		schedule.start();
		try {
			Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
			assertTrue(scheduler.isStarted());

			CronTrigger cron = (CronTrigger) scheduler.getTrigger("9101", "DEFAULT");
			assertEquals("0 0 0 1 1 ?", cron.getCronExpression());
			assertEquals(BatchShellScriptJob.class, scheduler.getJobDetail("9101", "DEFAULT").getJobClass());

			// A job with no cron gets a one-shot trigger set in year 9999, so it is registered but
			// never fires on its own.
			SimpleTrigger never = (SimpleTrigger) scheduler.getTrigger("9102", "DEFAULT");
			Calendar start = Calendar.getInstance();
			start.setTime(never.getStartTime());
			assertEquals(9999, start.get(Calendar.YEAR));
			assertEquals(0, never.getRepeatCount());

			// Each skipped job is simply absent, while the valid 9101 in the same server is still
			// registered.
			assertNull(scheduler.getJobDetail("9103", "DEFAULT"));
			assertNull(scheduler.getJobDetail("9104", "DEFAULT"));
			assertNull(scheduler.getJobDetail("9105", "DEFAULT"));
			assertNull(scheduler.getJobDetail("9108", "DEFAULT"));
		} finally {
			schedule.stop();
			System.clearProperty("server.ID");
		}
	}

	@Test
	public void runningDaemonStopsOnShutdownCommand() throws Exception {
		// The daemon's lock file sits in the working directory, which the child JVM inherits.
		File lockFile = new File(BatchRun.class.getName() + ".lock");
		assertFalse("a daemon already runs here", lockFile.exists());
		// The TEST_NO_JOBS server ID gives the daemon nothing to schedule, so only start and stop
		// are exercised.
		Process daemon = java("-Dserver.ID=TEST_NO_JOBS", BatchRun.class.getName());
		try {
			for (int i = 0; i < 100 && !lockFile.exists(); i++) {
				Thread.sleep(100);
			}
			assertTrue(lockFile.exists());
			// The daemon must still be blocked in its lock-file loop after two seconds.
			Thread.sleep(2000);
			assertTrue(daemon.isAlive());

			// A second JVM with -shutdown removes the lock; both processes must then exit within
			// 60 s each, and the file must be gone.
			Process stop = java(BatchRun.class.getName(), "-shutdown");
			assertTrue(stop.waitFor(60, TimeUnit.SECONDS));
			assertTrue("daemon still running", daemon.waitFor(60, TimeUnit.SECONDS));
			assertFalse(lockFile.exists());
		} finally {
			// Kills the child and removes the lock even on failure, so that the next run's first
			// assertion is not broken by a leftover file.
			daemon.destroyForcibly();
			lockFile.delete();
		}
	}

	/**
	 * Starts a JVM with the current Java home and class path, so the child sees the same classes;
	 * inheritIO sends its output to the test's console.
	 */
	private static Process java(String... args) throws Exception {
		String[] command = new String[args.length + 3];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		System.arraycopy(args, 0, command, 3, args.length);
		return new ProcessBuilder(command).inheritIO().start();
	}
}
