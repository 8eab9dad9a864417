/*
 * Contract for getting a SqlSession, either the default one or one chosen by data source name.
 */
package kr.co.ta9.pandora3batch.app.db;

import org.apache.ibatis.session.SqlSession;

public interface DBConnector {
	
	public SqlSession getConnection() throws Exception;
	public SqlSession  getConnection(String dsName) throws Exception;
}
