/*
 * Groups the items of one layout with that layout's type, total length and gubun; items are read
 * back in order through getList.
 */
package kr.co.ta9.pandora3batch.app.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 레이아웃 항목 목록 (JUST BATCH)
 */
public class ItemsVO {
	private String type;
	private int length;
	private String gubun;
	/**
	 * The list is created with the object, so getList never returns null and callers can add items
	 * to it straight away.
	 */
	private List<ItemVO> list = new ArrayList<>();

	public List<ItemVO> getList() {
		return list;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setGubun(String gubun) {
		this.gubun = gubun;
	}
}
