/*
 * Unchecked exception for refused authority that carries a message and, optionally, its cause.
 */
package kr.co.ta9.pandora3batch.common.exception;

public class AuthorityException extends RuntimeException {
	private static final long serialVersionUID = 3293746847873776902L;

	public AuthorityException(String exMsg) {
		super(exMsg);
	}

	public AuthorityException(String exMsg, Throwable throwable) {
		super(exMsg, throwable);
	}
	
}
