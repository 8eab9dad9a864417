/*
 * Shared constants: names of configuration and session keys, fallback values, single-letter status
 * flags and code values. Configuration treats KEY_ENV_FILE as the name of a system property and
 * FILE_ENV as the default file name. RANDOM is a single generator shared by every user of the
 * class.
 */
package kr.co.ta9.pandora3.common.conf;

import java.util.Random;

/**
 *
 * Constant Value define
 */
public class Const {
		 
	
	
	/**
	 * loger name of information
	 */
	public static final String SYSTEM_INFO_LOGGER = "system.info";
	
	/**
	 * Name of the system property whose value, when set, replaces FILE_ENV as the file to load.
	 */
	public static final String		KEY_ENV_FILE = "app.config";
	
	/**
	 * Resolved through the context class loader or as a filesystem path, depending on which
	 * getInstance overload runs first.
	 */
	public static final String		FILE_ENV = "app-config.properties";
	
	/**
	 * These key constants name entries in the properties file, to be read through Config.
	 */
	public static final String 		KEY_CONVERT_CONFIG_NULLSTRING_IGNORE = 
				"convert.config.NullString.ignore";
	
	public static final String 		KEY_CONVERT_CONFIG_NUMBERFORMATEXCEPTION_IGNORE = 
				"convert.config.NumberFormatException.ignore";
	
	public static final String 		KEY_CONVERT_REQUET_NUMBERFORMATEXCEPTION_IGNORE = 
				"convert.request.NumberFormatException.ignore";
	
	public static final String 		KEY_CONVERT_UTIL_NUMBERFORMATEXCEPTION_IGNORE = 
				"convert.util.NumberFormatException.ignore";
	
	public static final String 		KEY_DEFAULT_DATE_FORMAT =
				"convert.util.DefaultDateformat";
		
	public final static String SEED_DEFAULT_PATH = "seed.default.path";
	public final static String SEED_DEFAULT_SID = "seed.default.sid";

	/**
	 * A single java.util.Random shared by all callers. Its methods can be called from several
	 * threads.
	 */
	public final static Random RANDOM = new Random();



	/**
	 * Session Token name field config Key
	 */
	public final static String TOKEN_NAME_FIELD = "token.name";
	
	/**
	 * Session Token name field Default
	 */
	public final static String DEFAULT_TOKEN_NAME = "token";
	
	public final static String SESSION_VIEW_NAME = "session.view";
	public final static String SESSION_KEY = "COMMON_SESSION_USER_KEY";
	
	/**
	 * Boolean Value Template
	 * ***/
	public final static String BOOLEAN_TRUE = "Y";
	/**
	 * Config.getBoolean treats only "true" as true, so a stored "Y" or "N" must be compared as a
	 * string.
	 */
	public final static String BOOLEAN_FALSE =  "N";
	
	/**
	 * Single-letter result flags for success, failure and a duplicate.
	 */
	public final static String BOOLEAN_SUCCESS = "S";
	public final static String BOOLEAN_FAIL =  "F";
	public final static String BOOLEAN_DUPLICATED =  "D";
	/**
	 * BLANK Value Template
	 * */
	public static final String 		_BLANK = "";
	public final static String 		_SPACE = " ";
	
	/**
	 * User config value for cookie
	 */
	public final static String COOKIE_DOMAIN = "mall.cookie.domain";
	public final static String COOKIE_CRLF = "mall.cookie.crlf";
	
	/**
	 * SYSTEM USER KEY
	 */
	public final static String SYS_REG_USER = "reg_id";
	public final static String SYS_MOD_USER = "mod_id";
	public final static String SYS_CRT_ID = "crtr_id";
	public final static String SYS_UPDR_ID = "updr_id";
	
	public final static String COMMISSION_CALCULATE_URL = "http://www.ecfc.co.kr/NASApp/ecfc/itn/ebiz/gurt/HD_GurtIpchalFee01_R.jsp";
	
	/*
	 * Common Code
	 */
	//공지사항
	public final static String NOTICE = "10";
	//협회소식 
	public final static String HOTNEWS = "20"; 
	//사고사례
	public final static String ACCIDENT_CASE = "30";  
	//신상정보 변경신고서
	public final static String FORM = "40";  
	//협회
	public final static String ASSOCIATION = "50";
	//언론홍보
	public final static String MEDIA_PR = "60";
	
	//위원회구성
	public final static String COMMITTEE = "C01";
	
	//사용여부
	public final static String USE_YN = "C02";
	
	//본부 지부
	public final static String BRANCHES_AND_LOCAL = "G01";
	
	//본부
	public final static String BRANCHES = "G02";
	
	//지부
	public final static String LOCAL_OFFICE = "G03";
	
	//임원직책
	public final static String POSITION = "S000";
	
}
