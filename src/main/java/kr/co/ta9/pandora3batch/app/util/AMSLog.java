package kr.co.ta9.pandora3batch.app.util;

import java.io.FileWriter;
import java.io.PrintWriter;

import kr.co.ta9.pandora3batch.common.conf.Config;

/**
 * Static helper that appends one pipe-delimited line per call to the AMS log file.
 */
public class AMSLog {
	
	final private static String Deliminator = "|";
		
	private static String logFileFullPath = "";
	private static boolean bInit = false;
	
	private AMSLog() {}
	
	/** 로그 파일 경로를 설정하는 메소드 */
	protected static void initLogEnvironment(String filePath,String fileName) throws Exception {
		logFileFullPath = filePath + fileName;
	}
	
	/** 각 Pm 수준에서의 플젝 Log를 남기기 위한 함수
	 * 	@param LogCode 	STA, END, INF, ERR 등 로그의 종류
	 *  @param LogStep 	INFO, MIDDLE, DETAIL 등 로그의 레벨
	 *  @param LogServiceName 	Service Name 또는 Pm
	 *  @param LogFunctionName 	해당 Service 안의 function
	 *  @param LogStrCode 	만일 오류라면 오류코드값, 아니면 "000"
	 *  @param otherMsg 	동적인 메세지값/
	 */
	public static void ams_log(String LogCode, String LogStep, String LogServiceName, String LogFunctionName, String LogStrCode, String otherMsg) {
		// Field order is code|step|date|time|host|service|function|strcode|message, with eight
		// delimiters and no trailing one.
		StringBuffer sbLog = new StringBuffer();
		
		sbLog.append(LogCode).append(Deliminator);
		sbLog.append(LogStep).append(Deliminator);
		sbLog.append(DateTime.getDateString("yyyy-MM-dd")).append(Deliminator);
		sbLog.append(DateTime.getTimeString()).append(Deliminator);
		sbLog.append("localhost").append(Deliminator); 
		sbLog.append(LogServiceName).append(Deliminator);
		sbLog.append(LogFunctionName).append(Deliminator);
		sbLog.append(LogStrCode).append(Deliminator);
		sbLog.append(otherMsg);
		
		setLogText(sbLog.toString());
	}
	
	public static void Pm_Info(String LogStep, String LogServiceName, String LogFunctionName, String otherMsg) {
		ams_log("INF", LogStep, LogServiceName, LogFunctionName, "000", otherMsg);
	}
	
	public static void Pm_Error(String LogStep, String LogServiceName, String LogFunctionName, String otherMsg) {
		ams_log("ERR", LogStep, LogServiceName, LogFunctionName, "000", otherMsg);
	}
	
	public static void Pm_Start(String LogStep, String LogServiceName, String LogFunctionName, String otherMsg) {
		ams_log("STA", LogStep, LogServiceName, LogFunctionName, "000", otherMsg);
	}
	
	public static void Pm_End(String LogStep, String LogServiceName, String LogFunctionName, String otherMsg) {
		ams_log("END", LogStep, LogServiceName, LogFunctionName, "000", otherMsg);
	}
	
	/**
		- 설명  		공통 log를 파일에 write하기 위한 method
	*/
	private static void setLogText(String sbText){
		PrintWriter logPrinter = null;

		try{
			// 최초 호출 시 로그 파일 경로를 설정하고 로그 디렉터리를 생성
			if(bInit == false){
				// On the first write the path is rebuilt from Config, replacing any value set by
				// initLogEnvironment, and the log directory is created once.
				logFileFullPath = Config.get("log.file.path") + Config.get("ams.log.file");
				FileUtil.chkAndMkDir(FileUtil.getUnixStylePath(Config.get("log.file.path")));
				bInit = true;
			}
			if(logPrinter == null){
				// The file is opened in append mode and closed in finally after each line, so
				// every call reopens it.
				logPrinter = new PrintWriter(new FileWriter(logFileFullPath,true), true);
			}
			
			logPrinter.println(sbText);

		}catch(Exception e){
			// Write failures only go to stderr, and the caller never sees an exception.
			System.err.println("Can't write AMS.Log file: " + e.toString());
		}finally{
			if(logPrinter != null){
				logPrinter.flush();
				logPrinter.close();
				logPrinter = null;
			}
		}
	}

}
