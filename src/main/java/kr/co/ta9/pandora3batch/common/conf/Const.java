/*
 * Shared constants: names of properties looked up through Configuration, the system property and
 * fallback name that locate the properties file, one-letter status codes, record column names,
 * category and code-group values, and one shared random generator.
 */
package kr.co.ta9.pandora3batch.common.conf;

import java.util.Random;

public class Const {

	public static final String SYSTEM_INFO_LOGGER = "system.info";
	/**
	 * Configuration passes this name to System.getProperty to find the properties file name,
	 * falling back to FILE_ENV when the property is unset.
	 */
	public static final String KEY_ENV_FILE = "app.config";
	/**
	 * The fallback name is resolved as a class-path resource by the no-argument getInstance, and
	 * as a plain file path when getInstance was given a property name.
	 */
	public static final String FILE_ENV = "app-config.properties";
	public static final String KEY_CONVERT_CONFIG_NULLSTRING_IGNORE = "convert.config.NullString.ignore";
	public static final String KEY_CONVERT_CONFIG_NUMBERFORMATEXCEPTION_IGNORE = "convert.config.NumberFormatException.ignore";
	public static final String KEY_CONVERT_REQUET_NUMBERFORMATEXCEPTION_IGNORE = "convert.request.NumberFormatException.ignore";
	public static final String KEY_CONVERT_UTIL_NUMBERFORMATEXCEPTION_IGNORE = "convert.util.NumberFormatException.ignore";
	public static final String KEY_DEFAULT_DATE_FORMAT = "convert.util.DefaultDateformat";

	public static final String SEED_DEFAULT_PATH = "seed.default.path";	
	public static final String SEED_DEFAULT_SID = "seed.default.sid";
	/**
	 * One static Random shared by every class that uses this constant; java.util.Random works
	 * across threads, but those threads contend on its single seed.
	 */
	public static final Random RANDOM = new Random();
	
	public static final String TOKEN_NAME_FIELD = "token.name";
	public static final String DEFAULT_TOKEN_NAME = "token";
	public static final String SESSION_VIEW_NAME = "session.view";
	public static final String SESSION_KEY = "COMMON_SESSION_USER_KEY";
	
	
	/**
	 * Status codes are kept as one-letter strings: yes, no, success, fail and duplicated.
	 */
	public static final String BOOLEAN_TRUE = "Y";
	public static final String BOOLEAN_FALSE = "N";
	public static final String BOOLEAN_SUCCESS = "S";
	public static final String BOOLEAN_FAIL = "F";
	public static final String BOOLEAN_DUPLICATED = "D";

	public static final String _BLANK = "";
	public static final String _SPACE = " ";

	public static final String COOKIE_DOMAIN = "mall.cookie.domain";
	public static final String COOKIE_CRLF = "mall.cookie.crlf";
	
	
	
	public static final String SYS_REG_USER = "reg_id";
	public static final String SYS_MOD_USER = "mod_id";	
	public static final String SYS_CRT_ID = "crtr_id";
	public static final String SYS_UPDR_ID = "updr_id";	
	
	
	public static final String COMMISSION_CALCULATE_URL = "http://www.guarantee-fee.example/fee/calculate.jsp";
	
	
	//공통 코드
	/** 이용안내 대분류 코드 */    
    /** 공지사항 */
	public static final String NOTICE = "10";
	/** 분석과예측 */
    public static final String HOTNEWS = "20";
    /** 사고사례   */
    public static final String ACCIDENT_CASE = "30";
    /** 상품 및 약관  */
    public static final String FORM = "40";
    /** 협회소개 */
    public static final String ASSOCIATION = "50";
    /** 언론보도 */
    public static final String MEDIA_PR = "60";

    
    /** 공통코드 담당 부서 정보 */
    public static final String COMMITTEE = "C01";
    /** 공통코드 사용여부 */
    public static final String USE_YN = "C02";
    /** 공통코드 지부(지역) 정보 */
    public static final String BRANCHES_AND_LOCAL = "G01";
    /** 공통코드 지부  정보 */
    public static final String BRANCHES = "G02";
    /** 공통코드 사업소 정보 */
    public static final String LOCAL_OFFICE = "G03";
    
    /** 공통코드 직책 */
    public static final String POSITION = "S000";

}
