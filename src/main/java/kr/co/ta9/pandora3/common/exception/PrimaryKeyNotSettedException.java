/*
 * Unchecked ConfigurationException subclass that takes an optional message. Any catch block for
 * ConfigurationException also catches it.
 */
package kr.co.ta9.pandora3.common.exception;

public class PrimaryKeyNotSettedException extends ConfigurationException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3774209719520335856L;

	public PrimaryKeyNotSettedException() {
		super();
	}
	
	public PrimaryKeyNotSettedException(String message) {
		super(message);
	}

	
}
