/*
 * Test batch on AbstractBatch that appends a line for each run, reports an insert count of 2, and
 * hands on the parameters A and B to the next level.
 */
package kr.co.ta9.pandora3batch.app;

import java.io.FileWriter;
import java.util.Arrays;

/**
 * Test batch program: records its run in target/test-batch-runs.txt and hands on two parameters,
 * which are written when the job's param_gen_yn is 'Y'.
 */
public class OkTestBatch extends AbstractBatch {

	public OkTestBatch(String[] args) {
		super(args);
	}

	@Override
	protected void executeBatchJob() throws Exception {
		// Each line is batch_sn, mode and parameter joined by "|". A null parameter is written as
		// "null", as in "9231|S|null".
		record(getArguments()[0], batchMode, parameter);
		setInsertCount(2);
		setNextJobParameterList(Arrays.asList("A", "B"));
	}

	static void record(String batchSn, String mode, String parameter) throws Exception {
		// Opened in append mode, relative to the working directory, so lines from every process
		// accumulate in one file.
		try (FileWriter out = new FileWriter("target/test-batch-runs.txt", true)) {
			out.write(batchSn + "|" + mode + "|" + parameter + "\n");
		}
	}

	public static void main(String[] args) throws Exception {
		new OkTestBatch(args).execute();
	}
}
