/*
 * Exercises the batch data-access helpers against a live database through the Spring beans that
 * BatchSchedule hands out. tables() empties two work tables before every test. BatchDAO is pointed
 * at a statement with setConfigure before each call, and DBConnector supplies the session.
 * MergeBatchDAO streams a query's rows one by one into a BatchResultHandler subclass, which writes
 * through the same session and reports its counts. MapperHelper is checked on its own for how it
 * registers keys.
 */
package kr.co.ta9.pandora3batch.app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import kr.co.ta9.pandora3batch.BatchSchedule;
import kr.co.ta9.pandora3batch.TestDb;
import kr.co.ta9.pandora3batch.app.BatchCount;
import kr.co.ta9.pandora3batch.app.ParameterMap;
import kr.co.ta9.pandora3batch.app.db.BatchResultHandler;
import kr.co.ta9.pandora3batch.app.db.DBConnector;
import kr.co.ta9.pandora3batch.app.db.DuplicatedMapperException;
import kr.co.ta9.pandora3batch.app.db.MapperHelper;
import kr.co.ta9.pandora3batch.app.db.ResultCount;
import kr.co.ta9.pandora3batch.app.db.UnknownDataSourceException;
import kr.co.ta9.pandora3batch.common.dto.DataMap;

import org.apache.commons.logging.LogFactory;
import org.apache.ibatis.session.SqlSession;
import org.junit.Before;
import org.junit.Test;

/**
 * The DAO helpers of batch programs, as beans of the Spring context, against PostgreSQL.
 */
public class BatchDAOTest {

	@Before
	public void tables() throws Exception {
		// IF NOT EXISTS keeps the tables from run to run, so the DELETEs that follow give every
		// test an empty start. Without them, primary-key inserts such as item 1 would collide with
		// rows left by an earlier test.
		TestDb.execute("CREATE TABLE IF NOT EXISTS test_batch_item (item_id INTEGER PRIMARY KEY, item_nm VARCHAR(20), qty INTEGER)");
		TestDb.execute("CREATE TABLE IF NOT EXISTS test_batch_copy (item_id INTEGER PRIMARY KEY, qty INTEGER)");
		TestDb.execute("DELETE FROM test_batch_item");
		TestDb.execute("DELETE FROM test_batch_copy");
	}

	/**
	 * Builds the parameter map the BatchTest statements read. Callers pass null and 0 for the
	 * columns a statement does not use, as the get and delete calls below do.
	 */
	private static ParameterMap item(int id, String name, int qty) {
		ParameterMap pm = new ParameterMap();
		pm.put("item_id", id);
		pm.put("item_nm", name);
		pm.put("qty", qty);
		return pm;
	}

	@Test
	public void batchDaoRunsTheConfiguredStatement() throws Exception {
		// setConfigure keeps state on the bean, so each call below runs whatever data source,
		// mapper and statement were set most recently. The order of setConfigure and the call
		// therefore matters.
		BatchDAO dao = BatchSchedule.getBean(BatchDAO.class);
		dao.setConfigure("SPCUS", "BatchTest", "insertItem");
		assertEquals(1, dao.insert(item(1, "one", 10)));
		assertEquals(1, dao.insert(item(2, "two", 20)));

		// The update still returns one row under a data source name that DBConnector refuses, so
		// BatchDAO does not reject it. The get below shows item 2 ends with qty 25, and the null
		// name does not overwrite the stored name.
		dao.setConfigure("NO_SUCH_DS", "BatchTest", "updateItem");
		assertEquals(1, dao.update(item(2, null, 25)));

		dao.setConfigure("SPCUS", "BatchTest", "getItem");
		DataMap row = dao.get(item(2, null, 0));
		assertEquals("two", row.get("item_nm"));
		assertEquals(25, row.get("qty"));

		dao.setConfigure("SPCUS", "BatchTest", "deleteItem");
		// After item 1 is deleted only item 2 remains, so the list has one row whose item_id comes
		// back as the Integer 2.
		assertEquals(1, dao.delete(item(1, null, 0)));
		dao.setConfigure("SPCUS", "BatchTest", "getItemList");
		List<DataMap> rows = dao.getList(new ParameterMap());
		assertEquals(1, rows.size());
		assertEquals(2, rows.get(0).get("item_id"));
	}

	@Test
	public void connectionsServeOnlyTheKnownDataSource() throws Exception {
		// The no-argument getConnection returns the very same session as the name SPCUS, so that
		// is the default data source. Any other name raises UnknownDataSourceException.
		DBConnector connector = BatchSchedule.getBean(DBConnector.class);
		SqlSession session = connector.getConnection();
		assertNotNull(session);
		assertSame(session, connector.getConnection("SPCUS"));
		try {
			connector.getConnection("OTHER");
			fail("unknown data source served");
		} catch (UnknownDataSourceException expected) {
		}
	}

	/** Copies each item into test_batch_copy: an update where the copy exists, else an insert. */
	static class CopyHandler extends BatchResultHandler {
		/**
		 * Called once per streamed row: it looks for the copy, then inserts or updates, and
		 * flush(rc) passes that row's counts on. With copy 2 already present, rows 1 and 3 insert
		 * and row 2 updates, which gives the 2 and 1 asserted below.
		 */
		@Override
		public void executeBatchJob(DataMap dm, ResultCount rc) throws Exception {
			ParameterMap pm = new ParameterMap();
			// putAll copies the row's columns so the copy statements can read item_id and qty from
			// the map.
			pm.putAll(dm);
			if (selectOne("BatchTest.getCopy", pm) == null) {
				rc.setInsertCnt(insert("BatchTest.insertCopy", pm));
			} else {
				rc.setUpdateCnt(update("BatchTest.updateCopy", pm));
			}
			flush(rc);
		}
	}

	@Test
	public void mergeBatchStreamsRowsIntoTheHandler() throws Exception {
		// Three source rows plus an existing copy of item 2 with qty 0, so the merge has to both
		// insert and update.
		TestDb.execute("INSERT INTO test_batch_item VALUES (1, 'one', 10), (2, 'two', 20), (3, 'three', 30)");
		TestDb.execute("INSERT INTO test_batch_copy VALUES (2, 0)");
		SqlSession session = BatchSchedule.getBean(DBConnector.class).getConnection();

		CopyHandler handler = new CopyHandler();
		// The handler needs a session for its own statements and a logger before the merge runs.
		// It shares the session used by the streaming query.
		handler.addSqlClient(session);
		handler.addLogger(LogFactory.getLog(CopyHandler.class));
		MergeBatchDAO merge = BatchSchedule.getBean(MergeBatchDAO.class);
		merge.addStatement(session, "BatchTest.getItemList", new ParameterMap());
		merge.addResultHandler(handler);
		BatchCount count = new BatchCount();
		// executeBatch fills the BatchCount: the select count covers every streamed row (3), and
		// the insert and update counts come from the handler's flush calls.
		merge.executeBatch(count);

		assertEquals(3, count.getGc_select_count());
		assertEquals(2, count.getGc_insert_count());
		assertEquals(1, count.getGc_update_count());
		// The qty of item 2 is overwritten from 0 to 20, and TestDb.column returns the values as
		// strings.
		assertEquals(Arrays.asList("10", "20", "30"), TestDb.column("SELECT qty FROM test_batch_copy ORDER BY item_id"));
		// selectOne gives null for an absent key rather than throwing.
		assertNull(handler.selectOne("BatchTest.getItem", item(9, null, 0)));
		assertEquals(3, handler.selectList("BatchTest.getItemList", new ParameterMap()).size());
	}

	@Test
	public void mapperHelperRefusesADuplicateKey() throws Exception {
		// Each key maps to a data source, mapper, SQL id and DDL type. A second addSqlMapper on
		// the same key throws DuplicatedMapperException and leaves the first entry in place, as
		// the catch block checks.
		MapperHelper<String, Object> helper = new MapperHelper<String, Object>();
		helper.addSqlMapper("items", "SPCUS", "BatchTest", "getItemList", "S");
		assertEquals("SPCUS", helper.getDataSourceName("items"));
		assertEquals("BatchTest", helper.getMapperName("items"));
		assertEquals("getItemList", helper.getSqlId("items"));
		assertEquals("S", helper.getDdlType("items"));
		try {
			helper.addSqlMapper("items", "SPCUS", "BatchTest", "getItem", "S");
			fail("duplicate key accepted");
		} catch (DuplicatedMapperException e) {
			assertEquals("getItemList", helper.getSqlId("items"));
		}
	}
}
