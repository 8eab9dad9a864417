package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.common.dto.DataMap;

/**
 * General objects for batch framework data access.
 */
public interface BatchDAO extends GenericDAO<DataMap, ParameterMap> {
	/**
	 * Sets the mapper, the statement id and the data source that every later generic call uses.
	 */
	public void setConfigure(String dsName , String mapperName , String sqlId) throws Exception;
}
