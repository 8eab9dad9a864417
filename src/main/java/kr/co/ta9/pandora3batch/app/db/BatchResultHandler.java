package kr.co.ta9.pandora3batch.app.db;

import java.util.ArrayList;
import java.util.List;

import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.app.Task;
import kr.co.ta9.pandora3batch.common.dto.DataMap;

import org.apache.commons.logging.Log;
import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * <p><b>Description:</b></p>
 * <pre>
 *  1. 일괄 처리 및 저장을 위한 핸들링 클래스 입니다.
 * </pre>
 */
public abstract class BatchResultHandler extends Task{
	private int proc_cnt = 0;
	private List<DataMap> list = new ArrayList<DataMap>();
	private SqlSession sqlClient;
	private Log log;
    
	@Autowired ResultCount resultCount;
	
    public List<DataMap> getList(){
        return list;
    }
    
    public int getProcCnt(){
        return proc_cnt;
    }
    
    /**
     * 쿼리 처리를 위한 sqlSession 객체를 초기화 합니다.
     * @param sqlClient SqlSession
     */
    public void addSqlClient(SqlSession sqlClient){
		this.sqlClient = sqlClient;
    }
    
    /**
	 * 로거 객체
     * @param log Log
     */
    @Override
    public void addLogger(Log log){
        this.log = log;
    }
    
    
	/**
	*<pre>
	* select 처리
	*</pre>
 	* @param sqlStatement
 	* @param pm
 	* @return
	 */
	public DataMap selectOne(String sqlStatement , ParameterMap pm){
		return sqlClient.selectOne(sqlStatement , pm);
	}
	
	
	/**
	*<pre>
	* select 처리
	*</pre>
 	* @param sqlStatement
 	* @param pm
 	* @return
	 */
	public List<DataMap> selectList(String sqlStatement , ParameterMap pm){
		return sqlClient.<DataMap>selectList(sqlStatement , pm);
	}
	
	
	/**
	*<pre>
	* insert 처리
	*</pre>
 	* @param sqlStatement
 	* @param pm
 	* @return
	 */
	public int insert(String sqlStatement , ParameterMap pm){
		return sqlClient.insert(sqlStatement , pm);
	}	

	/**
	*<pre>
	* update 처리
	*</pre>
 	* @param sqlStatement
 	* @param pm
 	* @return
	 */
	public int update(String sqlStatement , ParameterMap pm){
		return sqlClient.update(sqlStatement , pm);
	}	
	
	/**
	*<pre>
	* delete 처리
	*</pre>
 	* @param sqlStatement
 	* @param pm
 	* @return
	 */
	public int delete(String sqlStatement , ParameterMap pm){
		return sqlClient.delete(sqlStatement , pm);
	}	
    
	
	/**
	*<pre>
	* Flush Statements
	* 처리 건수가 maxRow 의 배수가 될 때마다 쌓인 SQL문들을 한번에 실행합니다.
	*</pre>
	* @param rc ResultCount
	 */
    public void flush(ResultCount rc){
        // Flushes only when the processed total is a non-zero exact multiple of maxRow, e.g.
        // maxRow 1000 flushes at 1000, 2000 and 3000. A total that steps over a multiple without
        // landing on it triggers no flush.
        if (rc.getProcCnt()>0 && rc.getProcCnt() % this.getMaxRow() == 0){
            log.info("Flush Statements : "+rc.getProcCnt());
            // Sends the statements queued in the session since the last flush.
            this.sqlClient.flushStatements();
        }
    }
	
 	/**
 	*<pre>
 	* 일괄 작업을 처리 합니다.
 	* 이 메소드를 오버라이딩하여 각각의 일괄 처리 작업을 진행 합니다.
 	*</pre>
 	* @param dm DataMap : 결과 테이블 데이터
 	* @param rc ResultCount
 	* @throws Exception
 	 */
 	public abstract void executeBatchJob(DataMap dm , ResultCount rc) throws Exception;   
}
