/*
 * Test batch on AbstractBatchNew that records its run like OkTestBatch does, and then fails.
 */
package kr.co.ta9.pandora3batch.app;

/**
 * Test batch program whose body throws.
 */
public class FailTestBatch extends AbstractBatchNew {

	public FailTestBatch(String[] args) {
		super(args);
	}

	@Override
	protected void executeBatchJob() throws Exception {
		// Records the run before throwing, so the run is recorded even though the job fails;
		// argument 0 is the batch_sn.
		OkTestBatch.record(getArguments()[0], batchMode, parameter);
		throw new IllegalStateException("test failure");
	}

	public static void main(String[] args) throws Exception {
		new FailTestBatch(args).execute();
	}
}
