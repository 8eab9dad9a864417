/*
 * Splits one fixed-width record into a map of trimmed field values, following the ItemsVO layout.
 * Items flagged Y with AES type also get a decrypted copy under a DEC_-prefixed key.
 */
package kr.co.ta9.pandora3batch.app.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.ta9.pandora3batch.app.crypto.aes.AESManager;
import kr.co.ta9.pandora3batch.app.util.ByteUtil;

/**
 * JUST BATCH
 */
public class AddrDataVO {

	public Map<String, String>		dataMap = new HashMap<>();

	//========================= methods =========================

	public void parseData(String dataStr, ItemsVO itemsVO) {

		// Offsets and lengths count bytes in the platform default charset.
		byte[] dataBytes = dataStr.getBytes();

		List<ItemVO> items = itemsVO.getList();
		for (int i=0; i<items.size(); i++) {
			ItemVO itemVO = items.get(i);
			String column = itemVO.column;
			String data = ByteUtil.cutByteToString(dataBytes, itemVO.offset, itemVO.length);
			data = data.trim();
			// Keys are upper-cased, so columns that differ only in case overwrite each other.
			dataMap.put(column.toUpperCase(), data);
			if (itemVO.encrypt.equalsIgnoreCase("Y")) {
				if (itemVO.encryptType == EncryptType.SEED) {
					//TODO SEED
				} else if (itemVO.encryptType == EncryptType.AES) {
					if (data.length() > 0) {
						String decStr = AESManager.decryptSSCNew(data);
						dataMap.put("DEC_" + column.toUpperCase(), decStr);
					} else {
						dataMap.put("DEC_" + column.toUpperCase(), data);
					}
				}
			}
		}
	}
}
