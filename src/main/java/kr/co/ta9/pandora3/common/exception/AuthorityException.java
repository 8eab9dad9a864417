/*
 * Unchecked exception that takes a message and an optional cause, so throwing methods need not
 * declare it.
 */
package kr.co.ta9.pandora3.common.exception;

public class AuthorityException extends RuntimeException {

	private static final long serialVersionUID = 3293746847873776902L;
		
	
	public AuthorityException(String exMsg) {
		super(exMsg);
	}
	
	public AuthorityException(String exMsg,Throwable throwable) {
		super(exMsg,throwable);
	}

}
