/*
 * Starts one BatchSchedule under server ID TEST_MGR over job rows 9301 to 9304 and drives the
 * BatchScheduleMgr bean against the shared default Quartz scheduler. Each test works on its own
 * batch_sn, so the shared scheduler state does not depend on test order. Jobs on the far yearly
 * cron cannot fire during the run; runs are started explicitly and checked through sys_batch_log
 * rows.
 */
package kr.co.ta9.pandora3batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.ta9.pandora3batch.dto.BatchJob;
import kr.co.ta9.pandora3batch.manager.BatchScheduleMgr;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The schedule management calls of the BatchScheduleMgr bean, on the daemon's running scheduler.
 */
public class BatchScheduleMgrTest {

	/**
	 * Static so that every test shares the one schedule started in startSchedule.
	 */
	private static BatchSchedule schedule;
	private static BatchScheduleMgr mgr;
	private static Scheduler scheduler;

	@BeforeClass
	public static void startSchedule() throws Exception {
		TestDb.createSchema();
		// Clears leftover rows in this class's own range before inserting, so an earlier aborted
		// run cannot duplicate keys.
		TestDb.clean(9300, 9399);
		TestDb.job(9301, "TEST_MGR", "10", "0 0 1 1 ?", "bin/", "sample-batch.sh");
		// Rows 9302 to 9304 belong to another server ID, so start does not register them, and the
		// tests register them by hand.
		TestDb.job(9302, "TEST_MGR_OFF", "10", "0 0 1 1 ?", "bin/", "sample-batch.sh");
		TestDb.job(9303, "TEST_MGR_OFF", "10", "0 0 1 1 ?", "src/test/batch/", "ok-batch.sh");
		TestDb.job(9304, "TEST_MGR_OFF", "20", null, "src/test/batch/", "ok-batch.sh");
		// The property is set only around start, so it does not leak into other test classes
		// running in the same JVM.
		System.setProperty("server.ID", "TEST_MGR");
		schedule = new BatchSchedule();
		schedule.start();
		System.clearProperty("server.ID");
		mgr = BatchSchedule.getBean(BatchScheduleMgr.class);
		scheduler = StdSchedulerFactory.getDefaultScheduler();
	}

	@AfterClass
	public static void stopSchedule() throws Exception {
		schedule.stop();
		TestDb.clean(9300, 9399);
	}

	@Test
	public void updateScheduleRegistersChangesAndRemovesJobs() throws Exception {
		BatchJob job = mgr.getBatchJob(9302);
		List<BatchJob> listed = mgr.getBatchJobList("TEST_MGR");
		assertEquals(1, listed.size());
		assertEquals("9301", listed.get(0).getBatch_sn());

		// "N" registers or updates the job. The five stored fields "0 0 1 1 ?" gain a leading
		// seconds field and become "0 0 0 1 1 ?".
		assertTrue(mgr.updateSchedule(job, mgr.getBatchGrpJobList(), "N"));
		assertEquals("0 0 0 1 1 ?", ((CronTrigger) scheduler.getTrigger("9302", "DEFAULT")).getCronExpression());
		assertEquals(BatchShellScriptJob.class, scheduler.getJobDetail("9302", "DEFAULT").getJobClass());

		// Changing the minute field and updating again replaces the trigger; minute 30 becomes "0
		// 30 0 1 1 ?".
		job.setExe_cycl_min_val("30");
		assertTrue(mgr.updateSchedule(job, mgr.getBatchGrpJobList(), "N"));
		assertEquals("0 30 0 1 1 ?", ((CronTrigger) scheduler.getTrigger("9302", "DEFAULT")).getCronExpression());
		// With use_yn "N" the trigger stays but is paused.
		job.setUse_yn("N");
		assertTrue(mgr.updateSchedule(job, mgr.getBatchGrpJobList(), "N"));
		assertEquals(Trigger.STATE_PAUSED, scheduler.getTriggerState("9302", "DEFAULT"));

		// "Y" deletes both the job and its trigger.
		assertTrue(mgr.updateSchedule(job, mgr.getBatchGrpJobList(), "Y"));
		assertNull(scheduler.getJobDetail("9302", "DEFAULT"));
		assertNull(scheduler.getTrigger("9302", "DEFAULT"));
	}

	@Test
	public void pauseAndResumeTheDaemonsJobs() throws Exception {
		BatchJob job = mgr.getBatchJob(9301);
		job.setExe_cycl_min_val("30");
		assertTrue(mgr.updateSchedule(job, mgr.getBatchGrpJobList(), "N"));
		assertEquals("0 30 0 1 1 ?", ((CronTrigger) scheduler.getTrigger("9301", "DEFAULT")).getCronExpression());
		job.setUse_yn("N");
		assertTrue(mgr.updateSchedule(job, mgr.getBatchGrpJobList(), "N"));
		assertEquals(Trigger.STATE_PAUSED, scheduler.getTriggerState("9301", "DEFAULT"));

		List<BatchJob> jobs = new ArrayList<BatchJob>(Arrays.asList(job));
		assertTrue(mgr.resumeScheduleList(jobs));
		assertEquals(Trigger.STATE_NORMAL, scheduler.getTriggerState("9301", "DEFAULT"));
		assertTrue(mgr.pauseScheduleList(jobs));
		assertEquals(Trigger.STATE_PAUSED, scheduler.getTriggerState("9301", "DEFAULT"));
		// An empty list reports false, since no job is paused.
		assertFalse(mgr.pauseScheduleList(new ArrayList<BatchJob>()));
	}

	@Test
	public void runScheduleRunsTheProgramAtOnce() throws Exception {
		BatchJob job = mgr.getBatchJob(9303);
		assertTrue(mgr.checkBatchShell(job));
		// registered first, as the daemon does: the rerun stands beside it
		assertTrue(mgr.updateSchedule(job, mgr.getBatchGrpJobList(), "N"));
		// The job is registered first, so runSchedule has an existing job to run at once.
		assertTrue(mgr.runSchedule(job, mgr.getBatchGrpJobList()));
		// 9304 has type 20 and no cron fields, and it runs through the same call.
		assertTrue(mgr.runSchedule(mgr.getBatchJob(9304), mgr.getBatchGrpJobList()));
		String logs = "SELECT batch_rslt_cd FROM sys_batch_log WHERE batch_sn IN (9303, 9304)";
		// Polls up to 120 × 500 ms = 60 s for the two log rows written by the separate script
		// processes.
		for (int i = 0; i < 120 && TestDb.column(logs).size() < 2; i++) {
			Thread.sleep(500);
		}
		assertEquals(Arrays.asList("S", "S"), TestDb.column(logs));

		// Changes only the in-memory job, so checkBatchShell now looks for a shell file that does
		// not exist.
		job.setExe_cmdw_nm("missing-batch.sh");
		assertFalse(mgr.checkBatchShell(job));
	}
}
