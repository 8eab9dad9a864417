/*
 * Checked exception that takes a message and an optional cause, so every method that throws it
 * must declare or catch it.
 */
package kr.co.ta9.pandora3.common.exception;

public class LoginTimeoutException extends Exception {

	private static final long serialVersionUID = 94472663816648210L;
		
	public LoginTimeoutException(String exMsg) {
		super(exMsg);
	}
	
	public LoginTimeoutException(String exMsg,Throwable throwable) {
		super(exMsg,throwable);
	}

}
