/*
 * Holds one lazily created Properties set, loaded either from a classpath resource or from a
 * filesystem path. Whichever getInstance overload runs first fixes the file mode for the whole
 * process, and later calls return that same instance whatever argument they pass. The constructor
 * reads the file once. loadLastModified rereads it when its modification time is newer than the
 * recorded one. get trims each value and re-encodes it when the char.encoding key is present.
 */
package kr.co.ta9.pandora3.common.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Properties;

import kr.co.ta9.pandora3.common.exception.ConfigurationException;
import kr.co.ta9.pandora3.common.exception.MatchedKeyNotFoundException;
import kr.co.ta9.pandora3batch.common.util.CharSetUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Configuration {

	/**
	 * Shared by every caller once it is created by either getInstance overload.
	 */
	private static Configuration config = null;

	private final Log log = LogFactory.getLog(getClass());

	private Properties properties;

	private long lastModifiedDate;

	private String key_env_file;
	
	private boolean isClassPath = true;

	private Configuration() {
		this.key_env_file = Const.KEY_ENV_FILE;
		load();
	}

	private Configuration(String key_env_file) {
		this.key_env_file = key_env_file;
		this.isClassPath = false;
		load();
	}

	public static Configuration getInstance() {
		if (config == null) {
			config = new Configuration();

		}
		return config;
	}

	public static Configuration getInstance(String key_env_file) {
		if (config == null) {
			config = new Configuration(key_env_file);
		}
		return config;
	}

	/**
	 * A missing or unreadable file leaves properties null, so every get throws
	 * ConfigurationException until a later reload succeeds.
	 */
	private void load() {
		try {
			File f = this.getPropertiesFile();
			this.loadProperties(f);

		} catch (Exception e) {
			properties = null;
			log.error(getClass(), e);
		}
	}

	/**
	 * The values and the file's timestamp are replaced only after a whole read, so a failed read
	 * keeps the earlier values and is tried again.
	 */
	private void loadProperties(File f) throws IOException {

		Properties loaded = new Properties();
		FileInputStream fis = null;
		try {

			fis = new FileInputStream(f);

			loaded.load(fis);
			properties = loaded;
			lastModifiedDate = f.lastModified();

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Compares against the singleton's recorded time, so an unchanged file is not read again.
	 * After a failed first load the recorded time is zero, so any existing file is read.
	 */
	public void loadLastModified() throws IOException {
		File f = this.getPropertiesFile();
		long thisFileLastModified = f.lastModified();
		
		if(thisFileLastModified > config.lastModifiedDate)
			loadProperties(f);
	}

	public File getPropertiesFile() {

		// The system property named key_env_file overrides the file name, with
		// app-config.properties as the fallback. In classpath mode the name is resolved through
		// the context class loader, and its URL is decoded to a path.
		String file_name = System.getProperty(key_env_file,Const.FILE_ENV);
		File f = null;
		if(isClassPath){
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			// getResource returns null for an unknown name, which makes this line throw. Inside
			// load that exception is caught and logged.
			f = new File(URI.create(classLoader.getResource(file_name).toString()));
		}		
		else
		{
			// A relative name is resolved against the process working directory.
			f = new File(file_name);
		}
		return f;
	}

	/**
	 * Example: a stored value "  abc " is returned as "abc". A missing key throws
	 * MatchedKeyNotFoundException, which handlers for ConfigurationException also catch.
	 */
	public String get(String key) throws ConfigurationException {

		if (this.properties == null)
			throw new ConfigurationException("Properties is NULL");

		String value = properties.getProperty(key);
		if (value == null)
			throw new MatchedKeyNotFoundException("Not Found matched key("
					+ key + ")." + "\nplease check properties");
		else 
		{
			value = value.trim();
		}
		// char.encoding is looked up on every call, so after a reload it applies to every value
		// without rebuilding anything.
		if(properties.getProperty("char.encoding") != null)
		{
			value = CharSetUtil.transfer(value.trim(), "UTF-8",properties.getProperty("char.encoding"));
		}

		return value;
	}
}
