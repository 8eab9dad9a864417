/*
 * Base class for batch programs. A subclass is built from command-line arguments: batch serial
 * number, job key, mode, thread order, an optional parameter and extra user arguments. It then
 * calls execute, which loads the job definition through a BatchScheduleMgr bean, runs the
 * subclass's executeBatchJob and records the outcome. The BatchLog built in the constructor is the
 * shared state: counts set by the subclass, start and end stamps and an S or F result code all
 * land in it before finishJob stores it. After the log is stored, a flag file named from job key,
 * command name, serial number and result is created in the work directory. Thread order 0 uses
 * .parameter files and any other order uses per-thread .thread files, and on success the file can
 * carry parameters for a following job.
 */
package kr.co.ta9.pandora3batch.app;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import kr.co.ta9.pandora3batch.common.conf.Config;
import kr.co.ta9.pandora3batch.common.exception.AppException;
import kr.co.ta9.pandora3batch.common.util.DateUtil;
import kr.co.ta9.pandora3batch.common.util.TextUtil;
import kr.co.ta9.pandora3batch.dto.BatchJob;
import kr.co.ta9.pandora3batch.dto.BatchLog;
import kr.co.ta9.pandora3batch.manager.BatchScheduleMgr;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public abstract class AbstractBatch {

    /** WORK_DIRECTORY. */
    private static final String WORK_DIRECTORY = Config.get("batch.work.path");

    /** APPLICATION_CONTEXT. */
    private static final ApplicationContext APPLICATION_CONTEXT = new ClassPathXmlApplicationContext(
            Config.getArrayBatch("spring.config.locations")
    );

    /* logging. */
    protected static final Log log = LogFactory.getLog(AbstractBatch.class);

    /**
     * Set only by initializeJob, so it is null until execute runs; finishJob and createResultFile
     * rely on that order.
     */
    private BatchScheduleMgr batchScheduleMgr;

    /**
     * Job definition fetched by serial number; supplies the command name used in flag file names
     * and the param_gen_yn flag checked before writing parameters.
     */
    private BatchJob          batchJob;

    private BatchLog          batchLog;

    /**
     * Lines for the next job; written to the flag file only on success when the job's param_gen_yn
     * is Y and the list is non-empty.
     */
    private List<String>      nextJobParameterList;

    protected String          batchMode;         // P : parallel, S : sequential

    /**
     * "0" selects the single-process .parameter flag files; any other value, including null,
     * selects the per-thread .thread files.
     */
    protected String          threadOrder;       // thread order

    protected String          parameter;         // parameter

    protected String          batchUsr;

    protected String          jobKey;

    private boolean           enableOverlapExecute      = false;  // 중복실행 여부

    private File              executionCheckFile;

    private String[]          arguments;

    /**
     * Arguments from index 5 onward; stays null, not an empty array, when there are none.
     */
    public String[]           usrArgs;

    /** Default Constructor. */
    public AbstractBatch() {
        // Rejects construction without a serial number, so every subclass must chain to one of the
        // argument constructors.
        final String errorMessage = "Cannot use Default Constructor";
        log.error(errorMessage);
        throw new IllegalStateException(errorMessage);
    }

    public AbstractBatch(String[] args) {
        // args[0] is the serial number; setArguments then reads indexes 1 to 3 unconditionally, so
        // fewer than four arguments throw ArrayIndexOutOfBoundsException.
        this(args[0]);
        setArguments(args);
    }

    /**
     * Extra Constructor.
     *
     * @param batchSn
     *            Batch Serial Number
     */
    public AbstractBatch(String batchSn) {
        // Runs as user SYSTEM; jobKey, batchMode and threadOrder stay null unless setArguments is
        // called afterwards, and a null threadOrder sends createResultFile into the .thread
        // branch.
        this(batchSn, "SYSTEM");
    }

    /**
     * Extra Constructor.
     * 
     * @param batchSn
     * @param userName
     */
    public AbstractBatch(String batchSn, String userName) {
        if (batchSn == null || batchSn.trim().isEmpty()) {
            log.error("Usage : java -classpath ...... [BatchClass] [batchSn] [jobKey] [P(parallel) | S(sequential)] [thread order] {parameter}");
            throw new IllegalStateException("invalid batchSn");
        }

        // A null or blank user name falls back to SYSTEM, which is recorded as both the
        // registering and the modifying user of the log.
        userName = (userName == null || userName.trim().isEmpty()) ? "SYSTEM" : userName;
        this.batchUsr = userName;
        // Throws NumberFormatException for non-numeric text such as "12a"; the value is not
        // trimmed, so " 12" fails as well.
        int nbatchSn = Integer.parseInt(batchSn);

        this.batchLog = new BatchLog();
        this.batchLog.setBatch_sn(nbatchSn);
        this.batchLog.setReg_id(userName);
        this.batchLog.setMod_id(userName);
    }

    /**
     * 사용자 정의 인자 설정
     * 
     * @param arguments
     */
    public void setArguments(String[] arguments) {
        List<String> usrArgsList = new ArrayList<>();
        // Cleared first so that a second call without extra arguments leaves usrArgs null rather
        // than the previous array.
        usrArgs = null;
        this.arguments = arguments;
        this.jobKey = arguments[1];
        this.batchMode = arguments[2];
        this.threadOrder = arguments[3];

        // Example: [12, J1, S, 0, p] sets parameter to p and leaves usrArgs null; [12, J1, S, 0,
        // p, a, b] also sets usrArgs to {a, b}. With fewer than five arguments, parameter keeps
        // any earlier value.
        if (arguments.length >= 5)
            this.parameter = arguments[4];

        // 추가적인 사용자 인자 set
        if (arguments.length >= 6) {
            for (int k = 5; k < arguments.length; k++) {
                usrArgsList.add(arguments[k]);
            }
        }

        if (usrArgsList.size() > 0) {
            usrArgs = usrArgsList.toArray(new String[0]);
        }

        log.debug(
                new StringBuilder("JOB KEY : [").append(this.jobKey).append("], ")
                .append("BATCH MODE : [").append(this.batchMode).append("], ")
                .append("THREAD ORDER : [").append(this.threadOrder).append("], ")
                .append("PARAMETER : [").append(this.parameter == null ? "" : this.parameter).append("]")
                .toString()
        );
    }

    public String[] getArguments() {
        return arguments;
    }

    /**
     * Job 관련 초기화
     *
     * @throws Exception
     *             예외
     */
    private void initializeJob() throws Exception {
        // The bean is looked up at run time through getBean, and the job row is then fetched using
        // the serial number parsed in the constructor.
        this.batchScheduleMgr = getBean(BatchScheduleMgr.class);
        this.batchJob = this.batchScheduleMgr.getBatchJob(this.batchLog.getBatch_sn());
        // The start stamp is set before the null check. A missing job throws out of execute before
        // the try block is entered, so no log row or flag file is written for it.
        this.batchLog.setBatch_start_date(DateUtil.stamp());

        if (this.batchJob == null) {
            throw new AppException(
                    new StringBuilder("Check the batchSn [")
                    .append(this.batchLog.getBatch_sn())
                    .append(" is not found!]")
                    .toString()
            );
        }
    }

    /**
     * Job 실행
     *
     * @throws Exception
     *             예외
     */
    protected final boolean execute() throws Exception {
        // Job 관련 초기화
        initializeJob();
        // Any Throwable from the subclass, Errors included, becomes result F with its text stored,
        // and execute returns false instead of rethrowing.
        boolean retValue = false;

        try {
            // 배치실행
            executeBatchJob();
            this.batchLog.setBatch_rslt_cd("S");
            retValue = true;
        } catch (Throwable e) {
            log.error("Batch Execution Error : ", e);
            this.batchLog.setBatch_rslt_cd("F");
            setErrorMessage(e);
            retValue = false;
            // This early return still runs the finally block, so finishJob records failures as
            // well as successes.
            return retValue;
        } finally {
            // finishJob swallows its own exceptions, so a failure to store the log or create the
            // flag file does not change the returned value.
            finishJob();
        }

        return retValue;
    }

    /**
     * 동일잡 중복 실행 체크
     *
     * @throws Exception
     *             예외
     */
    private void checkOverlapExecution() throws Exception {

    }

    /**
     * 중복 실행체크용 파일생성
     *
     * @throws Exception
     *             예외
     */
    private void createExecutionCheckFile() throws Exception {

    }

    /**
     * 에러메세지 등록
     *
     * @param exception
     *            예외
     */
    private void setErrorMessage(Throwable exception) {
        // Length is counted in bytes of the platform default charset, so text with multi-byte
        // characters reaches the 4000 limit with fewer characters.
        int textLength = exception.toString().getBytes().length;

        if (textLength > 4000) {
            String msg = exception.toString();

            if (textLength > 8000) {
                textLength = 8000;
            }

            // Text over 4000 bytes is passed to TextUtil.substring with a limit of 4000 before
            // being stored; shorter text is stored as is.
            this.batchLog.setBatch_log_1_cont(TextUtil.substring(msg, 4000L));
        } else {
            this.batchLog.setBatch_log_1_cont(exception.toString());
        }
    }

    /**
     * Batch 처리 종료
     *
     * @throws Exception
     *             예외
     */
    private void finishJob() throws Exception {
        try {
            // The end stamp is set before the insert so the stored row carries both times;
            // createResultFile runs only if the insert did not throw.
            this.batchLog.setBatch_end_date(DateUtil.stamp());
            this.batchScheduleMgr.insertBatchLog(batchLog);
            createResultFile();
        } catch (Exception e) {
            e.printStackTrace(); 
        }
    }

    /*
     * 스레드 체크파일 생성
     */
    public void createTheradFile() throws Exception {
    }

    /*
     * 작업 결과 값에 따라 결과 체크파일 생성
     * 
     * @throws Exception
     */
    private void createResultFile() throws Exception {
        // 단일프로세스일 경우
        if ("0".equals(this.threadOrder)) {
            // 이전 성공플래그 파일 삭제
            File batchResultSFile = new File(WORK_DIRECTORY, new StringBuilder(String.valueOf(this.jobKey)).append("_")
                    .append(this.batchJob.getExe_cmdw_nm()).append("_").append(this.batchLog.getBatch_sn())
                    .append("_S.parameter").toString());

            if (batchResultSFile.exists()) {
                batchResultSFile.delete();
            }

            // 이전 에러플래그 파일 삭제
            File batchResultFFile = new File(WORK_DIRECTORY, new StringBuilder(String.valueOf(this.jobKey)).append("_")
                    .append(this.batchJob.getExe_cmdw_nm()).append("_").append(this.batchLog.getBatch_sn())
                    .append("_F.parameter").toString());

            if (batchResultFFile.exists()) {
                batchResultFFile.delete();
            }

            // Name is jobKey_command_serial_result.parameter, for example J7_CMD_5_S.parameter;
            // both older flag files were removed above, so this one reflects the current result
            // code.
            File batchResultFile = new File(WORK_DIRECTORY, new StringBuilder(String.valueOf(this.jobKey)).append("_")
                    .append(this.batchJob.getExe_cmdw_nm()).append("_").append(this.batchLog.getBatch_sn())
                    .append("_").append(this.batchLog.getBatch_rslt_cd()).append(".parameter").toString());

            // Creates an empty file that writeParameter may fill below; createNewFile does nothing
            // if the file already exists.
            batchResultFile.createNewFile();

            // 성공할 경우 생성 파라미터가 있는 경우 파라터 입력
            if ("S".equals(this.batchLog.getBatch_rslt_cd())  && "Y".equals(this.batchJob.getParam_gen_yn()) && 
                this.nextJobParameterList != null && this.nextJobParameterList.size() > 0) {
                log.debug(new StringBuilder("parameter write : ").append(nextJobParameterList).toString());

                // The parameter lines replace any content of the flag file, one parameter per
                // line.
                writeParameter(batchResultFile, this.nextJobParameterList);
            }
        } else {
            // 이전 thread results 정보는 삭제
            File batchThreadFile = new File(WORK_DIRECTORY,
                    new StringBuilder(String.valueOf(this.jobKey))
                            .append("_").append(this.batchJob.getExe_cmdw_nm())
                            .append("_").append(this.batchLog.getBatch_sn())
                            .append("_").append(this.threadOrder)
                            .append("_").append(this.batchLog.getBatch_rslt_cd())
                            .append(".thread").toString()
            );

            // Each thread order has its own file, e.g. J1_X_12_2_S.thread. The file of either
            // result code from an earlier run of this thread is removed.
            if (batchThreadFile.exists()) {
                batchThreadFile.delete();
            }
            // Derives the opposite-result name by swapping the suffix, e.g. for result F the name
            // A_B_3_1_F.thread becomes A_B_3_1_S.thread; File.delete just returns false if that
            // file is absent.
            new File(WORK_DIRECTORY, batchThreadFile.getName().replaceFirst("_[SF]\\.thread$", "S".equals(this.batchLog.getBatch_rslt_cd()) ? "_F.thread" : "_S.thread")).delete();

            // Only this thread order's file is touched, so flag files of other thread orders from
            // the same job stay in place.
            batchThreadFile.createNewFile();

            // 성공할 경우 생성파라미터가 있는 경우 파라미터 입력
            if ("S".equals(this.batchLog.getBatch_rslt_cd()) && "Y".equals(this.batchJob.getParam_gen_yn())
                    && nextJobParameterList != null && nextJobParameterList.size() > 0) {
                log.debug(new StringBuilder("parameter write : ").append(nextJobParameterList).toString());

                writeParameter(batchThreadFile, nextJobParameterList);
            }
        }
    }

    /**
     * 대기중인 작업을 위한 Parameter 입력
     * 
     * @param file
     *            파라미터 파일
     * @param list
     *            생성하고자 하는 Parameter
     */
    public void writeParameter(File file, List<String> list) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        try {
            // FileWriter truncates any existing content and writes in the platform default
            // charset.
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);

            for (String parameter : list) {
                bufferedWriter.write(parameter);
                bufferedWriter.newLine();
            }

            bufferedWriter.flush();

        } catch (Exception e) {
            // Write errors are printed and not rethrown, so the caller gets no signal and a partly
            // written file can remain.
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception ignored) {
                }
            }

            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void setSelectCount(long selectCount) {
        log.info(new StringBuilder("select count : ").append(selectCount).toString());
        // Each call overwrites the stored count rather than adding to it, so a subclass must pass
        // running totals; the same holds for the update, delete and insert setters.
        this.batchLog.setSelect_cnt(selectCount);
    }

    public void setUpdateCount(int updateCount) {
        log.info(new StringBuilder("update count : ").append(updateCount).toString());
        this.batchLog.setUpdate_cnt(updateCount);
    }

    public void setDeleteCount(int deleteCount) {
        log.info(new StringBuilder("delete count : ").append(deleteCount).toString());
        this.batchLog.setDelete_cnt(deleteCount);
    }

    public void setInsertCount(int insertCount) {
        log.info(new StringBuilder("insert count : ").append(insertCount).toString());
        this.batchLog.setInsert_cnt(insertCount);
    }

    public void setNextJobParameterList(List<String> nextJobParameterList) {
        log.info(new StringBuilder("NEXT PARAMETER SIZE : ")
                .append(nextJobParameterList != null ? nextJobParameterList.size() : 0).toString());

        // The reference is kept as given and read only when finishJob creates the flag file, so
        // entries added to the list before execute ends are still written.
        this.nextJobParameterList = nextJobParameterList;
    }

    /**
     * Static, so it can be used without an instance; every lookup goes to the single shared
     * context.
     */
    public static <T> T getBean(Class<T> clazz) {
        return APPLICATION_CONTEXT.getBean(clazz);
    }

    /**
     * 실제 배치 처리
     *
     * @throws Exception
     *             예외
     */
    protected abstract void executeBatchJob() throws Exception;

}
