/*
 * Base for single-statement MyBatis DAOs. Callers set a mapper name and a statement id, then pick
 * a data source. Each CRUD method then runs the statement "mapperName.sqlId" on the stored session
 * with the given parameter. The setters and addDataSource must run before any statement method,
 * because those methods read sqlClient directly.
 */
package kr.co.ta9.pandora3batch.app.dao;

import java.util.List;

import kr.co.ta9.pandora3batch.app.IPandoraConst;
import kr.co.ta9.pandora3batch.app.db.DataSourceMgr;

import org.apache.ibatis.session.SqlSession;

/**
 * mybatis sql processing  <br/>
 */
abstract class GenericDAOImpl<E,K> extends DataSourceMgr implements GenericDAO<E,K>{
	private String dsName;
	private String mapperName;
	private String sqlId;
	private SqlSession sqlClient;
	
	public GenericDAOImpl(){}
	
	public void setMapper(String mapperName){
		this.mapperName = mapperName;
	}

	public void setSqlId(String sqlId){
		this.sqlId      = sqlId;
	}

	public void setSqlClient(SqlSession sqlClient){
		this.sqlClient  = sqlClient;
	}
	
	public void addDataSource(String dsName) throws Exception{
		// An unlisted name comes back null from the map and falls back to the default below; a
		// listed name other than the default makes loadDataSource throw.
		dsName = super.getDataSource(dsName);
		if (dsName==null || dsName.length()==0){
			dsName = IPandoraConst._DEF_DATASOURCE;
		}
		sqlClient = super.loadDataSource(dsName);
	}
	

	/* (non-Javadoc)
	 * @see kr.co.ta9.pandora3batch.app.dao.GenericDAO#insert(java.lang.Object)
	 */
	@Override
	public int insert(K pm){
		// With mapper "m" and id "q" the statement id is "m.q", and the result is the affected-row
		// count that MyBatis returns.
		return sqlClient.insert(this.mapperName+"."+this.sqlId , pm);
	}
	
	
	/* (non-Javadoc)
	 * @see kr.co.ta9.pandora3batch.app.dao.GenericDAO#update(java.lang.Object)
	 */
	@Override
	public int update(K pm){
		return sqlClient.update(this.mapperName+"."+this.sqlId , pm);
	}
	
	
	/* (non-Javadoc)
	 * @see kr.co.ta9.pandora3batch.app.dao.GenericDAO#delete(java.lang.Object)
	 */
	@Override
	public int delete(K pm){
		return sqlClient.delete(this.mapperName+"."+this.sqlId , pm);
	}
	
	
	/* (non-Javadoc)
	 * @see kr.co.ta9.pandora3batch.app.dao.GenericDAO#get(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public E get(K pm){
		return (E)sqlClient.selectOne(this.mapperName+"."+this.sqlId , pm);
	}
	
	
	/* (non-Javadoc)
	 * @see kr.co.ta9.pandora3batch.app.dao.GenericDAO#getList(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<E> getList(K pm){
		return (List<E>)sqlClient.selectList(this.mapperName+"."+this.sqlId , pm);
	}
}
