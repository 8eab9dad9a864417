/*
 * Thrown by Configuration.get when a key is absent. As an unchecked ConfigurationException
 * subclass it is also caught by handlers of the parent type.
 */
package kr.co.ta9.pandora3.common.exception;

public class MatchedKeyNotFoundException extends ConfigurationException {
	
	/**
	 * serialVersionUID 
	 */
	private static final long serialVersionUID = 3737902719520335856L;

	public MatchedKeyNotFoundException() {
		super();
	}
	
	public MatchedKeyNotFoundException(String message) {
		super(message);
	}
}
