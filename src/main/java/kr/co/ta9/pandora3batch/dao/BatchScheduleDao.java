package kr.co.ta9.pandora3batch.dao;

import java.util.List;

import javax.annotation.Resource;

import kr.co.ta9.pandora3batch.common.dto.DataMap;
import kr.co.ta9.pandora3batch.dto.BatchGrpJob;
import kr.co.ta9.pandora3batch.dto.BatchJob;
import kr.co.ta9.pandora3batch.dto.BatchLog;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Repository;

/**
 * Each method maps to one MyBatis statement in the BatchCommon namespace. The statement ids must
 * match the mapper.
 */
@Repository
public class BatchScheduleDao {

	@Autowired
	@Resource(name="sqlSessionTemplate")
	private SqlSession sqlSession;

	/**
	 * Method		: getBatchJobList
	 * 내용			: 배치 Job List
	 * @param server_id
	 * @return
	 * @throws DataAccessException
	 */
	@SuppressWarnings("unchecked")
	public List<BatchJob> getBatchJobList(String server_id) throws DataAccessException {
		DataMap paramMap = new DataMap();
		// The key "server_id" must match the parameter name used by the mapper statement.
		paramMap.put("server_id", server_id);
		return sqlSession.selectList("BatchCommon.getBatchJobList", paramMap);
	}
	
	/**
	 * Method		: getBatchGrpJobList
	 * 내용			: 배치작업그룹 Job List
	 * @return
	 * @throws DataAccessException
	 */
	@SuppressWarnings("unchecked")
	public List<BatchGrpJob> getBatchGrpJobList() throws DataAccessException {
		// Takes no parameter, so every group row the statement selects is returned.
		return sqlSession.selectList("BatchCommon.getBatchGrpJobList");
	}
	/**
	 * Method		: insertBatchLog
	 * 내용			: 배치 LOG
	 * @param batchLog
	 * @throws DataAccessException
	 */
	public void insertBatchLog(BatchLog batchLog) throws DataAccessException {
		// The statement id is insertSysBatchLog, which differs from the method name.
		sqlSession.insert("BatchCommon.insertSysBatchLog", batchLog);
	}

	/**
	 * Method		: getBatchJob
	 * 내용			: 순차로직 실행을 위한 배치Job 조회
	 * @param batch_sn
	 * @return
	 * @throws DataAccessException
	 */
	public BatchJob getBatchJob(long batch_sn) throws DataAccessException {
		// selectOne returns null when no row matches and throws when more than one does. The key
		// is a long here, while the DTOs hold batch_sn as a String.
		return sqlSession.selectOne("BatchCommon.getBatchJob", batch_sn);
	}
	
}
