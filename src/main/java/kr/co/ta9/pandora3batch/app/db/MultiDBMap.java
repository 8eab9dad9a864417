/*
 * Keeps the set of data source names read from the "datasource.list" batch setting, and passes
 * MyBatis factory and template injection through to SqlSessionDaoSupport. Subclasses use
 * getDataSource to check a name before loading a session.
 */
package kr.co.ta9.pandora3batch.app.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Resource;

import kr.co.ta9.pandora3batch.common.conf.Config;
import kr.co.ta9.pandora3batch.common.exception.AppException;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.support.SqlSessionDaoSupport;

/**
 * 설정(datasource.list)에 정의된 datasource 이름 목록을 관리 합니다. <br/>
 */

public class MultiDBMap extends SqlSessionDaoSupport{
	/**
	 * Key and value are the same name, so the map works as a lookup set.
	 */
	private Map<String , String> dsMap = new HashMap<String , String>();
	
	public MultiDBMap(){
		// Runs at construction, so a repeated name in the setting makes creating the object fail
		// with AppException.
		String[] keys = Config.getArrayBatch("datasource.list");
		for(String key : keys){
			putDataSource(key);
		}
	}
	
	@Override
	@Resource
	public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
		super.setSqlSessionFactory(sqlSessionFactory);
	}
	
	@Override
	@Resource
	public void setSqlSessionTemplate(SqlSessionTemplate sqlSessionTemplate) {
		super.setSqlSessionTemplate(sqlSessionTemplate);
	}
	
	/**
	 * 데이터 소스 정보를 초기화 합니다.
	 * @param dataSourceName datasource name
	 */
	public void putDataSource(String dataSourceName){
		if (dsMap.containsKey(dataSourceName)){
		    throw new AppException("Duplicate datasource : "+dataSourceName);
		}else {
		    dsMap.put(dataSourceName, dataSourceName);
		}
	}
	
	/**
	 * 데이터 소스 정보를 리턴 합니다.
	 * @param dataSourceName String
	 * @return String
	 */
	public String getDataSource(String dataSourceName){
	    // Returns null for a name not in the list; GenericDAOImpl.addDataSource treats null as the
	    // default.
	    String dsName = dsMap.get(dataSourceName);
	    if (dsName==null){
	        new UnknownDataSourceException("unknown datasource : "+dataSourceName);
	    }
	    return dsName;
	}
	
	
	@Override
	public String toString() {
		String result = null;
	    Iterator<String> iter = dsMap.keySet().iterator(); 
	    // Produces, for example, "DataSource List > [a][b]", in HashMap iteration order.
	    result = "DataSource List > ";
	    while(iter.hasNext()){
	    	String dbSource = iter.next().toString();
	    	result += "["+dbSource+"]"; 
	    }
	    return result;
	}

}
