package kr.co.ta9.pandora3batch.app.config;

import java.io.File;
import java.util.Map;

/**
 * JUST BATCH
 */
public interface IConfig {

	/**
	 * XML Config 파일을 읽어서 Items 로 파싱..
	 */
	public Map<String, Object> parse(File configFile) throws Exception;
}
