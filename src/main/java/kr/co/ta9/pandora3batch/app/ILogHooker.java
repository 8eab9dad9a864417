package kr.co.ta9.pandora3batch.app;

import org.apache.commons.logging.Log;

/**
 * HOOK 하고자 하는 Loggers 관리 (log delegate 대신..) 
 * 
 */
public interface ILogHooker {

	/**
	 * Receives a Log that the implementation should hook.
	 */
	public void addLogger(Log log);
}
