-- Tables of the batch scheduling daemon (PostgreSQL)

-- batch jobs
CREATE TABLE IF NOT EXISTS sys_batch_job (
    batch_sn           BIGINT        PRIMARY KEY,
    batch_nm           VARCHAR(200),
    server_id          VARCHAR(50),
    job_type_cd        VARCHAR(10),
    batch_exe_type_cd  VARCHAR(2)    NOT NULL,
    exe_cycl_min_val   VARCHAR(50),
    exe_cycl_hh_val    VARCHAR(50),
    exe_cycl_dd_val    VARCHAR(50),
    exe_cycl_mm_val    VARCHAR(50),
    exe_cycl_wday_val  VARCHAR(50),
    exe_cmdw_nm        VARCHAR(200)  NOT NULL,
    exe_cmdw_path_nm   VARCHAR(500)  NOT NULL,
    main_aemp_id       VARCHAR(50),
    addn_aemp_id       VARCHAR(50),
    dup_exe_yn         CHAR(1)       NOT NULL DEFAULT 'N',
    use_yn             CHAR(1)       NOT NULL DEFAULT 'Y',
    ref_1_val          VARCHAR(200),
    ref_2_val          VARCHAR(200),
    ref_3_val          VARCHAR(200),
    reg_date           TIMESTAMP     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    reg_id             VARCHAR(50),
    mod_date           TIMESTAMP     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    mod_id             VARCHAR(50)
);

-- chains: the jobs of a group run by sort order; a job at order n+1 follows the one at order n
-- on success (batch_mov_cd 'S') or on failure ('F')
CREATE TABLE IF NOT EXISTS sys_batch_grp_job (
    batch_grp_sn       BIGINT        NOT NULL,
    batch_sn           BIGINT        NOT NULL,
    batch_exe_sort_ord INTEGER       NOT NULL,
    batch_mov_cd       CHAR(1),
    param_gen_yn       CHAR(1)       NOT NULL DEFAULT 'N',
    parallel_cnt       INTEGER       NOT NULL DEFAULT 0,
    reg_id             VARCHAR(50),
    reg_date           TIMESTAMP     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    mod_id             VARCHAR(50),
    mod_date           TIMESTAMP     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (batch_grp_sn, batch_sn)
);

-- one row per run of a batch program
CREATE TABLE IF NOT EXISTS sys_batch_log (
    log_sn             BIGSERIAL     PRIMARY KEY,
    batch_sn           BIGINT        NOT NULL,
    batch_rslt_cd      CHAR(1),
    batch_log_1_cont   VARCHAR(4000),
    batch_log_2_cont   VARCHAR(4000),
    batch_start_date   TIMESTAMP,
    batch_end_date     TIMESTAMP,
    select_cnt         BIGINT        NOT NULL DEFAULT 0,
    update_cnt         BIGINT        NOT NULL DEFAULT 0,
    delete_cnt         BIGINT        NOT NULL DEFAULT 0,
    insert_cnt         BIGINT        NOT NULL DEFAULT 0,
    reg_dtime          TIMESTAMP     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    reg_id             VARCHAR(50),
    mod_date           TIMESTAMP     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    mod_id             VARCHAR(50)
);
