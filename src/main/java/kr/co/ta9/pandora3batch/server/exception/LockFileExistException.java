/*
 * Checked exception signalling that a lock file already exists; the message and the getter both
 * use its absolute path.
 */
package kr.co.ta9.pandora3batch.server.exception;

import java.io.File;

public class LockFileExistException extends Exception {
	String lockFilePath = null;
	public LockFileExistException(File lockFile){
		super(lockFile.getAbsolutePath()+" Lock 파일이 이미 존재합니다.");
		this.lockFilePath = lockFile.getAbsolutePath();
	}
	public String getLockFilePath(){
		return this.lockFilePath;
	}
}
