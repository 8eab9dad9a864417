package kr.co.ta9.pandora3batch.app.db;

import java.util.HashMap;

import kr.co.ta9.pandora3batch.app.dao.vo.SqlHelperVO;

/**
 *
 * <p><b>Description:</b></p>
 * <pre>
 *  1. datasource및 mybatis sql_context 정보를 pkey를 이용하여 자동 검색되도록 하기 위한 mapping helper 클래스
 * </pre>
 */
public class MapperHelper<K,V> extends HashMap<K,V>{
    /** Default serial version UID. */
	private static final long serialVersionUID = -288573064085251942L;

	/**
	 * 
	 * <pre>
	 * 채널별 쿼리 로직 및 데이터 소스를 정의 합니다.
	 * </pre>
	 * @param key String
	 * @param dsName String
	 * @param mapperName String
	 * @param sqlId String
	 * @param ddlType String
	 * @throws DuplicatedMapperException 
	 */
	public void addSqlMapper(String key ,
							 String dsName, 
							 String mapperName , 
							 String sqlId ,  
							 String ddlType ) throws DuplicatedMapperException{
		SqlHelperVO helper = new SqlHelperVO();
		helper.setDsName(dsName);
		helper.setMapperName(mapperName);
		helper.setSqlId(sqlId);
		helper.setDdlType(ddlType);
	    // A key can be registered only once. A second add throws and keeps the first entry.
	    if (this.containsKey(key)){
	        throw new DuplicatedMapperException(key);
	    }else{
	        this.put(key , helper);
	    }
	}
	
	/**
	 * The casts are unchecked, so values of other types can still enter through the inherited put.
	 * get then throws ClassCastException for them.
	 */
	@SuppressWarnings("unchecked")
	public void put(String key , SqlHelperVO vo) {
	    super.put((K)key , (V)vo); 
	}
	
	public SqlHelperVO get(String key) {
	    return (SqlHelperVO)super.get(key); 
	}

	
	/**
	 * <pre>
	 * schema 별칭을 리턴합니다.
	 * </pre>
	 * @param key String
	 * @return String
	 */
	public String getDataSourceName(String key){
		// Throws NullPointerException for an unregistered key because get returns null. The same
		// holds for the getters below.
		return this.get(key).getDsName();
	}
	
	
	/**
	 * <pre>
	 * sql 정의 mapper를 리턴 합니다.
	 * </pre>
	 * @param key
	 * @return
	 */
	public String getMapperName(String key){
		return this.get(key).getMapperName();
	}
	
	
	/**
	 * <pre>
	 * sql 정의 아이디를 리턴 합니다.
	 * </pre>
	 * @param key
	 * @return
	 */
	public String getSqlId(String key){
		return this.get(key).getSqlId();
	}
	
	/**
	 * <pre>
	 * ddl_type을 리턴 합니다.
	 * </pre>
	 * @param key
	 * @return
	 */
	public String getDdlType(String key){
		return this.get(key).getDdlType();
	}
}
