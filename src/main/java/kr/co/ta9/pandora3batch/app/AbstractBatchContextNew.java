/*
 * Provides the same timing and job-date helpers as AbstractBatchContext, but extends
 * AbstractBatchNew, whose constructor receives the arguments together with a context path.
 * measureWholeTask with "S" records the job start, and any other code logs the total, split into
 * hours, minutes, seconds and milliseconds. setTime with "S" records a task start, and any other
 * code logs the task duration and the time since the job start. All of these methods read and
 * write the same four long fields, so their call order determines the values the getters return.
 */
package kr.co.ta9.pandora3batch.app;

public abstract class AbstractBatchContextNew extends AbstractBatchNew{  
    private long startTime = 0;
    private long timeStamp = 0;
    private long endTime   = 0;
    private long tSpentTime = 0; 
    private String batchSn; 
    /**
     * Static and separate from AbstractBatchContext's job date; every instance of this class and
     * its subclasses sees the same value.
     */
    private static String job_date = "";
    
	public AbstractBatchContextNew(String[] args, String contextPath) throws Exception { 
		super(args, contextPath);
		// Read after the superclass constructor returns, so batchSn holds the raw first argument
		// string.
		batchSn =args[0];
		
		// Called during construction, before any subclass field initializers run, so an override
		// must not depend on subclass fields.
		setBatchContext(); 
	} 
	
	protected void setBatchContext() throws Exception { 
		long selectCount = 0; 
		
	} 
	
	public void setJobDate(String jobDate) {
		AbstractBatchContextNew.job_date = jobDate;
	}
	
	public String getJobDate() {
		return AbstractBatchContextNew.job_date;
	}
  
	public void startTask() {
        // initialize function..
    }
	
	public void endTask() {
        // finalize function..
    }
	
	public void measureWholeTask(String gb, String jobName) { 
		// Any value other than "S" is treated as an end; a null gb throws NullPointerException.
		if (gb.equals("S")) {  
       		this.startTime = System.currentTimeMillis(); 
       	} else {
       		this.endTime = System.currentTimeMillis();
       		long elapsedTime = this.endTime - this.startTime;  
       		this.tSpentTime = elapsedTime;
     		
     		// Worked example: 7,384,009 ms gives hour 2, min 3, sec 4, milli 9, each unit computed
     		// after the larger ones are removed.
     		long hour = elapsedTime/1000/60/60;
     		long min = ((elapsedTime-(hour*60*60*1000))/1000/60);
     		long sec = ((elapsedTime-(hour*60*60*1000)-(min*60*1000))/1000);
     		long milli = ((elapsedTime-(hour*60*60*1000)-(min*60*1000)-(sec*1000))%1000);
     		
     		log.info("======================================================================================"); 
			log.info("- Executed Job : "+ jobName);
			log.info("-      [STA] : "+ this.startTime);
			log.info("-      [END] : "+ this.endTime);
			log.info("-[T Elapsed] : "+ elapsedTime  + "ms"	);
			log.info("- [hh:mm:ss] : "+ hour+ "h " + min + "m " + sec+ "s " + milli+"ms" );
			log.info("======================================================================================"); 
     	}  
	}  
		
	/**
	 * Names the job by obj's simple class name, so ending with a null obj throws
	 * NullPointerException.
	 */
	public void measureWholeTask(String gb, Object obj) { 
		if (gb.equals("S")) {  
       		this.startTime = System.currentTimeMillis(); 
       	} else {
       		this.endTime = System.currentTimeMillis();
       		long elapsedTime = this.endTime - this.startTime;  
       		this.tSpentTime = elapsedTime;
     		
     		long hour = elapsedTime/1000/60/60;
     		long min = ((elapsedTime-(hour*60*60*1000))/1000/60);
     		long sec = ((elapsedTime-(hour*60*60*1000)-(min*60*1000))/1000);
     		long milli = ((elapsedTime-(hour*60*60*1000)-(min*60*1000)-(sec*1000))%1000);
     		
     		log.info("======================================================================================"); 
			log.info("- Executed Job : "+ obj.getClass().getSimpleName());
			log.info("-      [STA] : "+ this.startTime);
			log.info("-      [END] : "+ this.endTime);
			log.info("-[T Elapsed] : "+ elapsedTime  + "ms"	);
			log.info("- [hh:mm:ss] : "+ hour+ "h " + min + "m " + sec+ "s " + milli+"ms" );
			log.info("======================================================================================"); 
     	} 
	}
 	  
	public void setTime(String gb) {  
	    // Index 3 skips getStackTrace, setTime and its direct caller on common JVMs, so the logged
	    // name is the caller's caller.
	    StackTraceElement[] el = Thread.currentThread().getStackTrace(); 
	    String task = el[3].getMethodName();
	   	
		if (gb.equals("S")) {  
       		this.timeStamp = System.currentTimeMillis(); 
       	} else { 
       		this.endTime = System.currentTimeMillis();
       		// Task time is measured from timeStamp; the spent time uses startTime, which stays 0
       		// without a prior measureWholeTask start.
       		long elapsedTime  = this.endTime - this.timeStamp;  
       		long spentTime    = this.endTime - this.startTime;   
       		this.tSpentTime = spentTime;
     		
       		log.info("======================================================================================");
     		log.info("- Executed Task : "+ task );	
     		log.info("-     [STA] : "+ this.timeStamp);
     		log.info("- [Elapsed] : "+ elapsedTime  + "ms"	);
     		log.info("- [Spend T] : "+ spentTime    + "ms"	);
     		log.info("======================================================================================");
     	} 
		
	}

	public void setTime(String gb, String taskName) {  
	
		if (gb.equals("S")) {  
       		this.timeStamp = System.currentTimeMillis(); 
       	} else { 
       		this.endTime = System.currentTimeMillis();
       		long elapsedTime  = this.endTime - this.timeStamp;  
       		long spentTime    = this.endTime - this.startTime;   
       		this.tSpentTime = spentTime;
     		 
     		log.info("======================================================================================");
     		log.info("- Executed Task : "+ taskName );	
     		log.info("-     [STA] : "+ this.timeStamp);
     		log.info("- [Elapsed] : "+ elapsedTime  + "ms"	);
     		log.info("- [Spend T] : "+ spentTime    + "ms"	);
     		log.info("======================================================================================");
     	} 
		
	}
	
	/**
	 * endTime is written by both the job-level and the task-level end calls, so getTaskEndTime
	 * reports whichever ran last.
	 */
	public long getTaskStartTime() {
		return this.startTime; 
	}
	
	public long getTaskEndTime() { 
		return this.endTime; 
	}
	
	public long getTaskSpentTime() { 
		return this.tSpentTime; 
	} 
	
	//초기값 설정
	public abstract void initParam() throws Exception;
	 
    
}
