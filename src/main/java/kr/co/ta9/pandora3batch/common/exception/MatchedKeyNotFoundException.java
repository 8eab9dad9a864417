/*
 * Configuration.get throws this for an absent key; catching ConfigurationException also catches it
 * because it is a subclass.
 */
package kr.co.ta9.pandora3batch.common.exception;

public class MatchedKeyNotFoundException extends ConfigurationException {

	private static final long serialVersionUID = 3737902719520335856L;

	public MatchedKeyNotFoundException() {
		super();
	}

	public MatchedKeyNotFoundException(String message) {
		super(message);
	}

}
