/*
 * Contract for running a streamed batch job that reports its counts into a BatchCount.
 */
package kr.co.ta9.pandora3batch.app.dao;

import kr.co.ta9.pandora3batch.app.BatchCount;

public interface GenericMergeBatchDAO {
	void executeBatch(BatchCount bc);
}
