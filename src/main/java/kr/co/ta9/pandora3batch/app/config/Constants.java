/*
 * Shared string keys: the title, the receive, success and error directory settings, and the head,
 * body and tail item-group types.
 */
package kr.co.ta9.pandora3batch.app.config;

/**
 * JUST BATCH
 */
public class Constants {

	public static String		TITLE						= "title";

	public static String		XML_CONFIG_RECV_DIR			= "recv_dir";

	public static String		XML_CONFIG_SUCCESS_DIR		= "success_dir";

	public static String		XML_CONFIG_ERROR_DIR		= "error_dir";

	public static String		ITEMS_TYPE_HEAD				= "head";

	public static String		ITEMS_TYPE_BODY				= "body";

	public static String		ITEMS_TYPE_TAIL				= "tail";
}
