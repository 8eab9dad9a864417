/*
 * Streams a MyBatis select row by row into a BatchResultHandler, which does the per-row writes,
 * then copies the tallied counts into a BatchCount. The session, statement id, parameter and
 * handler are set through setters beforehand. executeBatch logs pm and handler with toString, so
 * both must be set first. One ResultCount is shared by this class, the row callback and the
 * handler for the whole run.
 */
package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.BatchCount;
import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.app.db.BatchResultHandler;
import kr.co.ta9.pandora3batch.app.db.ResultCount;
import kr.co.ta9.pandora3batch.common.dto.DataMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.SqlSession;

/**
 *
 * <p><b>Description:</b></p>
 * <pre>
 *  1. 대용량 데이터 처리를 위한 배치용 framework
 *  2. select 결과를 handling 처리하여 insert/delete/update 처리
 * </pre>
 */
public class GenericMergeBatchDAOImpl implements GenericMergeBatchDAO {
	private BatchResultHandler handler;
	private SqlSession sqlClient;
	private String sqlId;
	private ParameterMap pm;
	private Log log = LogFactory.getLog(GenericMergeBatchDAOImpl.class);
	
	public GenericMergeBatchDAOImpl(){}
	
	/**
	 * SqlSession 객체를 초기화 합니다.
	 * @param sqlClient SqlSession
	 */
	public void setSqlSession(SqlSession sqlClient){
		this.sqlClient = sqlClient;
	}
	
	/**
	 * sql statement을 초기화 합니다.
	 * @param sqlId String
	 */
	public void setSqlStatement(String sqlId){
		this.sqlId = sqlId;
	}
	
	/**
	 * ParameterMap 객체를 초기화 합니다.
	 * @param pm ParameterMap
	 */
	public void setParameter(ParameterMap pm){
		this.pm = pm;
	}
	
	/**
	 * 일괄 처리를 위한 BatchResultHandler 객체를 초기화 합니다.
	 * @param handler BatchResultHandler
	 */
	public void addResultHandler(BatchResultHandler handler){
		this.handler = handler;
	}
	
	/**
	 * 객체 정보를 출력 합니다.
	 */
	public void assertInfo(){
		log.info("sqlClient : "+sqlClient);
		log.info("sqlId     : "+sqlId);
		log.info("ParameterMap : "+pm.toString());
	}
	
	/* (non-Javadoc)
	 * @see kr.co.ta9.pandora3batch.app.dao.GenericMergeBatchDAO#executeBatch(kr.co.ta9.pandora3batch.app.BatchCount)
	 */
	@Override
	public void executeBatch(BatchCount bc){
		log.info("-------------------------------");
		log.info("SqlClient : "+sqlClient);
		log.info("sqlId : "+sqlId);
		log.info("pm : "+pm.toString());
		log.info("handler : "+handler.toString());
		log.info("-------------------------------");
		
		// Final so the anonymous handler can capture it; it starts at zero and accumulates across
		// every row.
		final ResultCount rc = new ResultCount();
		sqlClient.select(sqlId , pm , new ResultHandler(){
			@Override
			public void handleResult(ResultContext context) {
				// Rows not mapped to a DataMap are skipped and are not counted.
				if (context.getResultObject() instanceof DataMap){
					DataMap dm = (DataMap)context.getResultObject();
					try{
						// setSelectCnt adds rather than assigns, so each row raises the select
						// count by one.
						rc.setSelectCnt(1);
						// 핸들러 처리
						handler.executeBatchJob(dm , rc );
					}catch(Exception e){
						// A failing row is printed and streaming goes on with the next row; its
						// select count has already been added.
						e.printStackTrace();
					}
				}
			}
		});
		
		log.info("------------------------");
		log.info("- count                 ");
		log.info("------------------------");
		log.info("- select : "+rc.getSelectCnt());
		log.info("- insert : "+rc.getInsertCnt());
		log.info("- update : "+rc.getUpdateCnt());
		log.info("- delete : "+rc.getDeleteCnt());
		log.info("------------------------");
		
		
		// Counts reach the caller only through bc, after the whole select has finished.
		bc.setGc_select_count(rc.getSelectCnt());
		bc.setGc_insert_count(rc.getInsertCnt());
		bc.setGc_update_count(rc.getUpdateCnt());
		bc.setGc_delete_count(rc.getDeleteCnt());
	}
}
