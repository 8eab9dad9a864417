/*
 * Static helpers that read a value from the Configuration singleton and convert it. Each call
 * takes the instance, asks it for the trimmed string under the key, then parses that string as a
 * number or boolean, or looks up a list of keys. The one-argument forms let ConfigurationException
 * and MatchedKeyNotFoundException out, while the forms with a default return that default on any
 * failure. int, long and float values are parsed as double and then narrowed.
 */
package kr.co.ta9.pandora3batch.common.conf;

import kr.co.ta9.pandora3batch.common.exception.ConfigurationException;
import kr.co.ta9.pandora3batch.common.exception.MatchedKeyNotFoundException;
import kr.co.ta9.pandora3batch.common.util.TextUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Config {
	protected static final Log log = LogFactory.getLog(Config.class);
	
	/**
	 * A missing key raises MatchedKeyNotFoundException; properties that failed to load raise the
	 * plain ConfigurationException, which passes out too because it is unchecked.
	 */
	public static String get(String key) throws ConfigurationException {
		Configuration configuration = Configuration.getInstance();
		String value = "";
		try {
			value = configuration.get(key);
		} catch (MatchedKeyNotFoundException e) {
			throw e;
		}
		
		return value;
	}

	public static String get(String key, String defaultValue) {
		Configuration configuration = Configuration.getInstance();
		String value = "";

		try {
			value = configuration.get(key);
		} catch (Exception e) {
			value = defaultValue;
		}

		return value;
	}	
	
	public static String[] getArrayBatch(String key) {
		return getArrayBatch(key, ",");
	}
	
	public static String[] getArray(String key) {
		return getArray(key, ",");
	}
	
	//key는 comma나 pipe로 구분된 key값이다.
	public static String[] getArray(String key, String delimeter) {
		Configuration configuration = Configuration.getInstance();
		String[] values = null;
		String[] keys = null;
		try {
			// The delimiter is a regular expression for String.split. If a lookup fails, the array
			// comes back with the entries before the failing key filled and the rest null; a null
			// key returns null.
			keys = key.split(delimeter);

			values = new String[keys.length];
			for (int i=0; i<keys.length; i++) {
				values[i] = configuration.get(keys[i]);
			}
			return values;

		} catch (Exception e) {
			return values;
		}
	}		
	
	//key는 comma나 pipe로 구분된 key값이다.
	public static String[] getArrayBatch(String key, String delimeter) {
		Configuration configuration = Configuration.getInstance();
		String[] values = null;
		String[] keys = null;
		
		try {
			keys = key.split(delimeter);
			
			log.info("key==>"+key);
			
			values = new String[keys.length];
			
			for (int i=0; i<keys.length; i++) {
				
				log.info("keys==>"+keys[i]);
				values[i] = configuration.get(keys[i]);
				log.info("values==>"+values[i]);

			}
			
			// The per-key array is replaced by TextUtil.split of the whole key's own value; if
			// that whole key is missing, the per-key array from the loop is returned instead.
			values = TextUtil.split(configuration.get(key) , delimeter);
			
			return values;

		} catch (Exception e) {
			return values;

		}
		
	}		
	
	/**
	 * The narrowing cast drops the fraction and saturates, so "3.9" gives 3 and "5e9" gives
	 * 2147483647.
	 */
	public static int getInt(String key) throws ConfigurationException {
		return (int) getDouble(key);
	}
	
	public static int getInt(String key, int defaultValue) {
		return (int) getDouble(key, defaultValue);
	}
	
	public static long getLong(String key) throws ConfigurationException {
		return (long) getDouble(key);
	}	
		
	public static long getLong(String key, long defaultValue) {
		return (long) getDouble(key, defaultValue);
	}
	
	public static float getFloat(String key) throws ConfigurationException {
		return (float) getDouble(key);
	}	
	
	public static float getFloat(String key, float defaultValue) {
		return (float) getDouble(key, defaultValue);
	}	
	
	public static double getDouble(String key) throws ConfigurationException {
		
		double value = 0.0;
		Configuration configuration = Configuration.getInstance();
		
		try {
			value = Double.parseDouble(configuration.get(key));
		} catch (NumberFormatException e) {
			throw e;
		} catch (MatchedKeyNotFoundException e) {
			throw e;
		}
		
		return value;
	}	
	
	/**
	 * Any failure yields the default, whether the key is missing, the properties are unloaded or
	 * the number cannot be parsed. long defaults pass through double, so above 2^53 they can lose
	 * precision.
	 */
	public static double getDouble(String key, double defaultValue) {
				
		double value = 0.0;	
		Configuration configuration = Configuration.getInstance();

		try {
			value = Double.parseDouble(configuration.get(key));
		} catch (Exception e) {
			value = defaultValue;
		}
		
		return value;
	}
	
	public static boolean getBoolean(String key) throws ConfigurationException {
		Configuration configuration = Configuration.getInstance();
		boolean value = false;
		
		try {
			// Boolean.parseBoolean is true only for "true" in any letter case, so "Y" or "yes"
			// gives false.
			value = Boolean.parseBoolean(configuration.get(key));
		} catch (MatchedKeyNotFoundException e) {
			// a missing key yields false
		}
		
		return value;
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		Configuration configuration = Configuration.getInstance();
		
		boolean value = defaultValue;
		try {
			// The default applies only when the lookup throws; a present value other than "true"
			// still gives false.
			value = Boolean.parseBoolean(configuration.get(key));
		} catch (Exception e) {
			return value;
		}
		
		return value;
	}
}
