/*
 * Holds one batch's place in a job group: its execution order, branch code, parameter-generation
 * flag and allowed parallel count, plus audit fields. It has no logic beyond getters and setters.
 * BatchScheduleDao.getBatchGrpJobList returns these.
 */
package kr.co.ta9.pandora3batch.dto;

import java.sql.Timestamp;

import kr.co.ta9.pandora3batch.common.bean.BaseBean;

public class BatchGrpJob extends BaseBean {

	/**
	 * Kept as a String, while BatchScheduleDao.getBatchJob takes a long, so a value passed there
	 * must be parsed first.
	 */
	private String batch_sn;
	private String batch_grp_sn;
	/**
	 * A primitive int, so it reads 0 when never set rather than null.
	 */
	private int batch_exe_sort_ord;
	private String batch_mov_cd;
	private String param_gen_yn;
	/**
	 * Also an int that reads 0 when unset. The same order, branch, flag and count fields appear on
	 * BatchJob.
	 */
	private int parallel_cnt;
	private String reg_id;
	private Timestamp reg_date;
	private String mod_id;
	private Timestamp mod_date;
	
	public String getBatch_sn() {
		return batch_sn;
	}
	public void setBatch_sn(String batch_sn) {
		this.batch_sn = batch_sn;
	}
	public int getParallel_cnt() {
		return parallel_cnt;
	}
	public void setParallel_cnt(int parallel_cnt) {
		this.parallel_cnt = parallel_cnt;
	}
	public String getBatch_grp_sn() {
		return batch_grp_sn;
	}
	public void setBatch_grp_sn(String batch_grp_sn) {
		this.batch_grp_sn = batch_grp_sn;
	}
	public int getBatch_exe_sort_ord() {
		return batch_exe_sort_ord;
	}
	public void setBatch_exe_sort_ord(int batch_exe_sort_ord) {
		this.batch_exe_sort_ord = batch_exe_sort_ord;
	}
	public String getBatch_mov_cd() {
		return batch_mov_cd;
	}
	public void setBatch_mov_cd(String batch_mov_cd) {
		this.batch_mov_cd = batch_mov_cd;
	}
	public String getParam_gen_yn() {
		return param_gen_yn;
	}
	public void setParam_gen_yn(String param_gen_yn) {
		this.param_gen_yn = param_gen_yn;
	}
	public String getReg_id() {
		return reg_id;
	}
	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}
	public Timestamp getReg_date() {
		return reg_date;
	}
	public void setReg_date(Timestamp reg_date) {
		this.reg_date = reg_date;
	}
	public String getMod_id() {
		return mod_id;
	}
	public void setMod_id(String mod_id) {
		this.mod_id = mod_id;
	}
	public Timestamp getMod_date() {
		return mod_date;
	}
	public void setMod_date(Timestamp mod_date) {
		this.mod_date = mod_date;
	}
	
}
