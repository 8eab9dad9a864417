/*
 * Unchecked application exception that carries a message and, optionally, the underlying cause.
 */
package kr.co.ta9.pandora3batch.common.exception;

public class AppException extends RuntimeException {
	private static final long serialVersionUID = 3293746847870012112L;

	public AppException(String exMsg) {
		super(exMsg);
	}

	public AppException(String exMsg, Throwable throwable) {
		super(exMsg, throwable);
	}
	
}
