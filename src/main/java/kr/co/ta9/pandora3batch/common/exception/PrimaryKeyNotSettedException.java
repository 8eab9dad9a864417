/*
 * ConfigurationException subtype with an optional message, caught by any handler written for
 * ConfigurationException.
 */
package kr.co.ta9.pandora3batch.common.exception;

public class PrimaryKeyNotSettedException extends ConfigurationException {

	private static final long serialVersionUID = 3774209719520335856L;

	public PrimaryKeyNotSettedException() {
		super();
	}

	public PrimaryKeyNotSettedException(String message) {
		super(message);
	}

}
