-- Sample jobs: job 1 runs bin/sample-batch.sh every minute (type '10', cron "0 * * * * ?");
-- job 2 (type '20') runs only as job 1's successor on success (group 1, order 2, 'S').
-- exe_cmdw_path_nm 'bin/' is relative to the folder the daemon is started from.
INSERT INTO sys_batch_job (batch_sn, batch_nm, server_id, job_type_cd, batch_exe_type_cd,
        exe_cycl_min_val, exe_cycl_hh_val, exe_cycl_dd_val, exe_cycl_mm_val, exe_cycl_wday_val,
        exe_cmdw_nm, exe_cmdw_path_nm, use_yn, reg_id, mod_id)
VALUES (1, 'sample head job', NULL, 'SAMPLE', '10', '*', '*', '*', '*', '?', 'sample-batch.sh', 'bin/', 'Y', 'SYSTEM', 'SYSTEM'),
       (2, 'sample subordinate job', NULL, 'SAMPLE', '20', NULL, NULL, NULL, NULL, NULL, 'sample-batch.sh', 'bin/', 'Y', 'SYSTEM', 'SYSTEM')
ON CONFLICT (batch_sn) DO NOTHING;

INSERT INTO sys_batch_grp_job (batch_grp_sn, batch_sn, batch_exe_sort_ord, batch_mov_cd, param_gen_yn, parallel_cnt, reg_id, mod_id)
VALUES (1, 1, 1, 'S', 'N', 0, 'SYSTEM', 'SYSTEM'),
       (1, 2, 2, 'S', 'N', 0, 'SYSTEM', 'SYSTEM')
ON CONFLICT (batch_grp_sn, batch_sn) DO NOTHING;
