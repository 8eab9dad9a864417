/*
 * Checked exception reporting a class that does not implement the SimpleDaemon interface, keeping
 * that class so callers can retrieve it.
 */
package kr.co.ta9.pandora3batch.server.exception;

public class IllegalSimpleDaemonClassException extends Exception {
	Class illegalClass = null;
	public IllegalSimpleDaemonClassException(Class illegalClass) {
		// The message calls getName, so a null class throws NullPointerException here.
		super(illegalClass.getName()+"은 SimpleDaemon 인터페이스를 구현하고 있지 않습니다.");
		this.illegalClass = illegalClass;
	}
	public IllegalSimpleDaemonClassException(Class illegalClass, Throwable cause) {
		super(illegalClass.getName()+"은 SimpleDaemon 인터페이스를 구현하고 있지 않습니다.", cause);
		this.illegalClass = illegalClass;
	}
	public Class getIllegalClass(){
		return illegalClass;
	}

}
