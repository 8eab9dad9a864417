/*
 * Carries one batch job's settings: identity, server, command name and path, schedule parts,
 * owners, flags and audit fields. It also has fields used when jobs run in sequence within a
 * group, including the job and command to follow on success or failure. Nearly every member is a
 * plain getter or setter. The exception is getExe_cmdw_exepression, which ignores its stored field
 * and rebuilds a schedule expression from the five cycle values each time it is read.
 * BatchScheduleDao returns these from getBatchJobList and getBatchJob.
 */
package kr.co.ta9.pandora3batch.dto;

import java.sql.Timestamp;

import kr.co.ta9.pandora3batch.common.bean.BaseBean;
import kr.co.ta9.pandora3batch.common.util.TextUtil;

/**
 * [  배치작업정보]
 */

public class BatchJob extends BaseBean {
	/**
	 * A String key, while BatchScheduleDao.getBatchJob looks jobs up by long, so it must be parsed
	 * before that call.
	 */
	private String  batch_sn;						//배치 일련번호 
	private String  batch_nm;						//배치명 
	private String  server_id;						//서버 아이디 
	private String  job_type_cd;					//작업유형 코드 
	private String  batch_exe_type_cd;				//배치실행유형 코드 
	/**
	 * The five cycle values below are kept as text and combined only by getExe_cmdw_exepression,
	 * which uses them in the order minute, hour, day, month, weekday.
	 */
	private String  exe_cycl_min_val;				//실행주기분 값 
	private String  exe_cycl_hh_val;				//실행주기시 값 
	private String  exe_cycl_dd_val;				//실행주기일 값 
	private String  exe_cycl_mm_val;				//실행주기월 값 
	private String  exe_cycl_wday_val;				//실행주기요일 값 
	/**
	 * Command name and path are stored separately, and no method here joins them.
	 */
	private String  exe_cmdw_nm;					//실행명령어 명 
	private String  exe_cmdw_path_nm;				//실행명령어 경로 명 
	private String  main_aemp_id;					//주담당자 아이디 
	private String  addn_aemp_id;					//부담당자 아이디 
	/**
	 * Flag fields such as this one and use_yn are held as strings, not booleans, so callers
	 * compare text.
	 */
	private String  dup_exe_yn;						//중복실행 여부 
	private String  use_yn;							//사용여부 
	private String  ref_1_val;						//참조1 값 
	private String  ref_2_val;						//참조2 값 
	private String  ref_3_val;						//참조3 값 
	private Timestamp   reg_date;					//등록일시 
	private String  reg_id;							//등록자 아이디 
	private Timestamp   mod_date;					//수정일시 
	private String  mod_id;							//수정자 아이디 

    /**
     * Derived rather than stored: any value set here is replaced on the next get.
     */
    private String exe_cmdw_exepression;			//실행명령어 표현
    private String batch_grp_sn;        			//배치 그룹번호 : 순차로직실행을 위한
    /**
     * An int, so it reads 0 when never set rather than null.
     */
    private int batch_exe_sort_ord;       			//배치 실행순서 : 순차로직실행을 위한
    private String batch_mov_cd;        			//배치 진행 분기코드 : 순차로직실행을 위한
    private String param_gen_yn;					//파라미터생성 여부 : 순차로직실행을 위한
    
    /**
     * Also an int that reads 0 when unset.
     */
    private int parallel_cnt;						//병렬수행가능 배치 개수 : 순차로직실행을 위한
    /**
     * These next-batch keys pair with the command names below, one pair for success and one for
     * failure.
     */
    private String next_success_batch_sn;			//수행성공시 다음 배치 : 순차로직실행을 위한
    private String next_fail_batch_sn;				//수행실패시 다음 배치 : 순차로직실행을 위한

    /**
     * These names are stored as given. No getter here looks them up from the next-batch keys.
     */
    private String next_success_exe_cmdw_nm;		//수행성공시 다음 배치내용 : 순차로직실행을 위한
    private String next_fail_exe_cmdw_nm;			//수행실패시 다음 배치내용 : 순차로직실행을 위한

    //Getter
    /**
     * 실행명령어 표현
     * @return
     */
    public String getExe_cmdw_exepression() {    	
    	// Prefixes a fixed 0 seconds field and joins the five cycle values with single spaces,
    	// each passed through TextUtil.nullToBlank, giving six fields in seconds-first cron order.
    	// For example, minute 30, hour 2, day *, month * and weekday ? yield "0 30 2 * * ?".
    	exe_cmdw_exepression = "0 "+TextUtil.nullToBlank(exe_cycl_min_val)+" "+TextUtil.nullToBlank(exe_cycl_hh_val)+" "+TextUtil.nullToBlank(exe_cycl_dd_val)+" "+TextUtil.nullToBlank(exe_cycl_mm_val)+" "+TextUtil.nullToBlank(exe_cycl_wday_val);
        // The field is overwritten on every call, so it always reflects the current cycle values.
        return exe_cmdw_exepression;
    }
    
    /**
     * A value set here lasts only until the getter runs again.
     */
    public void setExe_cmdw_exepression(String exe_cmdw_exepression) {
       this.exe_cmdw_exepression = exe_cmdw_exepression;
    }
    
    /**
     * 수행성공시 실행내용 표현
     * @return
     */
	public String getNext_success_exe_cmdw_nm() {
		// Returned as set. Unlike the expression getter, nothing here derives the value from other
		// fields.
		return next_success_exe_cmdw_nm;
	}
	
	public void setNext_success_exe_cmdw_nm(String next_success_exe_cmdw_nm) {
		this.next_success_exe_cmdw_nm = next_success_exe_cmdw_nm;
	}
	
    /**
     * 수행실패시 실행내용 표현
     * @return
     */
	public String getNext_fail_exe_cmdw_nm() {
		return next_fail_exe_cmdw_nm;
	}
	
	public void setNext_fail_exe_cmdw_nm(String next_fail_exe_cmdw_nm) {
		this.next_fail_exe_cmdw_nm = next_fail_exe_cmdw_nm;
	}
	
	public String getDup_exe_yn() {
		return dup_exe_yn;
	}
	public void setDup_exe_yn(String dup_exe_yn) {
		this.dup_exe_yn = dup_exe_yn;
	}
	public String getBatch_grp_sn() {
		return batch_grp_sn;
	}
	public void setBatch_grp_sn(String batch_grp_sn) {
		this.batch_grp_sn = batch_grp_sn;
	}
	/**
	 * Returns the stored key unchanged, or null when it was never set.
	 */
	public String getNext_success_batch_sn() {
		return next_success_batch_sn;
	}
	public void setNext_success_batch_sn(String next_success_batch_sn) {
		this.next_success_batch_sn = next_success_batch_sn;
	}
	public String getNext_fail_batch_sn() {
		return next_fail_batch_sn;
	}
	public void setNext_fail_batch_sn(String next_fail_batch_sn) {
		this.next_fail_batch_sn = next_fail_batch_sn;
	}
	/**
	 * Returns 0 when never set.
	 */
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
	public String getServer_id() {
		return server_id;
	}
	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

    public String getBatch_sn() {
        return batch_sn;
    }

    public void setBatch_sn(String batch_sn) {
        this.batch_sn = batch_sn;
    }

    public String getBatch_nm() {
        return batch_nm;
    }

    public void setBatch_nm(String batch_nm) {
        this.batch_nm = batch_nm;
    }

    public String getJob_type_cd() {
        return job_type_cd;
    }

    public void setJob_type_cd(String job_type_cd) {
        this.job_type_cd = job_type_cd;
    }

    public String getBatch_exe_type_cd() {
        return batch_exe_type_cd;
    }

    public void setBatch_exe_type_cd(String batch_exe_type_cd) {
        this.batch_exe_type_cd = batch_exe_type_cd;
    }

    /**
     * Each cycle getter returns the raw stored text. The combined form comes only from
     * getExe_cmdw_exepression.
     */
    public String getExe_cycl_min_val() {
        return exe_cycl_min_val;
    }

    public void setExe_cycl_min_val(String exe_cycl_min_val) {
        this.exe_cycl_min_val = exe_cycl_min_val;
    }

    public String getExe_cycl_hh_val() {
        return exe_cycl_hh_val;
    }

    public void setExe_cycl_hh_val(String exe_cycl_hh_val) {
        this.exe_cycl_hh_val = exe_cycl_hh_val;
    }

    public String getExe_cycl_dd_val() {
        return exe_cycl_dd_val;
    }

    public void setExe_cycl_dd_val(String exe_cycl_dd_val) {
        this.exe_cycl_dd_val = exe_cycl_dd_val;
    }

    public String getExe_cycl_mm_val() {
        return exe_cycl_mm_val;
    }

    public void setExe_cycl_mm_val(String exe_cycl_mm_val) {
        this.exe_cycl_mm_val = exe_cycl_mm_val;
    }

    public String getExe_cycl_wday_val() {
        return exe_cycl_wday_val;
    }

    public void setExe_cycl_wday_val(String exe_cycl_wday_val) {
        this.exe_cycl_wday_val = exe_cycl_wday_val;
    }

    public String getExe_cmdw_nm() {
        return exe_cmdw_nm;
    }

    public void setExe_cmdw_nm(String exe_cmdw_nm) {
        this.exe_cmdw_nm = exe_cmdw_nm;
    }

    public String getExe_cmdw_path_nm() {
        return exe_cmdw_path_nm;
    }

    public void setExe_cmdw_path_nm(String exe_cmdw_path_nm) {
        this.exe_cmdw_path_nm = exe_cmdw_path_nm;
    }

    public String getMain_aemp_id() {
        return main_aemp_id;
    }

    public void setMain_aemp_id(String main_aemp_id) {
        this.main_aemp_id = main_aemp_id;
    }

    public String getAddn_aemp_id() {
        return addn_aemp_id;
    }

    public void setAddn_aemp_id(String addn_aemp_id) {
        this.addn_aemp_id = addn_aemp_id;
    }

    public String getUse_yn() {
        return use_yn;
    }

    public void setUse_yn(String use_yn) {
        this.use_yn = use_yn;
    }

    public String getRef_1_val() {
        return ref_1_val;
    }

    public void setRef_1_val(String ref_1_val) {
        this.ref_1_val = ref_1_val;    
    }

    public String getRef_2_val() {
        return ref_2_val;
    }

    public void setRef_2_val(String ref_2_val) {
        this.ref_2_val = ref_2_val;
    }

    public String getRef_3_val() {
        return ref_3_val;
    }

    public void setRef_3_val(String ref_3_val) {
        this.ref_3_val = ref_3_val;
    }

    public Timestamp getReg_date() {
        return reg_date;
    }

    public void setReg_date(Timestamp reg_date) {
        this.reg_date = reg_date;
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

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getParallel_cnt() {
        return parallel_cnt;
    }

    public void setParallel_cnt(int parallel_cnt) {
        this.parallel_cnt = parallel_cnt;
    }
}
