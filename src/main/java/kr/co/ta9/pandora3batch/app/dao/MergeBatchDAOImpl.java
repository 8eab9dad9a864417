package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.app.db.BatchResultHandler;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

/**
 * A statement and a handler must both be set before executeBatch is called.
 */
@Repository
public class MergeBatchDAOImpl extends GenericMergeBatchDAOImpl implements MergeBatchDAO {

	/**
	 *<pre>
	 * 실행 쿼리를 초기화 합니다.
	 *</pre>
	 * @see kr.co.ta9.pandora3batch.app.dao.MergeBatchDAO#addStatement(org.apache.ibatis.session.SqlSession, java.lang.String, kr.co.ta9.pandora3batch.app.ParameterMap)
	 */
	@Override
	public void addStatement(SqlSession sqlClient, String sqlId, ParameterMap pm){
		super.setSqlSession(sqlClient);
		super.setSqlStatement(sqlId);
		super.setParameter(pm);
		// assertInfo calls pm.toString(), so pm must not be null here.
		super.assertInfo();
	}

	/**
	 *<pre>
	 *  쿼리 처리 핸들러 객체를 초기화 합니다.
	 *</pre>
	 * @see kr.co.ta9.pandora3batch.app.dao.MergeBatchDAO#addResultHandler(kr.co.ta9.pandora3batch.app.db.BatchResultHandler)
	 */
	@Override
	public void addResultHandler(BatchResultHandler handler){
		super.addResultHandler(handler);
	}

}
