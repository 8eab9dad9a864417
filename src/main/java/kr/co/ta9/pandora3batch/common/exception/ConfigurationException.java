/*
 * Unchecked exception that Configuration.get throws when no properties are loaded; it is also the
 * base type for missing-key errors.
 */
package kr.co.ta9.pandora3batch.common.exception;

public class ConfigurationException extends RuntimeException {

	private static final long serialVersionUID = -5275542163482325340L;

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(String message) {
		super(message);
	}
}
