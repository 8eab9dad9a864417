/*
 * Plain HashMap with a fixed serialVersionUID, used to carry MyBatis query results and parameters.
 */
package kr.co.ta9.pandora3batch.common.dto;

import java.util.HashMap;

/**
 * MyBatis 조회 결과 및 파라미터용 Map
 */
public class DataMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
