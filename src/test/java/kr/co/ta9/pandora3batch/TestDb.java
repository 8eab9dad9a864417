/*
 * Gives tests direct JDBC access to the configured database. It loads the schema, inserts job and
 * group rows, reads the first column of query results, and deletes rows by batch_sn range. Every
 * call opens and closes its own connection.
 */
package kr.co.ta9.pandora3batch;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import kr.co.ta9.pandora3batch.common.conf.Config;

/**
 * JDBC helper of the tests: creates the tables from the shipped schema, adds and removes rows.
 */
public class TestDb {

	public static Connection connect() throws Exception {
		// A missing jdbc.password setting means an empty password.
		return DriverManager.getConnection(Config.get("jdbc.url"), Config.get("jdbc.username"), Config.get("jdbc.password", ""));
	}

	public static void createSchema() throws Exception {
		try (InputStream in = TestDb.class.getResourceAsStream("/sql/schema.sql")) {
			// The whole script is passed as one statement text. It is called in the setup of
			// several test classes.
			execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static PreparedStatement prepare(Connection con, String sql, Object... params) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		// JDBC parameters are 1-based; a null goes through setObject as SQL NULL, for example the
		// cron fields of a type-20 job.
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	public static int execute(String sql, Object... params) throws Exception {
		try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, params)) {
			ps.execute();
			// Returns the row count for DML, and -1 when the statement returns a result set.
			return ps.getUpdateCount();
		}
	}

	/** The first column of every row, as text. */
	public static List<String> column(String sql, Object... params) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, params)) {
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Values are read as strings, so a numeric column such as insert_cnt comes
					// back as "2".
					values.add(rs.getString(1));
				}
			}
		}
		return values;
	}

	/** A job row: type '10' takes the five cron fields, type '20' none. */
	public static void job(long sn, String serverId, String type, String cron, String path, String shell) throws Exception {
		// Splits on single spaces into minute, hour, day, month and weekday. "0 0 1 1 ?" gives 0,
		// 0, 1, 1 and "?". A null cron gives five null columns; fewer than five fields throws
		// ArrayIndexOutOfBoundsException.
		String[] c = cron == null ? new String[5] : cron.split(" ");
		execute("INSERT INTO sys_batch_job (batch_sn, batch_nm, server_id, batch_exe_type_cd, exe_cycl_min_val, exe_cycl_hh_val,"
				+ " exe_cycl_dd_val, exe_cycl_mm_val, exe_cycl_wday_val, exe_cmdw_nm, exe_cmdw_path_nm) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				sn, "test " + sn, serverId, type, c[0], c[1], c[2], c[3], c[4], shell, path);
	}

	public static void group(long grpSn, long sn, int order, String movCd, String paramGenYn) throws Exception {
		execute("INSERT INTO sys_batch_grp_job (batch_grp_sn, batch_sn, batch_exe_sort_ord, batch_mov_cd, param_gen_yn) VALUES (?,?,?,?,?)",
				grpSn, sn, order, movCd, paramGenYn);
	}

	/** Removes the jobs, group rows and log rows whose batch_sn lies in [from, to]. */
	public static void clean(long from, long to) throws Exception {
		// Group rows are matched by batch_sn, so a group row whose batch_sn lies outside the range
		// stays even when its batch_grp_sn lies inside it.
		execute("DELETE FROM sys_batch_grp_job WHERE batch_sn BETWEEN ? AND ?", from, to);
		execute("DELETE FROM sys_batch_job WHERE batch_sn BETWEEN ? AND ?", from, to);
		execute("DELETE FROM sys_batch_log WHERE batch_sn BETWEEN ? AND ?", from, to);
	}
}
