/*
 * Shared string keys: the XML element names the config parsers match, which also serve as
 * configMap keys; the item-group types head, body, tail and item; a parameter key; and an int
 * constant.
 */
package kr.co.ta9.pandora3batch.app.config;

/**
 * JUST BATCH
 */
public class BatchConst {

	public static String		CONFIG_TITLE				= "title";

	public static String 		CONFIG_READ_FILE			= "read_file";

	public static String		CONFIG_ENCRYPT_TYPE			= "encrypt_type";

	public static String		CONFIG_WRITE_SAMFILE		= "write_samfile";

	public static String		CONIFG_SQL					= "sql";

	public static String		ITEMS_TYPE_HEAD				= "head";

	public static String		ITEMS_TYPE_BODY				= "body";

	public static String		ITEMS_TYPE_TAIL				= "tail";

	public static String		ITEMS_TYPE_ITEM				= "item";

	public static String		PARAM_CONFIG_KEY			= "config";
	
	public static int			EXECUTE_BATCH				= 10000;
}
