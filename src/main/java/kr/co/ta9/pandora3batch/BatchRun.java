/*
 * Entry point for the batch daemon. With "-shutdown" as the first argument it asks
 * SimpleDaemonManager to stop the running daemon; otherwise it starts one through the same
 * manager. As a SimpleDaemon, startDaemon builds and starts a BatchSchedule, and shutdown stops
 * it.
 */
package kr.co.ta9.pandora3batch;

import java.io.IOException;

import kr.co.ta9.pandora3batch.server.SimpleDaemon;
import kr.co.ta9.pandora3batch.server.SimpleDaemonManager;
import kr.co.ta9.pandora3batch.server.exception.IllegalSimpleDaemonClassException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchRun implements SimpleDaemon {
	
	private static final Log log = LogFactory.getLog(BatchRun.class);
	
	private BatchSchedule batchSchedule;

	public static void main(String[] args) {
		if(args.length > 0 && args[0].equals("-shutdown")) {
			log.info("==== Try Quartz Scheduling Daemon stopping ====");

			String point = "";
			try{
				// Three one-second pauses, each logging a longer dot string, before the shutdown
				// request is sent.
				for(int i=0; i < 3; i++) {
					point += ".";
					log.info("==== Try Quartz Scheduling Daemon stopping " + point);
					Thread.sleep(1000);
				}

				SimpleDaemonManager sdm = SimpleDaemonManager.getInstance(BatchRun.class);
				sdm.shutdownDaemon();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalSimpleDaemonClassException e) {
				e.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}

			log.info("==== Batch Quartz Scheduling Daemon stopped =====");
		} else {
			SimpleDaemonManager sdm = null;
			try {
				sdm = SimpleDaemonManager.getInstance(BatchRun.class);
				sdm.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void shutdown() {
		// batchSchedule is null when startDaemon never ran or failed before constructing it, and
		// then nothing is stopped.
		if(batchSchedule != null) batchSchedule.stop();
	}

	public void startDaemon() {
		
		log.info("==== Try Quartz Scheduling Daemon starting ====");

		String point = "";
		try{
			for(int i=0; i < 3; i++) {
				point += ".";
				log.info("==== Try Quartz Scheduling Daemon starting " + point);
				Thread.sleep(1000);
			}		
			
			batchSchedule = new BatchSchedule();
			batchSchedule.start();
			log.info("==== Quartz Scheduling Daemon started =====");
		}catch(Exception e){
			e.printStackTrace();
			log.info("==== Quartz Scheduling Daemon Not started =====");
		}
	}
	
}
