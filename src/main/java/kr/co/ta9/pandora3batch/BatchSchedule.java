/*
 * Loads batch job definitions through a Spring-managed manager and registers each as a Quartz job
 * that runs BatchShellScriptJob. start() fetches the jobs for the server.ID property together with
 * the group successor entries, filters them by execution type and a script-file check, registers
 * each, then starts the scheduler. Independent jobs get cron triggers. Subordinative jobs get a
 * trigger dated in year 9999 and carry their success and failure successors in the job data map.
 * stop() reaches the same default scheduler through a fresh factory and shuts it down.
 */
package kr.co.ta9.pandora3batch;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.ta9.pandora3batch.common.conf.Config;
import kr.co.ta9.pandora3batch.common.exception.AppException;
import kr.co.ta9.pandora3batch.common.util.TextUtil;
import kr.co.ta9.pandora3batch.dto.BatchGrpJob;
import kr.co.ta9.pandora3batch.dto.BatchJob;
import kr.co.ta9.pandora3batch.manager.BatchScheduleMgr;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BatchSchedule {

	private final Logger log = Logger.getLogger(getClass());
	/**
	 * Built once, when the class is first loaded, from the locations listed under
	 * "spring.config.locations". A failure here keeps the class from loading at all.
	 */
	private static final ApplicationContext APPLICATION_CONTEXT = new ClassPathXmlApplicationContext(Config.getArrayBatch("spring.config.locations"));
	BatchScheduleMgr batchScheduleMgr = getBean(BatchScheduleMgr.class);
	private SchedulerFactory schedulerFactory;
	private Scheduler scheduler;

	public void start() throws Exception {
		try {
			// A missing or empty property is turned into null before it is passed to
			// getBatchJobList.
			String server_id = System.getProperty("server.ID");
			schedulerFactory = new StdSchedulerFactory();
			scheduler = schedulerFactory.getScheduler();
			
			if(TextUtil.isEmpty(server_id)) server_id = null;
		
			List<BatchJob> batchJobList = batchScheduleMgr.getBatchJobList(server_id);
			List<BatchGrpJob> batchGrpJobList = batchScheduleMgr.getBatchGrpJobList();
			
			if (batchJobList != null){
				BatchJob batchJob = null;

				for (int i=0; i <batchJobList.size();i++){

					batchJob = batchJobList.get(i);
					// A subordinative job is registered without the file check; an independent one
					// only when validate() finds its script file. Jobs with any other type code
					// are ignored.
					if(Const.BATCH_EXE_TYPE_CD_SUBORDINATIVE.equals(batchJob.getBatch_exe_type_cd()) || (Const.BATCH_EXE_TYPE_CD_INDEPENDENT.equals(batchJob.getBatch_exe_type_cd()) && validate(batchJob))){
						log.debug("Inserting Schedule : [" + batchJob + "]");
						insertBatchSchdul(batchJob, batchGrpJobList);
					}
				}
				// The scheduler starts whenever the list is non-null, even if no job qualified. An
				// exception raised earlier skips this and reaches the caller.
				scheduler.start();
			} else {
				log.debug("Not Exist Schedule");
			}
		} catch(Exception e) {
			throw e;
		}
	}

	/**
	 * Looks up a bean by type in the shared context. Spring throws if there is not exactly one
	 * bean of that type.
	 */
	public static <T> T getBean(Class<T> clazz) {
		return APPLICATION_CONTEXT.getBean(clazz);
	}	
	
    /**
     * Quartz 스케줄링 등록
     * @param batchJob
     * @param batchGrpJobList
     * @throws Exception
     */
    private void insertBatchSchdul(BatchJob batchJob, List<BatchGrpJob> batchGrpJobList) throws Exception{

    	JobDetail jobDetail = new JobDetail();
   		// The job is named by batch_sn, so a duplicate batch_sn makes scheduleJob throw
   		// SchedulerException. That, like any other error of this job, is logged, and the job is
   		// skipped.
   		jobDetail.setName(batchJob.getBatch_sn());
   		jobDetail.setJobClass(BatchShellScriptJob.class);
    	
   		try{
   			List<BatchGrpJob> batchSuccessJobList = null;
   			List<BatchGrpJob> batchFailJobList = null;
   			
   			// For a grouped job, successors are the group entries with the same group sn whose
   			// sort order is exactly one higher. For example, for group G1 at order 2, entries at
   			// order 3 with move codes S, S, F give two success successors and one failure
   			// successor. Other move codes are ignored.
   			if(batchJob.getBatch_grp_sn() != null) {
   				batchSuccessJobList = new ArrayList<BatchGrpJob>();
   				batchFailJobList = new ArrayList<BatchGrpJob>();
   				int failJobCount = 0;
   				
   				for(BatchGrpJob batchGrpJob : batchGrpJobList) {
   					if(batchJob.getBatch_grp_sn().equals(batchGrpJob.getBatch_grp_sn())
	   						&& (batchJob.getBatch_exe_sort_ord()+1) == batchGrpJob.getBatch_exe_sort_ord()) {
	   					if("S".equals(batchGrpJob.getBatch_mov_cd())) {
	   						batchSuccessJobList.add(batchGrpJob);
	   					} else if("F".equals(batchGrpJob.getBatch_mov_cd())) {
	   						batchFailJobList.add(batchGrpJob);
	   						failJobCount++;
	   					}
	   				}
   				}
   				
   				// At most one failure successor is allowed. The AppException is caught below, so
   				// the job is logged and skipped, not registered.
   				if(failJobCount > 1) {
   					throw new AppException("fail job count must be 0 or 1");
   				}
   			}
   				
			// The command is the script path and name, followed by the batch sn as its argument.
			// For example, "/batch/" + "run.sh" + " " + "B01" gives "/batch/run.sh B01".
			String shellName = batchJob.getExe_cmdw_path_nm() + batchJob.getExe_cmdw_nm()+ " " + batchJob.getBatch_sn();
			log.info("배치스케줄을 등록합니다. 배치일련번호 : " + batchJob.getBatch_sn() + " [" + batchJob.getExe_cmdw_exepression() + "]");
			
			jobDetail.getJobDataMap().put("batchGrpSn",			batchJob.getBatch_grp_sn());
			jobDetail.getJobDataMap().put("batchSn",			batchJob.getBatch_sn());	// 배치ID
			jobDetail.getJobDataMap().put("batchShell",			batchJob.getExe_cmdw_nm());	//쉘스크립트명
			// The success entry holds the whole list of BatchGrpJob objects, while the failure
			// entry holds only the single successor's batch sn. An empty list is stored as null.
			jobDetail.getJobDataMap().put("nextSuccessBatchSn", batchSuccessJobList != null && batchSuccessJobList.size() > 0 ? batchSuccessJobList : null);	//다음배치 바로 실행 성공시
			jobDetail.getJobDataMap().put("nextFailBatchSn", batchFailJobList != null && batchFailJobList.size() > 0 ? batchFailJobList.get(0).getBatch_sn() : null);	//다음배치 바로 실행 실패시
			jobDetail.getJobDataMap().put("batchProgram",		shellName);	//배치프로그램
			jobDetail.getJobDataMap().put("paramGenYn",			batchJob.getParam_gen_yn());
			jobDetail.getJobDataMap().put("parallel_cnt",		batchJob.getParallel_cnt());

			log.info("schedule adding ");
   			
			if(Const.BATCH_EXE_TYPE_CD_INDEPENDENT.equals(batchJob.getBatch_exe_type_cd())) {
				// An invalid cron expression throws ParseException, which skips this job.
				CronTrigger trigger = new CronTrigger(batchJob.getBatch_sn(), "DEFAULT", batchJob.getExe_cmdw_exepression());
				scheduler.scheduleJob(jobDetail, trigger);
			} else if(Const.BATCH_EXE_TYPE_CD_SUBORDINATIVE.equals(batchJob.getBatch_exe_type_cd())) {
		    	// The trigger starts on January 1, 9999, at the current time of day, with a repeat
		    	// count of 0, so it fires at most once and never before that date. The 10000 ms
		    	// interval has no effect when there are no repeats.
		    	SimpleTrigger trigger = new SimpleTrigger(batchJob.getBatch_sn());
		    	Calendar calendar = Calendar.getInstance();
		    	calendar.set(Calendar.YEAR, 9999);
		    	calendar.set(Calendar.MONTH, 0);
		    	calendar.set(Calendar.DATE, 1);
		    	trigger.setStartTime(new Date(calendar.getTimeInMillis()));
		    	trigger.setRepeatCount(0);
		    	trigger.setRepeatInterval(10000);    
		    	scheduler.scheduleJob(jobDetail, trigger);
			}			
   		}catch(Exception e){
			log.error("schedule insertion error", e);
   		}
   }

   /**
    * 설정정보 검증
    * @param batchJob
    * @return
    */
   public boolean validate(BatchJob batchJob){
      	
	   // The checked path leaves out the batch sn argument that insertBatchSchdul appends. Only
	   // existence and being a regular file are checked.
	   String shellName = batchJob.getExe_cmdw_path_nm()+batchJob.getExe_cmdw_nm();
		File file = new File(shellName);
		
		try {
			if(!file.exists()){
				log.error("배치 ID : " + batchJob.getBatch_sn() +"의  배치프로그램 " + shellName + "가  존재하지 않습니다.");
				return false;
			} else if(!file.isFile()){
				log.error("배치 ID : " + batchJob.getBatch_sn() +"의  배치프로그램 " + shellName + "은 파일이 아닙니다.");
				return false;
			}
		} catch(SecurityException se) {
			log.error("배치 ID : " + batchJob.getBatch_sn()+"의  배치프로그램 "+shellName + "에 접근할 수 없습니다. 파일접근권한을 확인하세요.");
			return false;
		}
		
		return true;
   }

   public void stop(){
	   try{
		   // StdSchedulerFactory returns the scheduler already registered under the same name, so
		   // this reaches the one start() created. shutdown() does not wait for running jobs to
		   // finish.
		   schedulerFactory = new StdSchedulerFactory();
		   scheduler = schedulerFactory.getScheduler();
		   scheduler.shutdown();
	   }catch(SchedulerException e){
		   e.printStackTrace();
	   }
   }

}
