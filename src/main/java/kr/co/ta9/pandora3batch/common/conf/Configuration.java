package kr.co.ta9.pandora3batch.common.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Properties;

import kr.co.ta9.pandora3batch.common.exception.ConfigurationException;
import kr.co.ta9.pandora3batch.common.exception.MatchedKeyNotFoundException;
import kr.co.ta9.pandora3batch.common.util.CharSetUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Load configuration(properties)<br>
 * properties : UTF-8 encoding
 * 
 */
public final class Configuration {
	/**
	 * Created lazily by the first getInstance call, then reused for all later calls.
	 */
	private static Configuration config = null;

	private final Log log = LogFactory.getLog(getClass());

	private Properties properties;
	private long lastModifiedDate;
	private String key_env_file;
	private boolean isClassPath = true;

	private Configuration() {
		this.key_env_file = Const.KEY_ENV_FILE;
		this.load();
	}

	private Configuration(String key_env_file) {
		this.key_env_file = key_env_file;
		this.isClassPath = false;
		this.load();
	}

	public static Configuration getInstance() {
		if (config == null) {
			config = new Configuration();
		}
		return config;
	}

	/**
	 * key_env_file has effect only if no instance exists yet. The first caller decides between
	 * classpath and file-system lookup.
	 */
	public static Configuration getInstance(String key_env_file) {
		if (config == null) {
			config = new Configuration(key_env_file);
		}
		return config;
	}

	private void load() {
		try {
			File file = this.getPropertiesFile();
			this.loadProperties(file);
		} catch (Exception e) {
			// A failed load leaves properties null, so every later get throws
			// ConfigurationException instead of the constructor failing.
			this.properties = null;
			this.log.error(this.getClass(), e);
		}
	}

	private void loadProperties(File file) throws IOException {
		Properties loaded = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			loaded.load(fis);
			// The values and the timestamp are replaced only after a whole read, so a failed
			// read keeps the earlier values and loadLastModified tries again.
			this.properties = loaded;
			this.lastModifiedDate = file.lastModified();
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
	 * 마지막 로딩후에 상태변경이 있었는지 여부를 판단하여 변경된 경우 로딩한다.
	 * 
	 * @throws IOException
	 */
	public void loadLastModified() throws IOException {
		File file = this.getPropertiesFile();
		long thisFileLastModified = file.lastModified();

		if (thisFileLastModified > config.lastModifiedDate) {
			this.loadProperties(file);
		}
	}

	public File getPropertiesFile() {
		// The system property named by key_env_file gives the file name. Without it,
		// app-config.properties is used.
		String file_name = System.getProperty(this.key_env_file,
				Const.FILE_ENV);
		File file = null;

		if (this.isClassPath) {
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			// getResource returns null for a missing resource, and the resulting exception is
			// caught by load. The URL is decoded to a path, so a folder with spaces is read.
			file = new File(URI.create(classLoader.getResource(file_name).toString()));
		} else {
			file = new File(file_name);
		}
		return file;
	}

	public String get(String key) throws ConfigurationException {

		if (this.properties == null) {
			throw new ConfigurationException("Properties is NULL");
		}

		String value = this.properties.getProperty(key);

		if (value == null) {
			throw new MatchedKeyNotFoundException(
					"Not Found matched key(" + key + ").\n" + "please check properties");
		}

		value = value.trim();
		if (this.properties.getProperty("char.encoding") != null) {

			// Applies only when char.encoding is set. The trimmed value then passes through
			// CharSetUtil.transfer from UTF-8 to that encoding.
			value = CharSetUtil.transfer(value.trim(), "UTF-8", this.properties.getProperty("char.encoding"));

		}
		return value;
	}
}
