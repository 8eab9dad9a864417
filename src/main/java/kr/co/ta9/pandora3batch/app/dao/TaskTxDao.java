package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.ParameterMap;

import org.springframework.stereotype.Repository;

@Repository
public class TaskTxDao {

	
	/**
	*<pre>
	* insertSimulJobLog
	*</pre>
	* @param parameterMap
	* @return
	* @throws Exception
	 */
	public int insertSimulJobLog(ParameterMap parameterMap) throws Exception {
		return 1;
	}	

	/**
	*<pre>
	* updateSimulJobLog
	*</pre>
	* @param parameterMap
	* @return
	* @throws Exception
	 */
	public int updateSimulJobLog(ParameterMap parameterMap) throws Exception {
		return 1;
	}

	
	/**
	*<pre>
	* deleteSimulJobLog
	*</pre>
	* @param parameterMap
	* @return
	* @throws Exception
	 */
	public int deleteSimulJobLog(ParameterMap parameterMap) throws Exception {
		return 1;
	}
}
