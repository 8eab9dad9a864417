package kr.co.ta9.pandora3batch.app;

import kr.co.ta9.pandora3batch.app.dao.TaskTxDao;
import kr.co.ta9.pandora3batch.app.util.IStringUtil;
import kr.co.ta9.pandora3batch.common.conf.Config;

import org.apache.commons.logging.Log;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * All Task Adapter. 
 * 
 *
 */
public abstract class Task {
	
	/**
	 * Injected by Spring. Only the four-count closeTask uses it, so that overload needs a Task
	 * created as a bean.
	 */
	@Autowired
	private TaskTxDao taskTxDao;          	// common log
		
	private long  startTime = 0;		
	private long  timeStamp = 0;
	private long tSpentTime = 0;
	private long timeStampByTrace = 0;		// Unit Tracking
	private long spentTimeByTrace = 0;
	

	/* Transaction Bulk Count */
	private int MAXROW = 1000;
	/* Test Mode Used */
	private boolean isTestMode = false;
	/**
	 * Not assigned in this class.
	 */
	protected Log log;
	
	
	public Task() {
		// bulk limit count
		this.MAXROW = IStringUtil.toInteger(Config.get("batch.mode.maxrow"));
		if ( MAXROW == 0 )
			MAXROW = 1000;
		
		// test mmode
		this.isTestMode = Boolean.parseBoolean(Config.get("batch.mode.test"));
	}
	
	public int getMaxRow() {
		return MAXROW;
	}
	
	public boolean isTestMode() {
		return this.isTestMode;
	}

	/**
	 * Task 공통 log service 예) 요청... 
	 * @return
	 */
	
	public int openTask( ParameterMap pm ) throws Exception {
		return IPandoraConst.RC_NRM;
	}
	
	/**
	 * This overload records nothing and always returns RC_NRM. Only the overload that also takes
	 * err_cnt writes the job log.
	 */
	public int closeTask( ParameterMap pm , long tgt_cnt , long proc_cnt  ) throws Exception {
		return IPandoraConst.RC_NRM;
	}

	
	public int closeTask( ParameterMap pm , long tgt_cnt , long proc_cnt , long err_cnt  ) throws Exception {
		// Writes the counts into the caller's map before the update.
		pm.put( "tgt_cnt" , tgt_cnt );													// 대상건수
		pm.put( "proc_cnt", proc_cnt);													// 처리정상건수
		pm.put( "err_cnt" , err_cnt );													// 처리오류건수
		return taskTxDao.updateSimulJobLog( pm );
	}
	
	/**
	 * Task 시작 시각 기록
	 */
	public void setStopWatch(){
		startTime = System.currentTimeMillis();
	}	

	public boolean testAndTrace( Log log, long proc_cnt ) {
		return testAndTrace( log , proc_cnt , false );
	}

	/**
	 * Task 공통 trace service
	 * 예) proc_cnt MAXROW 단위별로 tracking trace.
	 * @param log
	 * @param proc_cnt
	 * @param isUsed
	 * @return
	 */
	public boolean testAndTrace( Log log, long proc_cnt , boolean isUsed ) {

		// Logs at every multiple of MAXROW, so with 1000 it logs at 1000, 2000 and so on. Zero is
		// skipped.
		if ( proc_cnt % MAXROW == 0 && proc_cnt != 0 ) {
			log.debug("# Tracking for processing counts["+proc_cnt+"]");
		}
		
		// test mode
		if ( isUsed && this.isTestMode() && proc_cnt >= MAXROW ) {
			// True tells the caller to stop early. This happens only when isUsed is set, test mode
			// is on, and the count has reached MAXROW.
			return true;
		}
		
		// default
		return false;				
	}

	/**
	 * Task 공통 abnormally exit 처리 service
	 * @param log
	 * @param pm
	 * @param ex
	 */
	public void abnormalTerminate( Log log, ParameterMap pm , Exception ex ) {
		log.error("======================================================================================");
		log.error("= [" + pm.getValue("job_id") + "] Abnormally Terminated.");
		log.error("======================================================================================");
		log.error("- DataSet");
		log.error("- " + pm);
		log.error("- Exception :");
		log.error("- " + ex.toString());
		log.error("======================================================================================");		
	}		
	
	/**
	 * 호출한 메소드 기준의 수행 시간 출력
	 * @param log
	 * @param gb
	 */
	
	public void setTime( Log log , String gb ) {
		StackTraceElement[] el = Thread.currentThread().getStackTrace();
		// With the usual stack layout (0 getStackTrace, 1 setTime, 2 its caller), index 3 names
		// the caller's caller. A shallower stack throws ArrayIndexOutOfBoundsException.
		String task = el[3].getMethodName();
		
		// A null gb throws NullPointerException.
		if( gb.equals(IPandoraConst.M_TS) ) {
			timeStamp = System.currentTimeMillis();
			return;
		}
		// END 만 출력
		long endTime  = System.currentTimeMillis();		
		long elapsedTime = (endTime - timeStamp);
		// Measured from setStopWatch. If that never ran, startTime is 0 and this equals the
		// current epoch milliseconds.
		long spentTime = (endTime - startTime);
		tSpentTime = spentTime;
		
		log.debug("======================================================================================");
		log.debug("- Executed Task : " + task);
		log.debug("-     [STA] : " + timeStamp );
		log.debug("- [Elapsed] : " + elapsedTime + "ms");
		log.debug("- [Spend T] : " + spentTime + "ms");
		log.debug("======================================================================================");
	}


	/**
	 * @param log
	 * @param gb
	 * @param taskName
	 */
	public void setTime( Log log, String gb, String taskName ) {
		
		if( gb.equals(IPandoraConst.M_TS) ) {
			timeStamp = System.currentTimeMillis();
			return;
		}
		// END 만 출력
		long endTime  = System.currentTimeMillis();		
		long elapsedTime = (endTime - timeStamp);
		// This overload stores the interval since the last M_TS call, so getTaskSpentTime depends
		// on which overload ran last.
		tSpentTime = elapsedTime;
		
		log.debug("======================================================================================");
		log.debug("- Executed Task : " + taskName);
		log.debug("-     [STA] : " + timeStamp );
		log.debug("- [Elapsed] : " + elapsedTime + "ms");
		log.debug("======================================================================================");
	}	
	
	/**
	 * Unit 건단위별 tracking 용
	 * @param log
	 * @param gb
	 */
	public void setUnitTime( Log log , String gb ) {	
		StackTraceElement[] el = Thread.currentThread().getStackTrace();
		String task = el[3].getMethodName();
		
		if( gb.equals(IPandoraConst.M_TS) ) {
			// Unit timing has its own fields and never disturbs the task timing above.
			timeStampByTrace = System.currentTimeMillis();
			return;
		}
		// END 만 출력
		long endTime  = System.currentTimeMillis();		
		long elapsedTime = (endTime - timeStampByTrace);
		spentTimeByTrace = elapsedTime;
		
		log.info("======================================================================================");
		log.info("- Unit Executed Task : " + task);
		log.info("-     [STA] : " + timeStampByTrace );
		log.info("- [Elapsed] : " + IStringUtil.timeToString(elapsedTime));
		log.info("======================================================================================");
	}

	/**
	 * Unit 건단위별 tracking 용
	 * @param log
	 * @param gb
	 * @param taskName
	 */
	public void setUnitTime( Log log , String gb, String taskName) {	
		if( gb.equals(IPandoraConst.M_TS) ) {
			timeStampByTrace = System.currentTimeMillis();
			return;
		}
		// END 만 출력
		long endTime  = System.currentTimeMillis();		
		long elapsedTime = (endTime - timeStampByTrace);
		spentTimeByTrace = elapsedTime;
		
		log.info("======================================================================================");
		log.info("- Unit Executed Task : " + taskName);
		log.info("-     [STA] : " + timeStampByTrace );
		log.info("- [Elapsed] : " + elapsedTime + "ms");
		log.info("- [Spend T] : " + IStringUtil.timeToString(elapsedTime));
		log.info("======================================================================================");
	}	
	
	public long getTaskStartTime() {
		return this.startTime;
	}
	
	public long getTaskSpentTime() {
		return this.tSpentTime;
	}
	
	public long getUnitSpentTime() {
		return this.spentTimeByTrace;
	}

	/**
	 * Sub class 는 반드시 logger를 hook 받아야 표준 로깅을 수행 할수 있음.
	 * 
	 * @param log
	 */
	protected abstract void addLogger( Log log );

}
