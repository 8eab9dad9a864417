/*
 * Minimal batch program built on AbstractBatch. Its job body logs the inherited batch mode and
 * parameter, then records a select count of 1; main builds it from the command-line arguments and
 * calls execute.
 */
package kr.co.ta9.pandora3batch.sample;

import kr.co.ta9.pandora3batch.app.AbstractBatch;

/**
 * 예제 배치 프로그램: 파라미터를 로그로 남기고 처리 건수를 기록한다.
 * bin/sample-batch.sh 가 실행한다.
 */
public class SampleBatch extends AbstractBatch {

	public SampleBatch(String[] args) {
		super(args);
	}

	@Override
	protected void executeBatchJob() throws Exception {
		// batchMode, parameter and log are inherited from AbstractBatch.
		log.info("sample batch : batch mode [" + batchMode + "], parameter [" + parameter + "]");
		// Sets a processed count so that the run reports one selected record.
		setSelectCount(1);
	}

	public static void main(String[] args) throws Exception {
		new SampleBatch(args).execute();
	}
}
