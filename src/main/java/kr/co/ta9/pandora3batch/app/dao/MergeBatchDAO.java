/*
 * Adds the setup calls executeBatch needs first: the statement with its session and parameter, and
 * the row handler.
 */
package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.app.db.BatchResultHandler;

import org.apache.ibatis.session.SqlSession;

public interface MergeBatchDAO extends GenericMergeBatchDAO {
	void addStatement(SqlSession sqlClient , String sqlId, ParameterMap pm);
	void addResultHandler(BatchResultHandler handler);
}
