/*
 * Checked exception carrying a message and optional cause, so callers must declare or catch it.
 */
package kr.co.ta9.pandora3batch.common.exception;

public class InvalidUriException extends Exception {
	private static final long serialVersionUID = 94486544816648210L;
	
	public InvalidUriException(String exMsg) {
		super(exMsg);
	}
	
	public InvalidUriException(String exMsg, Throwable throwable) {
		super(exMsg,throwable);
	}

}
