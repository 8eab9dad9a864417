/*
 * Holds one batch run's log record as a mutable bean, with a plain getter and setter for each
 * field. It carries identifiers, a result code, two text fields, start and end timestamps, four
 * row counts, and registration and modification stamps. BatchScheduleMgr.insertBatchLog takes a
 * filled instance, and its implementation passes it straight to the DAO.
 */
package kr.co.ta9.pandora3batch.dto;

import java.sql.Timestamp;

import kr.co.ta9.pandora3batch.common.bean.BaseBean;

/**
 * TA3_BATCH_LOG
 **/
public class BatchLog extends BaseBean{
	
	private long log_sn;
	/**
	 * The same long batch_sn that BatchScheduleMgr.getBatchJob looks jobs up by, so a log row can
	 * be matched to its job.
	 */
	private long batch_sn;
	private String batch_rslt_cd;
	private String batch_log_1_cont;
	private String batch_log_2_cont;
	/**
	 * Unlike the counts, the timestamps stay null until they are set.
	 */
	private Timestamp batch_start_date;
	private Timestamp batch_end_date;
	/**
	 * The four counts are primitive longs, so any count that is never set is stored as 0 rather
	 * than null.
	 */
	private long select_cnt;
	private long update_cnt;
	private long delete_cnt;
	private long insert_cnt;
	/**
	 * Each registration and modification stamp pairs a Timestamp with a String id, and nothing in
	 * this class fills them in.
	 */
	private Timestamp reg_dtime;
	private String reg_id;
	private Timestamp mod_date;
	private String mod_id;
	
	public long getLog_sn() {
		return log_sn;
	}
	public void setLog_sn(long log_sn) {
		this.log_sn = log_sn;
	}
	public long getBatch_sn() {
		return batch_sn;
	}
	public void setBatch_sn(long batch_sn) {
		this.batch_sn = batch_sn;
	}
	public String getBatch_rslt_cd() {
		return batch_rslt_cd;
	}
	public void setBatch_rslt_cd(String batch_rslt_cd) {
		this.batch_rslt_cd = batch_rslt_cd;
	}
	public String getBatch_log_1_cont() {
		return batch_log_1_cont;
	}
	public void setBatch_log_1_cont(String batch_log_1_cont) {
		this.batch_log_1_cont = batch_log_1_cont;
	}
	public String getBatch_log_2_cont() {
		return batch_log_2_cont;
	}
	public void setBatch_log_2_cont(String batch_log_2_cont) {
		this.batch_log_2_cont = batch_log_2_cont;
	}
	public Timestamp getBatch_start_date() {
		return batch_start_date;
	}
	public void setBatch_start_date(Timestamp batch_start_date) {
		this.batch_start_date = batch_start_date;
	}
	public Timestamp getBatch_end_date() {
		return batch_end_date;
	}
	public void setBatch_end_date(Timestamp batch_end_date) {
		this.batch_end_date = batch_end_date;
	}
	public long getSelect_cnt() {
		return select_cnt;
	}
	public void setSelect_cnt(long select_cnt) {
		this.select_cnt = select_cnt;
	}
	public long getUpdate_cnt() {
		return update_cnt;
	}
	public void setUpdate_cnt(long update_cnt) {
		this.update_cnt = update_cnt;
	}
	public long getDelete_cnt() {
		return delete_cnt;
	}
	public void setDelete_cnt(long delete_cnt) {
		this.delete_cnt = delete_cnt;
	}
	public long getInsert_cnt() {
		return insert_cnt;
	}
	public void setInsert_cnt(long insert_cnt) {
		this.insert_cnt = insert_cnt;
	}
	public Timestamp getReg_dtime() {
		return reg_dtime;
	}
	public void setReg_dtime(Timestamp reg_dtime) {
		this.reg_dtime = reg_dtime;
	}
	public String getReg_id() {
		return reg_id;
	}
	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}
	public Timestamp getMod_date() {
		return mod_date;
	}
	public void setMod_date(Timestamp mod_date) {
		this.mod_date = mod_date;
	}
	public String getMod_id() {
		return mod_id;
	}
	public void setMod_id(String mod_id) {
		this.mod_id = mod_id;
	}
}
