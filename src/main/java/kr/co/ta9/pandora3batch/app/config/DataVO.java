/*
 * Splits one fixed-width record into a map keyed by upper-cased column name, following the ItemsVO
 * layout in list order. Each value is trimmed and passed through StringUtil.K2E, and items flagged
 * Y with AES type also get a DEC_ entry.
 */
package kr.co.ta9.pandora3batch.app.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.ta9.pandora3batch.app.crypto.aes.AESManager;
import kr.co.ta9.pandora3batch.app.util.ByteUtil;
import kr.co.ta9.pandora3batch.app.util.StringUtil;

/**
 * JUST BATCH
 */
public class DataVO {

	public Map<String, String>		dataMap = new HashMap<>();

	//========================= methods =========================

	public void parseData(String dataStr, ItemsVO itemsVO) {

		byte[] dataBytes = dataStr.getBytes();

		List<ItemVO> items = itemsVO.getList();
		for (int i=0; i<items.size(); i++) {
			ItemVO itemVO = items.get(i);
			String column = itemVO.column;
			String data = ByteUtil.cutByteToString(dataBytes, itemVO.offset, itemVO.length);
			data = data.trim();
			dataMap.put(column.toUpperCase(), StringUtil.K2E(data));
			if (itemVO.encrypt.equalsIgnoreCase("Y")) {
				if (itemVO.encryptType == EncryptType.SEED) {
					//TODO SEED
				} else if (itemVO.encryptType == EncryptType.AES) {
					// For example, for column ssn flagged Y with AES, the trimmed value is stored
					// as SSN and its decrypted text as DEC_SSN. A blank field copies the blank
					// text to DEC_SSN without calling decryptSSCNew.
					if (data.length() > 0) {
						String decStr = AESManager.decryptSSCNew(data);
						dataMap.put("DEC_" + column.toUpperCase(), StringUtil.K2E(decStr));
					} else {
						dataMap.put("DEC_" + column.toUpperCase(), StringUtil.K2E(data));
					}
				}
			}
		}
	}
}
