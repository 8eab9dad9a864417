package kr.co.ta9.pandora3batch.app;

/**
 * 어플리케이션 전체에서 사용하는 상수 정의.
 * 
 *
 */
public interface IPandoraConst {
	
	// 디비 커넥션 기본 아이디
	public final static String _DEF_DATASOURCE = "SPCUS";
	
	// Batch 실행시 리턴 코드.  
	public static final int RC_NRM = 1;
	/**
	 * 1 means normal and 0 means error; this is the value Task.openTask and closeTask return.
	 */
	public static final int RC_ERR = 0;
	
	// M_TYPE[0] : START(S), M_TYPE[1] : END(E)
	public static final String M_TS = "S";
	/**
	 * These are the gb values for Task.setTime and setUnitTime. Only M_TS is compared, so any
	 * other value ends the timing.
	 */
	public static final String M_TE = "E";
	
	// ORCL_STORE_LT_MNG.MAIN_TYPE_CD
	// 미주문 관리
	public static final String NOT_ORDERED_LT = "9";
	
	// ORCL_STORE_LT_MNG.POG_STS_CD
	public static final String POG_AVAILABLE = "0";
	
	// 시스템 이상 플래그 1.
	public static final String SYS_ERR = "1";
	public static final String SYS_ERR_YN = "Y";
	
	// 시스템 정상 플래그.
	public static final String SYS_NOR = "0";	
	
	// 요일 인덱스 3 주간치 
	public static final int _DEF_DAY_INDEX_WKS = 3;
	
	// 반올림, 올림, 내림 관련. ALPS_EXEC_LOG, EXEC_TYPE
	public static final String SCALE_ROUND = "10";
	public static final String SCALE_CEIL  = "20";
	public static final String SCALE_FLOOR = "30";
	
	// ResultSetHandler 호출 반환 최대 점포 레코드 수.
	public static final int ARR_MAX_ROWS = 1000;
	
	// LevelType
	public static final String DEV_LEVEL = "DEV";
	public static final String PRD_LEVEL = "PRD";
	
	public static final boolean TEST_MODE_USED   = true;
	public static final boolean TEST_MODE_UNUSED = false;
	
	public static final String US7ASCII = "8859_1";
	public static final String EUC_KR   = "MS949";
	public static final boolean LANG_ENCODE = true;
	
	// UNREGISTED_CUST_ID
	public static final String UNREG_CUST_ID = "2CDC5C343F077C8AFCF2239845E0CFB1";


	/*******************************************************
	 * 쿼리 타입 정의 
	 *******************************************************/
	public static final String DDL_SEL = "SELECT";
	public static final String DDL_INS = "INSERT";
	public static final String DDL_UPD = "UPDATE";
	public static final String DDL_DEL = "DELETE";
	public static final String DDL_PRC = "PROCEDURE";	
}
