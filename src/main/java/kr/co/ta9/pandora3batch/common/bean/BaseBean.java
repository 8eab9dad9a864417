/*
 * Gives DTOs a common Serializable parent class with a fixed serialVersionUID.
 */
package kr.co.ta9.pandora3batch.common.bean;

import java.io.Serializable;

/**
 * DTO 공통 상위 클래스
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
