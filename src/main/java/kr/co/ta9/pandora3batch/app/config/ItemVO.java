/*
 * Holds one item of a fixed-width record layout: its column name, offset, length, flags and
 * padding, all as public fields.
 */
package kr.co.ta9.pandora3batch.app.config;

/**
 * 레이아웃 항목 하나 (JUST BATCH)
 */
public class ItemVO {
	public String column;
	public int offset;
	public int length;
	public String description;
	public String mandatory;
	public String encrypt = "N";
	public EncryptType encryptType;
	public String pad;
}
