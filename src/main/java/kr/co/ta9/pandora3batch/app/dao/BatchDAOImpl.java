/*
 * Repository that sets up the inherited generic DAO with a mapper, statement id and data source in
 * one call.
 */
package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.common.dto.DataMap;

import org.springframework.stereotype.Repository;

/**
 * basic dao processing  <br/>
 */
@Repository
public class BatchDAOImpl extends GenericDAOImpl<DataMap,ParameterMap> implements BatchDAO  {

	public BatchDAOImpl(){}
	
	@Override
	public void setConfigure(String dsName , String mapperName , String sqlId)  throws Exception {
		super.setMapper(mapperName);
		super.setSqlId(sqlId);
		// The session is loaded last, so a failing lookup still leaves the mapper and statement id
		// set.
		super.addDataSource(dsName);
	}

}
