/*
 * Wraps a HashMap of statement parameters and adds one lookup method, getValue, for reading a
 * parameter by name.
 */
package kr.co.ta9.pandora3batch.app;

import java.util.HashMap;

/**
 * SQL statement 파라미터 Map
 */
public class ParameterMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Gives the same result as get: a key that is absent, or mapped to null, returns null.
	 */
	public Object getValue(String key) {
		return get(key);
	}
}
