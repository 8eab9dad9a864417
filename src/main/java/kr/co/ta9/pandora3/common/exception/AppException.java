/*
 * Unchecked application exception that takes a message and an optional cause, so callers need not
 * declare it.
 */
package kr.co.ta9.pandora3.common.exception;

public class AppException extends RuntimeException {

	private static final long serialVersionUID = 3293746847870012112L;
		
	public AppException(String exMsg) {
		super(exMsg);
	}
	
	public AppException(String exMsg,Throwable throwable) {
		super(exMsg,throwable);
	}

}
