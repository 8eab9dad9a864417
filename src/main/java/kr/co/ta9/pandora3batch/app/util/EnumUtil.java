/*
 * Maps a cipher name to EncryptType, ignoring case: "seed" gives SEED, "Aes" gives AES, anything
 * else NONE. The type must not be null.
 */
package kr.co.ta9.pandora3batch.app.util;

import kr.co.ta9.pandora3batch.app.config.EncryptType;

public class EnumUtil {

	public static EncryptType getEncryptType(String type) {
		EncryptType encryptType = EncryptType.NONE;
		if (type.toUpperCase().equals("SEED")) {
			encryptType = EncryptType.SEED;
		} else if (type.toUpperCase().equals("AES")) {
			encryptType = EncryptType.AES;
		} else {
			encryptType = EncryptType.NONE;
		}		
		return encryptType;
	}
}
