/*
 * Unchecked exception that Configuration.get throws when the properties failed to load. It is the
 * parent of the missing-key and primary-key exceptions.
 */
package kr.co.ta9.pandora3.common.exception;

public class ConfigurationException extends RuntimeException {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5275542163482325340L;

	public ConfigurationException() {
		super();
	}
	
	public ConfigurationException(String message) {
		super(message);
	}
}
