/*
 * Holds the batch execution-type code group and its independent and subordinate code values.
 */
package kr.co.ta9.pandora3batch;

public class Const {

	// 종속여부코드
	public static final String BATCH_EXE_TYPE_CD = "BAT100";
	public static final String BATCH_EXE_TYPE_CD_INDEPENDENT = "10";
	public static final String BATCH_EXE_TYPE_CD_SUBORDINATIVE = "20";

}
