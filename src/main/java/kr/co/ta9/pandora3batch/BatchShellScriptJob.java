/*
 * Runs a Quartz job that starts a configured shell program and then chains to follow-up jobs,
 * steered by result files in a shared work directory. After the first program, executeNextProgram
 * looks for a success or failure .parameter file named from this run's jobKey, the batch shell and
 * the batch number. A success file picks the nextSuccessBatchSn list and a failure file picks the
 * single nextFailBatchSn job. Follow-up programs run either synchronously or as asynchronous
 * processes, one per parameter line. checkParallelProgram waits for their .thread files and merges
 * them into a new .parameter file, and executeNextProgram then recurses on it.
 */
package kr.co.ta9.pandora3batch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import kr.co.ta9.pandora3batch.common.conf.Config;
import kr.co.ta9.pandora3batch.common.exception.AppException;
import kr.co.ta9.pandora3batch.dto.BatchGrpJob;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.LogOutputStream;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;

public class BatchShellScriptJob implements Job {
	
	private static final Logger log = Logger
			.getLogger(BatchShellScriptJob.class);
	
	/**
	 * Shared directory where the .parameter and .thread files are looked up; it is read once, when
	 * the class loads.
	 */
	private static final String WORK_DIRECTORY = Config.get("batch.work.path");
	/**
	 * The construction time in milliseconds; it is passed as the first argument to every launched
	 * script and starts every result file name, so files from this instance's run can be matched.
	 */
	private final String jobKey = String.valueOf(System.currentTimeMillis());

	@Override
	public void execute(JobExecutionContext jobContext)
			throws JobExecutionException {
		
		JobDataMap dataMap = jobContext.getJobDetail().getJobDataMap();
        
		log.info("job[" + jobContext.getJobDetail().getName() + "] --------------------------------------------------------------------");
		log.info("job[" + jobContext.getJobDetail().getName() + "] " + "Trigger이름 : " + jobContext.getTrigger().getName());
		log.info("job[" + jobContext.getJobDetail().getName() + "] " + "배치그룹 일련번호 : " + dataMap.getString("batchGrpSn"));
		log.info("job[" + jobContext.getJobDetail().getName() + "] " + "배치일련번호 : " + dataMap.getString("batchSn"));
		log.info("job[" + jobContext.getJobDetail().getName() + "] " + "배치쉘정보 : " + dataMap.getString("batchProgram"));
		log.info("job[" + jobContext.getJobDetail().getName() + "] " + "파라미터생성여부 : " + dataMap.getString("paramGenYn"));
		log.info("job[" + jobContext.getJobDetail().getName() + "] " + "다음성공배치 일련번호 : " + dataMap.get("nextSuccessBatchSn"));
        log.info("job[" + jobContext.getJobDetail().getName() + "] " + "다음실패배치 일련번호 : " + dataMap.get("nextFailBatchSn"));
        log.info("job[" + jobContext.getJobDetail().getName() + "] --------------------------------------------------------------------");
		// Runs synchronously with the arguments jobKey, S and 0; the exit value is not checked, so
		// the flow continues whatever the program returns.
		executeProgram(dataMap.getString("batchProgram"), null);
		
		// With no follow-up job in either direction, the program's result files are simply
		// removed; otherwise executeNextProgram reads and then removes them.
		if(dataMap.get("nextSuccessBatchSn") == null && dataMap.get("nextFailBatchSn") == null){

			File batchSuccessResultFile = new File(WORK_DIRECTORY
					, jobKey + "_" + dataMap.getString("batchShell") + "_" + dataMap.getString("batchSn") + "_S.parameter");
			File batchFailResultFile = new File(WORK_DIRECTORY
					, jobKey + "_" + dataMap.getString("batchShell") + "_" + dataMap.getString("batchSn") + "_F.parameter");
			
			if(batchSuccessResultFile.exists()){
				batchSuccessResultFile.delete();
			}
			if(batchFailResultFile.exists()){
				batchFailResultFile.delete();
			}
		}else{
			Scheduler scheduler = jobContext.getScheduler();
			
			executeNextProgram(scheduler, dataMap.getString("batchSn")); //다음작업 진행
		}
	}
	
	/**
	 * 파라미터 파일을 읽어들인다.
	 * @param file
	 * @return 
	 */
	public List<String> readParameter(File file) throws Exception {
		
		// Each line of the file becomes one entry, in file order; an empty file gives an empty
		// list, and a read failure is printed and rethrown.
		List<String> paramList = new ArrayList<String>();
		
		BufferedReader bufferedReader = null;
		FileReader fileReader = null;
		try{
			fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
	
			String line = null;
			while( (line = bufferedReader.readLine()) != null){
				paramList.add(line);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			if(fileReader != null){ try{ fileReader.close(); }catch(Exception e){} }
			if(bufferedReader != null){ try{ bufferedReader.close(); }catch(Exception e){} }
		}
		
		return paramList;
	}
	
	/**
	 * Writes each entry on its own line, replacing any earlier content; errors are printed and
	 * swallowed, so the caller cannot tell that a write failed.
	 */
	public void writeParameter(File file, List<String> list){
		
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try{
			fileWriter = new FileWriter(file);
			bufferedWriter = new BufferedWriter(fileWriter);
			
			for(String parameter : list){
				bufferedWriter.write(parameter);
				bufferedWriter.newLine();
			}
			bufferedWriter.flush();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fileWriter != null){ try{ fileWriter.close(); }catch(Exception e){} }
			if(bufferedWriter != null){ try{ bufferedWriter.close(); }catch(Exception e){} }
		}
		
	}
	
	/**
	 * Any exception here, including the AppException for an empty parameter file, is rethrown as a
	 * JobExecutionException carrying only its message.
	 */
	public void executeNextProgram(Scheduler scheduler, String batch_sn) throws JobExecutionException{
		
		try{
			
			// Jobs are looked up by batch number in the DEFAULT group, so each chained batch has
			// to be registered there under its number.
			JobDetail nowJob = scheduler.getJobDetail(batch_sn, "DEFAULT");
			// The flag of the current job, not of the next one, decides whether the lines of the
			// success file are fed to the next programs.
			String paramGenYn = nowJob.getJobDataMap().getString("paramGenYn");
			
			File batchSuccessResultFile = new File(WORK_DIRECTORY
					, jobKey + "_" + nowJob.getJobDataMap().getString("batchShell") + "_" + batch_sn + "_S.parameter");
			File batchFailResultFile = new File(WORK_DIRECTORY
					, jobKey + "_" + nowJob.getJobDataMap().getString("batchShell") + "_" + batch_sn + "_F.parameter");
			
			//성공 파일이 존재할경우는 다음성공배치일련번호 구분
			if(batchSuccessResultFile.exists()){
				List<BatchGrpJob> batchGrpJobList = (List<BatchGrpJob>)nowJob.getJobDataMap().get("nextSuccessBatchSn");

				if(batchGrpJobList != null && batchGrpJobList.size() > 0){
					
					// Two or more next jobs are all launched asynchronously and awaited together
					// after the loop; a single next job is awaited inside the loop.
					boolean isParallel = (batchGrpJobList.size() == 1) ? false : true;
					// Numbers the asynchronous launches across all next jobs; only parallel
					// launches advance it, so index - 1 is the number of .thread files to wait
					// for.
					int index = 1;
					String next_batch_sn = null;
					List<String> checkFileList = new ArrayList<String>();
					for(BatchGrpJob batchGrpJob : batchGrpJobList){
						
						next_batch_sn = batchGrpJob.getBatch_sn();
						
						JobDetail nextJob = scheduler.getJobDetail(next_batch_sn, "DEFAULT");
						
						String program = nextJob.getJobDataMap().getString("batchProgram");
						String shell = nextJob.getJobDataMap().getString("batchShell");
						// A five-second pause comes before each next job, and another before each
						// parameter launch.
						Thread.sleep(5000);
						if(isParallel){
							
							//다음성공파라미터 -> 다음배치일련번호별 -> 파라미터 수만큼 루프
							
							if("Y".equals(paramGenYn) && batchSuccessResultFile.length() > 0){
								
								List<String> paramList = readParameter(batchSuccessResultFile);
								
								for(String param : paramList){
									Thread.sleep(5000);
									executeParallelProgram(program, next_batch_sn, param, index++);
								}
								
							}else if("Y".equals(paramGenYn) && batchSuccessResultFile.length() == 0){
								throw new AppException("you must set parameter in the result file");
							}else if("N".equals(paramGenYn)){
								
								executeParallelProgram(program, next_batch_sn, null, index++);
								
							}
							
							// Each entry is shell_batchSn, the prefix after jobKey_ that
							// checkParallelProgram matches .thread files against.
							checkFileList.add(shell + "_" + next_batch_sn);
							
						}else{
							if("Y".equals(paramGenYn) && batchSuccessResultFile.length() > 0){
								
								List<String> paramList = readParameter(batchSuccessResultFile);
								
								// Each parameter line gets its own asynchronous process, numbered
								// from 1; for example, three lines give indexes 1 to 3 and a wait
								// for three .thread files.
								int tmpIndex = 1, size = 0;
								for(String param : paramList){
									Thread.sleep(5000);
									executeParallelProgram(program, next_batch_sn, param, tmpIndex++);
									size++;
								}
								
								List<String> tmpCheckFileList = new ArrayList<String>();
								tmpCheckFileList.add(shell + "_" + next_batch_sn);
								
								// Polls every three seconds and gives up after 3001 checks, about
								// 2.5 hours; after that the flow continues even if the processes
								// have not finished.
								int loop = 0;
								while(true){
									Thread.sleep(3000);
									boolean complete = checkParallelProgram(tmpCheckFileList, size);
									if(complete) break;
									if(++loop > 3000){
										break;
									}
								}
							
							}else if("Y".equals(paramGenYn) && batchSuccessResultFile.length() == 0){
								//Y 일때 파라미터파일이 사이즈 0 의 경우는 예외처리!!!!
								throw new AppException("you must set parameter in the result file");
								
							}else if("N".equals(paramGenYn)){
								
								// Without parameter generation, the single next program runs
								// synchronously and no .thread files are awaited.
								executeProgram(program, null);
								
							}
						}
					}

					//스래드 수
					int thread_size = index - 1;
					
					//thread end check
					if(isParallel){
						// Example: two next jobs and a three-line success file launch indexes 1 to
						// 6, so completion needs six matching .thread files across both prefixes.
						int loop = 0;
						while(true){
							Thread.sleep(3000);
							boolean complete = checkParallelProgram(checkFileList, thread_size);
							if(complete) break;
							if(++loop > 3000){
								break;
							}
						}
					}
					
				
					// Recurses with the last next job only. checkParallelProgram wrote
					// jobKey_shell_batchSn_S or _F.parameter, the exact name the recursive call
					// looks for; if neither file exists, the recursion does nothing more.
					executeNextProgram(scheduler, next_batch_sn);
				}
				
			//실패파일이 존재할 경우는 다음실패배치일련번호 
			}else if(batchFailResultFile.exists()){
				
				// The failure path runs one job synchronously and does not recurse, so the chain
				// ends there.
				String next_batch_sn = nowJob.getJobDataMap().getString("nextFailBatchSn");
				
				if(nowJob.getJobDataMap().getString("nextFailBatchSn") != null){
					
					JobDetail nextJob = scheduler.getJobDetail(next_batch_sn, "DEFAULT");
					
					String program = nextJob.getJobDataMap().getString("batchProgram");
					
					executeProgram(program, null);
				}
				
			}
			
			// Both files are deleted whichever branch ran, so each result file is used only once.
			if(batchSuccessResultFile.exists()){
				batchSuccessResultFile.delete();
			}
			if(batchFailResultFile.exists()){
				batchFailResultFile.delete();
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new JobExecutionException(e.getMessage());
		}
	}
	
	/**
	 * 병렬 배치 수행 결과 수집 (workdirectory 하위에서 job_thread filename 으로 작업유무 확인)
	 * @param shellList
	 * @param thread_size
	 * @return
	 * @throws Exception
	 */
	private boolean checkParallelProgram(List<String> shellList, int thread_size) throws Exception{
		
		// Counts the files named jobKey_<prefix>...thread for all prefixes together, and reports
		// completion only when the total equals thread_size exactly; on completion it also merges
		// and deletes those files.
		boolean isComplete = false;
		File batchThreadFileList = new File(WORK_DIRECTORY);
		
		// list() gives null if the directory is missing or unreadable, and count then stays 0.
		String[] list = batchThreadFileList.list();
		
		log.debug("[" + thread_size + "]" + shellList);
		
		int count = 0;
		for(String shell : shellList){
			
			String startName = jobKey + "_" + shell;
			String endName = ".thread";
			
			if(list != null){
				for(String fileName : list){
					log.debug(fileName);
					if( fileName.startsWith(startName) && fileName.endsWith(endName)){
						count++;
					}
				}
			}
		}
		
		log.debug("thread size : " + thread_size + ", count : " + count );
		
		isComplete = ( thread_size == count ) ? true : false;
		
		if(isComplete){
			//지정된 스래드 수 만큼 진행하였으므로 파일을 읽어들이고 삭제한다.
			//모든 스래드 진행 후 실패시 파라미터를 유지한다.
			
			File[] files = batchThreadFileList.listFiles();
			
			for(String shell : shellList){
				String startName = jobKey + "_" + shell;
				String endName = ".thread";
				// A prefix is marked failed if any of its .thread files ends in F.thread; the
				// lines of all its files are gathered in the order the directory lists them.
				boolean isAllSuccess = true;
				List<String> paramList = new ArrayList<String>();
				
				if(files != null){
					for(File file : files){
						String fileName = file.getName();
						if( fileName.startsWith(startName) && fileName.endsWith(endName) && file.exists()){
							//실패 파일이 존재한다면 실패로 한다.
							if(isAllSuccess && fileName.endsWith("F"+endName)){
								isAllSuccess = false;
							}
							
							if(file.length() > 0){
								BufferedReader bufferedReader = null;
								FileReader fileReader = null;
								try{
									fileReader = new FileReader(file);
									bufferedReader = new BufferedReader(fileReader);

									String line = null;
									while( (line = bufferedReader.readLine()) != null){
										paramList.add(line);
									}
								}catch(Exception e){
									e.printStackTrace();
									throw e;
								}finally{
									if(fileReader != null){ try{ fileReader.close(); }catch(Exception e){} }
									if(bufferedReader != null){ try{ bufferedReader.close(); }catch(Exception e){} }
								}
							}
							file.delete();
						}
					}
				}

				// Any earlier file of this name is replaced; with no lines, an empty file is still
				// created, so the next executeNextProgram can see which outcome occurred.
				File batchResultFile = new File(WORK_DIRECTORY
						, jobKey + "_" + shell + "_" + ((isAllSuccess) ? "S" : "F") + ".parameter");
				
				if(batchResultFile.exists()){
					batchResultFile.delete();
				}
				
				if(paramList.size() > 0){
					writeParameter(batchResultFile, paramList);
				}else{
					//파라미터가 없을 경우는 파일을 그냥 만든다!!!!
					batchResultFile.createNewFile();
				}
			}
		}

		return isComplete;
	}
	
	/**
	 * 병렬 배치 수행
	 * @param batchProgram
	 * @param batch_sn
	 * @param parameter
	 * @param index
	 */
	private void executeParallelProgram(String batchProgram, String batch_sn, String parameter, int index){
		
		// The arguments are jobKey, P, the index and the parameter; because the text is split on
		// single spaces, a parameter line that contains spaces reaches the script as several
		// arguments.
		String cmdtext = batchProgram + " " + jobKey + " " + "P" + " " + String.valueOf(index) + (parameter != null ? " " + parameter : "");
		String[] command = cmdtext.split(" ");
		DefaultExecutor executor = new DefaultExecutor();
		CommandLine cmdLine = CommandLine.parse(command[0]);
		for(int i = 1; i < command.length; i++){
			cmdLine.addArgument(command[i]);
		}
		
		try{
			ExecuteResultHandler handler = new ExecuteResultHandler(batch_sn, index);
			PumpStreamHandler streamHandler = new PumpStreamHandler(new PrintingLogOutputStream());
			executor.setStreamHandler(streamHandler);
			log.info("병렬 배치실행화일 - " + cmdtext + " 실행시작");
			// Returns at once; completion is detected through .thread files, not through the
			// handler, and a launch error is only printed.
			executor.execute(cmdLine, handler);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs the completion or failure of each asynchronous process, with its batch number and
	 * index, after the superclass has recorded the result.
	 */
	private class ExecuteResultHandler extends DefaultExecuteResultHandler{

		String batch_sn = null;
		int index = 0;
		public ExecuteResultHandler(String batch_sn, int index){
			this.batch_sn = batch_sn;
			this.index = index;
		}
		
		@Override
		public void onProcessComplete(int exitValue) {
			super.onProcessComplete(exitValue);
			
			log.debug("Parallel job : [" + index + "] " + batch_sn + " complete!");
		}

		@Override
		public void onProcessFailed(ExecuteException e) {
			super.onProcessFailed(e);
			e.printStackTrace();
			log.error(e);
		}
	}
	
	/**
	 * Receives each output line of a launched process, logs it at debug level and keeps a copy in
	 * output.
	 */
	private class PrintingLogOutputStream extends LogOutputStream {
	    private StringBuilder output = new StringBuilder();
	 
	    @Override
	    protected void processLine(String line, int level) {
	        log.debug("OUTPUT FROM PROCESS: " + line);
	        output.append(line).append("\n");
	    }
	 
	    public String getOutput() {
	        return output.toString();
	    }
	}
	
	/**
	 * 단독 배치 수행
	 * @param batchProgram
	 * @param parameter
	 * @return
	 */
	private int executeProgram(String batchProgram, String parameter){
		
		// The arguments are jobKey, S and 0, plus the optional parameter, split on single spaces
		// as in the parallel variant.
		String cmdtext = batchProgram + " " + jobKey + " " + "S" + " " + 0 + (parameter != null ? " " + parameter : "");
		String[] command = cmdtext.split(" ");
		DefaultExecutor executor = new DefaultExecutor();
		CommandLine cmdLine = CommandLine.parse(command[0]);
		for(int i = 1; i < command.length; i++){
			cmdLine.addArgument(command[i]);
		}
		int result = 0;
		
		try{
			log.info("배치실행화일 - " + cmdtext + " 실행시작");
			// Blocks until the process exits; DefaultExecutor throws on a non-zero exit, which is
			// caught below, so result then stays 0.
			result = executor.execute(cmdLine);
			log.info("배치실행화일 - " + cmdtext + " 실행완료, 결과값:"+ result);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
}
