/*
 * Adds wall-clock timing and a shared job date on top of AbstractBatch. A subclass calls
 * measureWholeTask with "S" to mark the job start and with any other code to log the total.
 * setTime with "S" marks a task start, and with any other code it logs that task's time and the
 * time since the job start. Both pairs share startTime, timeStamp, endTime and tSpentTime, so the
 * job-level start must come before task-level ends for the spent figure to make sense. The
 * constructor runs AbstractBatch's argument constructor and then the overridable setBatchContext
 * hook.
 */
package kr.co.ta9.pandora3batch.app;

public abstract class AbstractBatchContext extends AbstractBatch{  
    private long startTime = 0;
    private long timeStamp = 0;
    private long endTime   = 0;
    private long tSpentTime = 0; 
    private String batchSn; 
    /**
     * Static, so one job date is shared by every instance of this class and its subclasses in the
     * JVM.
     */
    private static String job_date = "";
    
	public AbstractBatchContext(String[] args) throws Exception { 
		super(args);
		// The superclass constructor has already checked and parsed args[0], so reaching this line
		// means it is a valid integer string.
		batchSn =args[0];
		
		// Runs inside the constructor, so an override executes before the subclass's own field
		// initializers and constructor body.
		setBatchContext(); 
	} 
	
	protected void setBatchContext() throws Exception { 
		long selectCount = 0; 
		
	} 
	
	public void setJobDate(String jobDate) {
		AbstractBatchContext.job_date = jobDate;
	}
	
	public String getJobDate() {
		return AbstractBatchContext.job_date;
	}
  
	public void startTask() {
        // initialize function..
    }
	
	public void endTask() {
        // finalize function..
    }
	
	public void measureWholeTask(String gb, String jobName) { 
		// "S" starts the clock; any other value ends it and logs. A null gb throws
		// NullPointerException.
		if (gb.equals("S")) {  
       		this.startTime = System.currentTimeMillis(); 
       	} else {
       		this.endTime = System.currentTimeMillis();
       		long elapsedTime = this.endTime - this.startTime;  
       		this.tSpentTime = elapsedTime;
     		
     		// Each unit is taken after subtracting the larger ones; e.g. 3,723,456 ms gives hour
     		// 1, min 2, sec 3, milli 456.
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
	 * Same as the String overload, but the job is named by obj's simple class name, so obj must be
	 * non-null when ending.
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
	    // On common JVMs element 0 is getStackTrace and element 1 is setTime, so index 3 names the
	    // method that called setTime's caller; it is read even for a start call.
	    StackTraceElement[] el = Thread.currentThread().getStackTrace(); 
	    String task = el[3].getMethodName();
	   	
		if (gb.equals("S")) {  
       		this.timeStamp = System.currentTimeMillis(); 
       	} else { 
       		this.endTime = System.currentTimeMillis();
       		// elapsedTime runs from the last setTime start; spentTime runs from the last
       		// measureWholeTask start and equals the raw epoch millis if that start was never
       		// called, because startTime stays 0.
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
	 * These return whatever the last start or end call left. endTime is shared, so a setTime end
	 * also overwrites the job end time.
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
	 
	/**
	 * Declared but not called anywhere in this class; subclasses decide when it runs.
	 */
	public abstract void initParam() throws Exception;  
	 
}
