package kr.co.ta9.pandora3batch.app.db;

import javax.annotation.Resource;

import kr.co.ta9.pandora3batch.app.IPandoraConst;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 멀티 DB 접근을 위한 SpringFremework에서 정의된 세션 관리 객체를 초기화 하는 로직을 정의합니다. <br/>
 */
@Repository
public class DataSourceMgr extends MultiDBMap {
	private Log log = LogFactory.getLog(DataSourceMgr.class); 
    
	/**
	 * Every accepted name resolves to this single sqlSessionTemplate bean.
	 */
	@Autowired
	@Resource(name="sqlSessionTemplate")
	private SqlSession sqlSession;

    private SqlSession getSqlSessionCust()
    {
    	return sqlSession;
    }
    
    
	
	/**
	*<pre>
	* 사용할 datasource 를 단위 쿼리별로 초기화 합니다.
	*</pre>
	* @param dsName
	* @return
	 * @throws UnknownDataSourceException 
	 */
	protected SqlSession loadDataSource(String dsName) throws UnknownDataSourceException{
		SqlSession session = null;
		// Only "SPCUS" is accepted. Any other name, even one listed in datasource.list, throws
		// UnknownDataSourceException, and a null name throws NullPointerException.
		if (dsName.equals(IPandoraConst._DEF_DATASOURCE)){
			session = getSqlSessionCust();
			log.info("DataSourceName : "+dsName);
			log.info("SqlSession : "+session);
		}else{
	        throw new UnknownDataSourceException("cannot find datasource : "+dsName);
		}
		return session;
	}

}
