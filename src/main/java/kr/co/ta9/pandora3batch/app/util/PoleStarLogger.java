/*
 * Sends ERROR-level messages to the slf4j logger named "SAF" and drops messages at any other
 * level.
 */
package kr.co.ta9.pandora3batch.app.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 폴스타 관련 로거.
 */
public class PoleStarLogger {

	public static final String DEBUG = "DEBUG";
	public static final String INFO  = "INFO";
	public static final String WARN  = "WARN";
	public static final String ERROR = "ERROR";

	private static final Logger poleStarLogger = LoggerFactory.getLogger("SAF");

	public static void log(String msg, String logLevel) {
		// Keeps only the text before the first CRLF, so "a\r\nb" logs "a". A null msg throws here.
		int cnt = msg.indexOf("\r\n");
		if(cnt > -1) {
			msg = msg.substring(0, msg.indexOf("\r\n"));
		}
		// ERROR 레벨만 기록한다.
		if(ERROR.equals(logLevel)) {
			poleStarLogger.error(msg);
		}
	}
}
