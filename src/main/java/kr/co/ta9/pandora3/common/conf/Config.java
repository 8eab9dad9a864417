/*
 * Static helpers that read one entry from the shared Configuration singleton and return it as a
 * string, array, number or boolean. Each call fetches the singleton again, so all callers read the
 * same loaded properties. The one-argument forms let ConfigurationException, including its
 * missing-key subclass, reach the caller, while the forms taking default_ return that default on
 * any exception. Integer, long and float values are all parsed by getDouble and then narrowed by a
 * cast.
 */
package kr.co.ta9.pandora3.common.conf;

import kr.co.ta9.pandora3.common.exception.ConfigurationException;
import kr.co.ta9.pandora3.common.exception.MatchedKeyNotFoundException;
import kr.co.ta9.pandora3batch.common.util.TextUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Config {
	protected static final Log log = LogFactory.getLog(Config.class);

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
	/**
	 * Any exception, such as a missing key or properties that failed to load, gives default_.
	 */
	public static String get(String key, String default_) {
		Configuration configuration = Configuration.getInstance();
		String value = "";
		try {
			value = configuration.get(key);
		} catch (Exception e) {
			value = default_;
		}
		return value;
	}
	public static String[] getArrayBatch(String key) {
		return getArrayBatch(key, ",");
	}
	public static String[] getArray(String key) {
		return getArray(key, ",");
	}
	
	/**
	 * If the lookup or split throws, the exception is dropped and null is returned.
	 */
	public static String[] getArray(String key, String delimeter) {
		Configuration configuration = Configuration.getInstance();
		String[] values = null;
		System.out.println("key==>"+key);
		try {
			values = TextUtil.split(configuration.get(key), delimeter);
		} catch (Exception e) {
		}
		return values;
	}
	/**
	 * Splits the key string itself on the delimiter and looks up each piece in turn. If any step
	 * throws, whatever values holds at that moment is returned.
	 */
	public static String[] getArrayBatch(String key, String delimeter) {
		Configuration configuration = Configuration.getInstance();
		String[] values = null;
		String[] keys = null;
		try {
			keys = key.split(delimeter);
			log.info("key==>"+key);
			values = new String[keys.length];
			for(int i=0;i<keys.length;i++)
			{
				log.info("keys==>"+keys[i]);
				values[i] = configuration.get(keys[i]);
				log.info("values==>"+values[i]);
			}
			values = TextUtil.split(configuration.get(key), delimeter);
		} catch (Exception e) {
		}
		return values;
	}
	
	/**
	 * The value is parsed as a double and truncated by the cast, so "3.9" gives 3. A value outside
	 * the int range saturates at Integer.MAX_VALUE or MIN_VALUE.
	 */
	public static int getInt(String key) throws ConfigurationException {
		return (int) getDouble(key);
	}
	public static int getInt(String key, int default_) {
		return (int) getDouble(key, default_);
	}

	
	public static long getLong(String key) throws ConfigurationException {
		return (long) getDouble(key);
	}
	public static long getLong(String key, long default_) {
		return (long) getDouble(key, default_);
	}

	
	public static float getFloat(String key) throws ConfigurationException {
		return (float) getDouble(key);
	}
	public static float getFloat(String key, float default_) {
		return (float) getDouble(key, default_);
	}

	
	/**
	 * A non-numeric value throws NumberFormatException, which is unchecked and not a
	 * ConfigurationException, so a handler for ConfigurationException will not catch it.
	 */
	public static double getDouble(String key) throws ConfigurationException {
		double value = Double.valueOf(0);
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
	public static double getDouble(String key, double default_) {
		double value = Double.valueOf(0);
		Configuration configuration = Configuration.getInstance();
		try {
			value = Double.parseDouble(configuration.get(key));
		} catch (Exception e) {
			value = default_;
		}
		return value;
	}

	
	/**
	 * A missing key gives false. Properties that failed to load still throw
	 * ConfigurationException. Boolean.parseBoolean accepts only "true" in any letter case, so "Y"
	 * gives false.
	 */
	public static boolean getBoolean(String key) throws ConfigurationException {
		Configuration configuration = Configuration.getInstance();
		boolean value = false;
		try {
			value = Boolean.parseBoolean(configuration.get(key));
		} catch (MatchedKeyNotFoundException e) {
		}
		return value;
	}
	/**
	 * default_ is kept only when the lookup throws. A present value other than "true" gives false,
	 * not the default.
	 */
	public static boolean getBoolean(String key, boolean default_) {
		Configuration configuration = Configuration.getInstance();
		boolean value = default_;
		try {
			value = Boolean.parseBoolean(configuration.get(key));
		} catch (Exception e) {
		}
		return value;
	}
	
}
