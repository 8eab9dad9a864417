/*
 * Checks that the daemon manager runs a SimpleDaemon while a lock file named after the daemon
 * class exists, refuses a second start, and on shutdown stops the daemon and removes the lock. It
 * also checks that a class that is no SimpleDaemon is refused. The manager's start runs on its own
 * thread, which the test expects to end only after shutdownDaemon.
 */
package kr.co.ta9.pandora3batch.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.co.ta9.pandora3batch.server.exception.IllegalSimpleDaemonClassException;
import kr.co.ta9.pandora3batch.server.exception.LockFileExistException;

import org.junit.Test;

public class SimpleDaemonManagerTest {

	public static class TestDaemon implements SimpleDaemon {
		/**
		 * The test hands the manager only the class, so it reads the instance's start and stop
		 * signals through static latches.
		 */
		static final CountDownLatch started = new CountDownLatch(1);
		static final CountDownLatch stopped = new CountDownLatch(1);

		public void startDaemon() {
			started.countDown();
		}

		public void shutdown() {
			stopped.countDown();
		}
	}

	@Test
	public void lockFileRulesStartAndStopTheDaemon() throws Exception {
		final SimpleDaemonManager manager = SimpleDaemonManager.getInstance(TestDaemon.class);
		File lockFile = new File(TestDaemon.class.getName() + ".lock");
		// Removes a lock left by an earlier run, so the first start is not refused.
		lockFile.delete();

		// A one-element array lets the anonymous thread pass its exception back to the test
		// thread.
		final Exception[] failure = new Exception[1];
		Thread runner = new Thread() {
			public void run() {
				try {
					manager.start();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		runner.start();
		assertTrue(TestDaemon.started.await(10, TimeUnit.SECONDS));
		assertTrue(lockFile.exists());

		// a second start while the lock file exists is refused
		try {
			manager.start();
			fail("second start accepted");
		} catch (LockFileExistException e) {
			assertEquals(lockFile.getAbsolutePath(), e.getLockFilePath());
		}
		// The refused start must leave the running daemon alone, so the stop count is still 1.
		assertEquals(1, TestDaemon.stopped.getCount());

		manager.shutdownDaemon();
		assertTrue(TestDaemon.stopped.await(10, TimeUnit.SECONDS));
		// The join is bounded, so a start that never returns fails the test instead of hanging it.
		runner.join(10000);
		assertFalse(runner.isAlive());
		assertEquals(null, failure[0]);
		assertFalse(lockFile.exists());
	}

	@Test(expected = IllegalSimpleDaemonClassException.class)
	public void classThatIsNoDaemonIsRefused() throws Exception {
		SimpleDaemonManager.getInstance(String.class);
	}
}
