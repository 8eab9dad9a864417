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

/**
 * 배치 Abstract Class
 */
public abstract class AbstractBatchNew {
	// Singleton Instance BEANS 4 All Batches
	private static final String WORK_DIRECTORY = Config.get("batch.work.path");
	/**
	 * Shared by every instance. Each constructor that takes an argument array replaces it, and
	 * getBean reads it, so beans are available only after one of those constructors has run.
	 */
	private static ApplicationContext APPLICATION_CONTEXT = null;

	/**
	 * Created once per class load and shared by all batch instances and subclasses.
	 */
	protected final static Log log = LogFactory.getLog(AbstractBatch.class);

	// BATCHJOB MANAGER
	private BatchScheduleMgr batchScheduleMgr;

	// BATCH JOB INFOMATION
	private BatchJob batchJob;
	private BatchLog batchLog;

	// NEXT JOB PARAMETER LIST
	private List<String> nextJobParameterList;

	private boolean enableOverlapExecute = false;
	private File executionCheckFile;

	private String[] arguments;

	// BATCH PROPERTIES
	protected String batchMode;
	protected String threadOrder;
	protected String parameter;
	protected String batchUsr;
	protected String jobKey;

	/** 사용자 인자 */
	public String[] usrArgs; 	// 배치 수행 시, parameter 외 사용자가 필요한 경우 넘길 수 있는 인자.

	/**
	 * INIT CONTEXT
	 *
	 * @param context
	 */
	private void initContext(String context) {
		// The argument is a Config key, not a file path. The locations listed under it are loaded
		// into a new context that replaces any earlier one.
		APPLICATION_CONTEXT = new ClassPathXmlApplicationContext(Config.getArrayBatch(context));
	}


	/**
	 * UNUSED
	 */
	public AbstractBatchNew() {
		// A batch cannot exist without a batchSn, so the no-argument form always throws.
		String errorMessage = "Cannot use Default Constructor";
		log.error(errorMessage);
		throw new IllegalStateException(errorMessage);
	}

	/**
	 * 배치를 수행함.
	 *
	 * @param arguments
	 */
	public AbstractBatchNew(String[] arguments) {
		// Element 0 is the batchSn and the user becomes "SYSTEM". An empty array throws
		// ArrayIndexOutOfBoundsException before anything is set.
		this(arguments[0]);
		this.setArguments(arguments);

		// The context is built only after the arguments are parsed, so a short or bad argument
		// list fails before any Spring beans load.
		this.initContext("spring.config.locations");
	}

	/**
	 * 배치를 수행함.
	 *
	 * @param arguments
	 * @param context
	 */
	public AbstractBatchNew(String[] arguments, String context) {
		// Same order as the one-argument form, but the caller chooses the Config key that lists
		// the context locations.
		this(arguments[0]);
		this.setArguments(arguments);

		this.initContext(context);
	}

	/**
	 * 배치 초기 고정 값 설정
	 *
	 * @param batchSn
	 */
	public AbstractBatchNew(String batchSn) {
		this(batchSn, "SYSTEM");
	}

	/**
	 * 배치 초기 고정 값 설정
	 *
	 * @param batchSn
	 * @param userName
	 */
	public AbstractBatchNew(String batchSn, String userName) {
		// A null or blank batchSn is rejected before parsing.
		if (batchSn == null || batchSn.trim().isEmpty()) {
			log.error("Usage : java -classpath ...... [BatchClass] [batchSn] [jobKey] [P(parallel) | S(sequential)] [thread order] {parameter}");
			throw new IllegalStateException("invalid batchSn");
		}

		if (userName == null || userName.trim().isEmpty()) {
			// A blank user name falls back to "SYSTEM", the same as the one-argument constructor.
			userName = "SYSTEM";
		}
		this.batchUsr = userName;

		int nbatchSn;

		// A non-numeric batchSn throws NumberFormatException. It is not trimmed, so " 12" fails
		// here even though it passed the blank check.
		nbatchSn = Integer.parseInt(batchSn);

		// The log record exists from construction on, so the count setters work before execute.
		// The start time is added later in initializeJob.
		this.batchLog = new BatchLog();
		batchLog.setBatch_sn(nbatchSn);
		batchLog.setReg_id(userName);
		batchLog.setMod_id(userName);
	}

	/**
	 * 배치 인자값 설정
	 *
	 * @param args
	 */
	public void setArguments(String[] args) {
		// 사용자 인자
		List<String> usrArgsList = new ArrayList<String>();
		// usrArgs stays null, not an empty array, when there are fewer than six arguments.
		this.usrArgs = null;

		// set arguments
		this.arguments = args;

		// CHECK THE ARGUMENTS
		// - ARG1 : JOB KEY, ARG2 : EXECUTION MODE (Sequential or Parallel)
		this.jobKey = args[1]; // GIVEN JOB KEY
		// Together with args[1] above, an array with fewer than four elements throws
		// ArrayIndexOutOfBoundsException here.
		this.batchMode = args[2]; // BATCH MODE
		this.threadOrder = args[3]; // THREAD ORDER (if batchMode is 'Thread')

		// The parameter is optional. When it is absent, the field keeps whatever it held before.
		if (args.length >= 5) {
			this.parameter = args[4];
		}

		// usrArgs 얻기
		if (args.length >= 6) {
			// Every argument from index 5 on goes to usrArgs in order. For example, 7 arguments
			// give usrArgs a length of 2.
			for (int k = 5; k < args.length; k++)
				usrArgsList.add(args[k]);
		}

		if (usrArgsList.size() > 0)
			this.usrArgs = usrArgsList.toArray(new String[0]);


		log.debug("JOB KEY : [" + this.jobKey + "], " + "BATCH MODE : [" + this.batchMode + "], "
				+ "THREAD ORDER : [" + this.threadOrder + "], " + "PARAMETER : [" + (this.parameter == null ? "" : this.parameter) + "]");

	}

	/**
	 * 인자값 반환
	 *
	 * @return
	 */
	public String[] getArguments() {
		return arguments;
	}

	/**
	 * JOB 을 초기화함
	 *
	 * @throws Exception
	 */
	private void initializeJob() throws Exception {
		// This needs the shared context, so a constructor that builds it must have run first.
		this.batchScheduleMgr = getBean(BatchScheduleMgr.class);

		this.batchJob = batchScheduleMgr.getBatchJob(batchLog.getBatch_sn()); // GET JOBINFO
		batchLog.setBatch_start_date(DateUtil.stamp()); // SET JOB STARTING TIME

		// An unknown batchSn throws outside execute's try block, so neither executeBatchJob nor
		// finishJob runs and no log row is written.
		if (this.batchJob == null) {
			throw new AppException("Check the batchSn [" + this.batchLog.getBatch_sn() + " is not found!]");
		}
	}

	/**
	 * JOB 을 수행함.
	 *
	 * @return
	 * @throws Exception
	 */
	protected final boolean execute() throws Exception {
		// INITIALIZE JOB
		initializeJob();

		boolean retValue = false;

		// Any Throwable, Errors included, becomes result "F" and a false return. It is not
		// rethrown, and finishJob always writes the log row.
		try {
			// EXECUTE JOB
			this.executeBatchJob();

			// SET THE STATE OF BATCH JOB
			batchLog.setBatch_rslt_cd("S");
			retValue = true;
		} catch (Throwable e) {
			// LOGGING
			log.error("Batch Execution Error : ", e);

			// SET THE STATE OF BATCH JOB
			batchLog.setBatch_rslt_cd("F");
			// SET THE ERROR MESSAGE FOR SERIAL BATCH
			setErrorMessage(e);
			retValue = false;
		} finally {
			// FINISH JOB
			finishJob();
		}

		return retValue;
	}

	/**
	 * 중복 실행 검사
	 *
	 * @throws Exception
	 */
	private void checkOverlapExecution() throws Exception {
	}

	/**
	 * 실행 확인 파일 생성
	 *
	 * @throws Exception
	 */
	private void createExecutionCheckFile() throws Exception {
	}

	/**
	 * error log 출력
	 *
	 * @param exception
	 */
	private void setErrorMessage(Throwable exception) {
		// Length is counted in bytes of the platform default charset, so multi-byte text passes
		// 4000 sooner than its character count does.
		int textLength = exception.toString().getBytes().length;
		if (textLength > 4000) {
			String msg = exception.toString();
			textLength = (textLength > 8000) ? 8000 : textLength;
			// Text over 4000 bytes is cut with TextUtil.substring at 4000 before it is stored.
			batchLog.setBatch_log_1_cont(TextUtil.substring(msg, 4000L));
		} else {
			batchLog.setBatch_log_1_cont(exception.toString());
		}
	}

	/**
	 * FINISH JOB
	 *
	 * @throws Exception
	 */
	private void finishJob() throws Exception {
		// Failures while storing the log are printed and swallowed, so they never change execute's
		// result or hide the job's own exception.
		try {
			// update batch end date
			batchLog.setBatch_end_date(DateUtil.stamp());

			// BATCH LOG INSERT
			batchScheduleMgr.insertBatchLog(batchLog);
			createResultFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * THREAD 결과 파일 생성
	 *
	 * @throws Exception
	 */
	public void createTheradFile() throws Exception {
	}

	/**
	 * 배치 결과 파일을 생성함.
	 * - thread order 가 "0" 이면 parameter 파일, 그 외에는 thread 파일을 생성함.
	 *
	 * @throws Exception
	 */
	private void createResultFile() throws Exception {
		// Thread order "0" produces a .parameter file. For example, job key J1, command CMD,
		// batchSn 12 and success give J1_CMD_12_S.parameter. Stale S and F files are removed
		// first.
		if ("0".equals(this.threadOrder)) {
			File batchResultSFile = new File(WORK_DIRECTORY,
					jobKey + "_" + batchJob.getExe_cmdw_nm() + "_" + batchLog.getBatch_sn() + "_S.parameter");
			if (batchResultSFile.exists()) {
				batchResultSFile.delete();
			}

			File batchResultFFile = new File(WORK_DIRECTORY,
					jobKey + "_" + batchJob.getExe_cmdw_nm() + "_" + batchLog.getBatch_sn() + "_F.parameter");
			if (batchResultFFile.exists()) {
				batchResultFFile.delete();
			}

			File batchResultFile = new File(WORK_DIRECTORY,
					jobKey + "_" + batchJob.getExe_cmdw_nm() + "_" + batchLog.getBatch_sn() + "_" + batchLog.getBatch_rslt_cd() + ".parameter");
			batchResultFile.createNewFile();

			// Parameters are written only on success, with param_gen_yn "Y" and a non-empty list.
			// Otherwise the file stays empty and its name alone carries the result.
			if ("S".equals(batchLog.getBatch_rslt_cd()) && "Y".equals(batchJob.getParam_gen_yn())
					&& this.nextJobParameterList != null && this.nextJobParameterList.size() > 0) {
				// writing for only the successfull batch
				log.debug("parameter write : " + nextJobParameterList);
				writeParameter(batchResultFile, this.nextJobParameterList);
			}
		} else {
			// THREAD FILE WRITE
			File batchThreadFile = new File(WORK_DIRECTORY,
					jobKey + "_" + batchJob.getExe_cmdw_nm() + "_" + batchLog.getBatch_sn() + "_" + this.threadOrder + "_" + batchLog.getBatch_rslt_cd() + ".thread");
			if (batchThreadFile.exists()) {
				batchThreadFile.delete();
			}
			// A file of the other result code from an earlier run of this thread goes too.
			new File(WORK_DIRECTORY, batchThreadFile.getName().replaceFirst("_[SF]\\.thread$", "S".equals(batchLog.getBatch_rslt_cd()) ? "_F.thread" : "_S.thread")).delete();

			batchThreadFile.createNewFile();

			if ("S".equals(batchLog.getBatch_rslt_cd()) && "Y".equals(batchJob.getParam_gen_yn())
					&& this.nextJobParameterList != null && this.nextJobParameterList.size() > 0) {
				// writing for only the successfull batch
				log.debug("parameter write : " + nextJobParameterList);
				writeParameter(batchThreadFile, this.nextJobParameterList);
			}
		}
	}


	/**
	 * 스레드 수행 시, 결과를 파일로 저장함.
	 *
	 * @param file
	 * @param parameterList
	 */
	public void writeParameter(File file, List<String> parameterList) {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			// The file is overwritten with one parameter per line. Write errors are printed and
			// swallowed, so the caller cannot tell that the write failed.
			fileWriter = new FileWriter(file);
			bufferedWriter = new BufferedWriter(fileWriter);
			for (String parameter : parameterList) {
				bufferedWriter.write(parameter);
				bufferedWriter.newLine();
			}
			bufferedWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e2) {
				}
			}

			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * SET SELECT COUNT
	 *
	 * @param selectCount
	 */
	public void setSelectCount(long selectCount) {
		// Each count setter replaces the stored value rather than adding to it.
		log.info("select count : " + selectCount);
		this.batchLog.setSelect_cnt(selectCount);
	}

	/**
	 * SET UPDATE COUNT
	 *
	 * @param updateCount
	 */
	public void setUpdateCount(int updateCount) {
		log.info("update count : " + updateCount);
		this.batchLog.setUpdate_cnt(updateCount);
	}

	/**
	 * SET DELETE COUNT
	 *
	 * @param deleteCount
	 */
	public void setDeleteCount(int deleteCount) {
		log.info("delete count : " + deleteCount);
		this.batchLog.setDelete_cnt(deleteCount);
	}

	/**
	 * SET INSERT COUNT
	 *
	 * @param insertCount
	 */
	public void setInsertCount(int insertCount) {
		log.info("insert count : " + insertCount);
		this.batchLog.setInsert_cnt(insertCount);
	}

	/**
	 * NEXT JOB EXECUTING OBJECTS LIST
	 *
	 * @param nextJobParameterList
	 */
	public void setNextJobParameterList(List<String> nextJobParameterList) {
		// A null list is logged as size 0 and stored as null, which createResultFile treats as
		// nothing to write.
		log.info("NEXT PARAMETER SIZE : " + (nextJobParameterList != null ? nextJobParameterList.size() : 0));
		this.nextJobParameterList = nextJobParameterList;
	}

	/**
	 * BATCHJOB IMPL
	 *
	 * @throws Exception
	 */
	protected abstract void executeBatchJob() throws Exception;

	/**
	 * BEAN 호출
	 *
	 * @param <T>
	 * @param requiredType
	 * @return
	 */
	public static <T> T getBean(Class<T> requiredType) {
		return APPLICATION_CONTEXT.getBean(requiredType);
	}
}
