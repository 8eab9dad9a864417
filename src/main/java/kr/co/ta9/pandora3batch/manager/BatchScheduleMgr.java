/*
 * Declares the batch scheduling service. It registers, deletes or pauses a job's schedule, fires
 * an immediate rerun, and pauses or resumes lists of jobs by trigger. It also checks that a job's
 * shell script exists, reads jobs and group jobs, and writes run logs, and any method may throw
 * Exception.
 */
package kr.co.ta9.pandora3batch.manager;

import java.util.List;

import kr.co.ta9.pandora3batch.dto.BatchGrpJob;
import kr.co.ta9.pandora3batch.dto.BatchJob;
import kr.co.ta9.pandora3batch.dto.BatchLog;

/**
 * 배치스케줄관리자
 *           - quartz 스케줄링 라이브러리 사용
 **/
public interface BatchScheduleMgr {
	
	boolean updateSchedule(BatchJob batchJob, List<BatchGrpJob> batchGrpJobList, String del_yn) throws Exception;

	List<BatchJob> getBatchJobList(String server_id) throws Exception;

	boolean runSchedule(BatchJob batchJob, List<BatchGrpJob> batchGrpJobList) throws Exception;

	boolean pauseScheduleList(List<BatchJob> batchJobList) throws Exception;

	boolean resumeScheduleList(List<BatchJob> batchJobList) throws Exception;
	
	void insertBatchLog(BatchLog batchLog) throws Exception;

	boolean checkBatchShell(BatchJob schedule) throws Exception;

	BatchJob getBatchJob(long batch_sn) throws Exception;

	List<BatchGrpJob> getBatchGrpJobList()  throws Exception;
}
