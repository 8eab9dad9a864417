/*
 * Hands out SqlSessions through the inherited data source loader, for either the default data
 * source or a named one.
 */
package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.IPandoraConst;
import kr.co.ta9.pandora3batch.app.db.DBConnector;
import kr.co.ta9.pandora3batch.app.db.DataSourceMgr;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Repository;

/**
 * 멀티 데이터 베이스 접속을 위한 datasource 초기화 클래스
 */
@Repository
public class DBConnMgr extends DataSourceMgr implements DBConnector {

	@Override
	public SqlSession getConnection() throws Exception{
		return super.loadDataSource(IPandoraConst._DEF_DATASOURCE);
	}
	
	@Override
	public SqlSession getConnection(String dsName) throws Exception{
		// Any name other than the default makes the loader throw UnknownDataSourceException.
		return super.loadDataSource(dsName);
	}
	
}
