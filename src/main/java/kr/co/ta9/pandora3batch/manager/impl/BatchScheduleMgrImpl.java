package kr.co.ta9.pandora3batch.manager.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.ta9.pandora3batch.BatchShellScriptJob;
import kr.co.ta9.pandora3batch.Const;
import kr.co.ta9.pandora3batch.common.exception.AppException;
import kr.co.ta9.pandora3batch.dao.BatchScheduleDao;
import kr.co.ta9.pandora3batch.dto.BatchGrpJob;
import kr.co.ta9.pandora3batch.dto.BatchJob;
import kr.co.ta9.pandora3batch.dto.BatchLog;
import kr.co.ta9.pandora3batch.manager.BatchScheduleMgr;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.ObjectAlreadyExistsException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 배치스케줄관리자 구현부
 **/
@Service
public class BatchScheduleMgrImpl implements BatchScheduleMgr{
    private final Logger log = Logger.getLogger(this.getClass());

	private SchedulerFactory schedulerFactory;
    private Scheduler scheduler;
	@Autowired
	private BatchScheduleDao batchMgrDao;
	
	/**
	 * Called at the start of each scheduling method. If creation fails, the error is only printed
	 * and the field keeps its earlier value, which is null on the first call.
	 */
	public void getScheduler(){
	    try 
	    {
	    	schedulerFactory = new StdSchedulerFactory();
			scheduler = schedulerFactory.getScheduler();
		} catch (Exception e) 
	    {
			e.printStackTrace();
		}
	}
	
    /**
     * 배치스케줄 등록
     *
     *   .param batchJob : 배치작업
     *         del_yn : 삭제 Y/N 체크
     *   .exception 
     *   .return result : 배치스케줄 등록여부
     *   .see
     **/	  
	@Override
	public boolean updateSchedule(BatchJob batchJob, List<BatchGrpJob> batchGrpJobList, String del_yn) throws Exception {
		getScheduler();
		boolean result = false;
		
		// Built outside the try, so an AppException for more than one fail successor reaches the
		// caller instead of turning into false. The job takes the daemon's name, batch_sn, so it
		// replaces the daemon's job and its successors find it.
		JobDetail jobDetail = makeJobDetail(batchJob, batchGrpJobList);
		jobDetail.setName(batchJob.getBatch_sn());
	
		try 
	    {
			// The trigger is named by batch_sn in group "DEFAULT". An invalid cron expression
			// makes the constructor throw, which ends in the catch below as false.
			if(Const.BATCH_EXE_TYPE_CD_INDEPENDENT.equals(batchJob.getBatch_exe_type_cd()))//CRON방식
			{
				//cron trigger
	            final CronTrigger trigger = new CronTrigger(batchJob.getBatch_sn(), "DEFAULT", batchJob.getExe_cmdw_exepression());
	            
		        //스케줄을 재등록 하기전에 배치그룹이 스케줄러에 등록된상태인지 확인 후 기존의 상태를 삭제
	            if("Y".equals(del_yn)){//삭제
	            	log.info("배치일련번호 "+batchJob.getBatch_grp_sn()+" 삭제");
	            	// deleteJob returns false when no such job was stored, so false here can
	            	// simply mean there was nothing to remove.
	            	result = scheduler.deleteJob(jobDetail.getName(),jobDetail.getGroup());
	            	log.info("배치일련번호 "+batchJob.getBatch_grp_sn()+" 삭제 "+(result?"성공":"실패"));
	            }else{
	            	if("Y".equals(batchJob.getUse_yn()))
	            	{
		            	// The old job is removed first because scheduleJob rejects a job name that
		            	// already exists. Its result is overwritten just below.
		            	result = scheduler.deleteJob(jobDetail.getName(),jobDetail.getGroup());
		            	final Date ft = scheduler.scheduleJob(jobDetail, trigger);
		            	
			            // ft is the first fire time. null is treated as a failed registration.
			            if(ft == null)
			            {
			            	log.error("정상적으로 스케줄이 등록되지 않았습니다 배치일련번호 "+batchJob.getBatch_grp_sn());
			            	result = false;
			            }
			            else
			            {
			            	result = true;
			            }
		            }
		            else//미사용시 일시중지시킴
		            {
		            	log.info("배치일련번호 "+batchJob.getBatch_grp_sn()+" 정지");
		            	scheduler.pauseJob(jobDetail.getName(), jobDetail.getGroup());
		            	result = true;
		            	log.info("배치일련번호 "+batchJob.getBatch_sn()+" 정지 성공");
		            }
		        }
            }else if(Const.BATCH_EXE_TYPE_CD_SUBORDINATIVE.equals(batchJob.getBatch_exe_type_cd()))//SIMPLE방식
            {
            	//simpleTrigger
            	final SimpleTrigger trigger = new SimpleTrigger(batchJob.getBatch_sn());
            	// Only year, month and day are changed, so the start is 1 January 9999 at the
            	// current time of day.
            	Calendar calendar = Calendar.getInstance();
            			calendar.set(Calendar.YEAR, 9999);
            	    	calendar.set(Calendar.MONTH, Calendar.JANUARY);
            	    	calendar.set(Calendar.DATE, 1);
            	
            	trigger.setStartTime(new Date(calendar.getTimeInMillis()));
            	// With a repeat count of 0 the trigger fires once at that start time and the
            	// interval is never used.
            	trigger.setRepeatCount(0);
            	trigger.setRepeatInterval(10000);//실행주기
            	
            	if("Y".equals(del_yn)){//삭제
	            	log.info("배치일련번호 "+batchJob.getBatch_grp_sn()+" 삭제");
	            	result = scheduler.deleteJob(jobDetail.getName(),jobDetail.getGroup());
	            	log.info("배치일련번호 "+batchJob.getBatch_grp_sn()+" 삭제 "+(result?"성공":"실패"));
	            }else{
	            	if("Y".equals(batchJob.getUse_yn()))
	            	{
	            		//스케줄을 재등록 하기전에 배치그룹이 스케줄러에 등록된상태인지 확인 후 기존의 상태를 삭제 
		            	result = scheduler.deleteJob(jobDetail.getName(),jobDetail.getGroup());
	            		//재등록
		            	final Date ft = scheduler.scheduleJob(jobDetail, trigger);
			            if(ft == null)
			            {
			            	log.error("정상적으로 스케줄이 등록되지 않았습니다 배치일련번호 "+batchJob.getBatch_grp_sn());
			            	result = false;
			            }
			            else
			            {
			            	result = true;
			            }
	            	}
	            	else//미사용시 일시중지시킴
		            {
		            	log.info("배치일련번호 "+batchJob.getBatch_grp_sn()+" 정지");
		            	scheduler.pauseJob(jobDetail.getName(), jobDetail.getGroup());
		            	result = true;
		            	log.info("배치일련번호 "+batchJob.getBatch_sn()+" 정지 성공");
		            }
	            }
            }
		}
        catch (Exception e) 
        {
        	// Any exception, including a cron parse error, ends here. The stack trace is logged
        	// only at debug level.
        	log.error("스케줄러에 배치작업 설정할때 에러가 발생했습니다. 배치스케줄ID : " + batchJob.getBatch_sn());
        	log.debug(e.getMessage(), e);
        	result = false;
        } 

		return result;
	}	
	
	
    /**
     * The job name is "Retry" plus batch_sn, for example batch_sn 12 gives "Retry12": runSchedule
     * registers its rerun under it, apart from the job that the daemon or updateSchedule names by
     * batch_sn.
     */
    public JobDetail makeJobDetail(BatchJob batchJob, List<BatchGrpJob> batchGrpJobList)
    {
		//실행잡
		final JobDetail jobDetail = new JobDetail();
		//실행잡고유구분자 설정 (스케줄ID)
		String jobName = "Retry"+batchJob.getBatch_sn();
		jobDetail.setName(jobName);
		jobDetail.setJobClass(BatchShellScriptJob.class);
		
	  	//다음 실행해야할 배치작업 목록
	  	List<BatchGrpJob> batchSuccessJobList = null;
	  	List<BatchGrpJob> batchFailJobList = null; //항상 1개(AppException 참조)

	  	// Successors are looked up only when a group is set. Otherwise both lists stay null and
	  	// the data map gets null for both keys.
	  	if(batchJob.getBatch_grp_sn() != null){
	  		batchSuccessJobList = new ArrayList<BatchGrpJob>();
	  		batchFailJobList = new ArrayList<BatchGrpJob>();
	  		
	  		int failJobCount = 0;	//실패에 대하여 1개 처리만 가능
	  		// batchGrpJobList must be non-null whenever batch_grp_sn is set.
	  		for(BatchGrpJob job : batchGrpJobList)
			{
				// A successor is in the same group with a sort order exactly one higher. For
				// example, a job at order 3 picks the order 4 entries.
				if(batchJob.getBatch_grp_sn().equals(job.getBatch_grp_sn()) && batchJob.getBatch_exe_sort_ord()+1==job.getBatch_exe_sort_ord())
				{
                    //성공진행 전/후업무등록 되었는지 체크
					if("S".equals(job.getBatch_mov_cd()))
					{
						// Any number of "S" successors are kept. Codes other than "S" and "F" are
						// ignored.
						batchSuccessJobList.add(job);
					}
					else if("F".equals(job.getBatch_mov_cd()))
					{						
						batchFailJobList.add(job);
						failJobCount++;
					}
				}
			}
	  		
	  		// Checked before anything touches the scheduler, so nothing is changed when this
	  		// throws.
	  		if(failJobCount>1){
	  			throw new AppException("fail job count must be 0 or 1");
	  		}
	  	}

	    
		//shell program -> exe_cmdw_path_nm(폴더) + exe_cmdw_nm(스크립트명)으로 수행프로그램 생성
		String shellName = batchJob.getExe_cmdw_path_nm()+batchJob.getExe_cmdw_nm()+" "+batchJob.getBatch_sn();
		log.info("배치스케줄을 재등록합니다. 배치스케줄ID : " + batchJob.getBatch_sn()+" ["+batchJob.getExe_cmdw_exepression()+"]");		

		jobDetail.getJobDataMap().put("batchGrpSn", batchJob.getBatch_grp_sn());
		jobDetail.getJobDataMap().put("batchSn", batchJob.getBatch_sn());
		jobDetail.getJobDataMap().put("batchShell", batchJob.getExe_cmdw_nm());
		
		// nextSuccessBatchSn holds the whole successor list. nextFailBatchSn holds only the
		// batch_sn of the single fail successor. Both are null when there are none.
		jobDetail.getJobDataMap().put("nextSuccessBatchSn", batchSuccessJobList!=null && batchSuccessJobList.size()>0 ?  batchSuccessJobList : null);	//성공진행 후행업무
		jobDetail.getJobDataMap().put("nextFailBatchSn", batchFailJobList!=null && batchFailJobList.size()>0 ?  batchFailJobList.get(0).getBatch_sn() : null);	//실패진행 후행업무(1개에 대해서만 처리가능)
		
		// Folder and script name are joined without a separator, so the folder must end with one.
		// For example, "/app/bin/" + "run.sh" with batch_sn 12 gives "/app/bin/run.sh 12".
		jobDetail.getJobDataMap().put("batchProgram", shellName);
		jobDetail.getJobDataMap().put("paramGenYn", batchJob.getParam_gen_yn());
		jobDetail.getJobDataMap().put("parallel_cnt", batchJob.getParallel_cnt());
		
		return jobDetail;
    }

    
    /**
     * 배치스케줄 재실행
     *
     *   .param batchJob : 배치스케줄 작업
     *   .exception 
     *   .return result : 수행여부
     *   .see
     **/	  
	@Override
	public boolean runSchedule(BatchJob batchJob, List<BatchGrpJob> batchGrpJobList) throws Exception {
		getScheduler();
		boolean result = false;
		
		JobDetail jobDetail = makeJobDetail(batchJob, batchGrpJobList);
        
        log.info("배치스케줄을 재실행 합니다. 배치스케줄ID : " + batchJob.getBatch_sn());	
        
        //스케줄실행방식을 설정합니다
        if(Const.BATCH_EXE_TYPE_CD_INDEPENDENT.equals(batchJob.getBatch_exe_type_cd()))//CRON
        {
        	//TriggerUtils.makeImmediateTrigger() 로 생성시 job Name, Group 설정이 null값으로 설정되어 있어
        	//트리거 실행에는 문제 없지만, 이후 삭제시 job Name check해서 삭제하거나, 로깅활용시 등등의 이슈가 발생하므로 생성시 바로 설정할 수 있도록 한다.
        	final Trigger trigger = TriggerUtils.makeImmediateTrigger(jobDetail.getName(),0, 5000);
        	trigger.setJobName(jobDetail.getName());
    		
    		//스케줄에 배치작업스케줄과 스케줄유형,스케줄정보등을 등록합니다.
            try 
            {
	    		scheduler.scheduleJob(jobDetail, trigger);
                result = true;
            } catch (ObjectAlreadyExistsException ex){
            	// Reached while an earlier rerun of this batch is still stored.
            	log.error("배치 스케줄이  이미 실행중입니다. 배치스케줄ID : "+batchJob.getBatch_sn());
            	result = false;
            } catch (SchedulerException e) {
            	log.error("스케줄러에 배치작업 재실행할때 에러가 발생했습니다. 배치스케줄ID : "+batchJob.getBatch_sn());
            	log.error("에러내용 : " + e.getMessage());
            	log.debug(e.getMessage(), e);
            	result = false;
            } 

        }else if(Const.BATCH_EXE_TYPE_CD_SUBORDINATIVE.equals(batchJob.getBatch_exe_type_cd()))//SIMPLE
        {
            // A one-shot trigger that starts now, so the rerun runs at once.
            final SimpleTrigger trigger = new SimpleTrigger(jobDetail.getName());
        	Calendar calendar = Calendar.getInstance();
	    	
	    	trigger.setStartTime(new Date(calendar.getTimeInMillis()));
	    	trigger.setRepeatCount(0);
	    	trigger.setRepeatInterval(10000);//실행주기
	    	
    		//스케줄에 배치작업스케줄과 스케줄유형,스케줄정보등을 등록합니다.
            try 
            {
	    		scheduler.scheduleJob(jobDetail, trigger);
                result = true;
            } catch (ObjectAlreadyExistsException ex){
            	log.error("배치 스케줄이  이미 실행중입니다. 배치스케줄ID : "+batchJob.getBatch_sn());
            	result = false;
            } catch (SchedulerException e) {
            	log.error("스케줄러에 배치작업 재실행할때 에러가 발생했습니다. 배치스케줄ID : "+batchJob.getBatch_sn());
            	log.error("에러내용 : " + e.getMessage());
            	log.debug(e.getMessage(), e);
            	result = false;
            } 
        }

		// An execution type other than "10" or "20" returns false without scheduling anything.
		return result;
	}

	
    /**
     * 배치스케줄 중지
     *
     *   .param batchJobList : 배치작업 목록
     *   .exception 
     *   .return result : 배치스케줄 중지여부
     *   .see
     **/	  
	@Override
	public boolean pauseScheduleList(List<BatchJob> batchJobList) throws Exception {
		getScheduler();
		boolean result = false;
		
		// quartz 스케줄을 리스트로 받아 일괄중지합니다
        try {
        	// Triggers are addressed by batch_sn in "DEFAULT". The first failure stops the loop,
        	// leaves earlier triggers paused and returns false.
        	for(BatchJob batchJob : batchJobList)
        	{
		    	scheduler.pauseTrigger(batchJob.getBatch_sn(), "DEFAULT");
		    	result = true;
		    	log.info("배치스케줄을 중지합니다. 배치일련번호 "+batchJob.getBatch_sn()+"중지 성공" );
        	}
		} catch (SchedulerException e) 
		{
			log.error("스케줄러에 배치작업을 중지할때 에러가 발생했습니다");
			result = false;
		}
        
        
		return result;		
	}	


    /**
     * 배치스케줄 재개
     *
     *   .param batchJobList : 배치작업 목록
     *   .exception 
     *   .return result : 배치스케줄 재개여부
     *   .see
     **/	  
	@Override
	public boolean resumeScheduleList(List<BatchJob> batchJobList) throws Exception {
		getScheduler();
		boolean result = false;
		
		// quartz 스케줄을 리스트로 받아 일괄시작합니다
        try {
        	// Same rules as pausing: the first failure stops the loop and leaves earlier triggers
        	// resumed.
        	for(BatchJob batchJob : batchJobList)
        	{
		    	scheduler.resumeTrigger(batchJob.getBatch_sn(), "DEFAULT");
		    	result = true;
		    	log.info("배치스케줄을 재시작합니다. 배치일련번호 "+batchJob.getBatch_sn()+"재시작 성공" );
        	}
		} catch (SchedulerException e) 
		{
			log.error("스케줄러에 배치작업을 재시작할때 에러가 발생했습니다");
			result = false;
		}
        
		return result;
	}
	
    /**
     * 배치정보조회
     *
     *   .param server_id : 서버ID
     *   .exception 
     *   .return batchJob : 배치작업 목록
     *   .see
     **/	
	@Override
	public List<BatchJob> getBatchJobList(String server_id) throws Exception {
		return batchMgrDao.getBatchJobList(server_id);
	}	
	
	@Override
	public List<BatchGrpJob> getBatchGrpJobList() throws Exception {
		return batchMgrDao.getBatchGrpJobList();	
	}	

	@Override
	public void insertBatchLog(BatchLog batchLog) throws Exception {
	
		try{
		// Failures are only printed, so callers cannot tell whether the row was written.
		batchMgrDao.insertBatchLog(batchLog);
		}catch(Exception e) 
		{
     		e.printStackTrace();
        }		
		
	}	
	
	@Override
	public BatchJob getBatchJob(long batch_sn) throws Exception {
	
		return batchMgrDao.getBatchJob(batch_sn);
		
	}
		
	
	
    /**
     * Batch Shell 존재여부체크
     *
     *   .param schedule : 배치작업
     *   .exception 
     *   .return result : 배치스케줄 존재여부
     *   .see
     **/	
	@Override
	public boolean checkBatchShell(BatchJob schedule) throws Exception {
		return new File(schedule.getExe_cmdw_path_nm()+schedule.getExe_cmdw_nm()).isFile();
	}

	
}
