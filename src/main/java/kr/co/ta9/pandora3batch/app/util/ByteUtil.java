/*
 * Builds and cuts fixed-width byte fields. The pad methods place a string's default-charset bytes,
 * left- or right-aligned, in a space-filled array of exactly len bytes. The cut methods copy a
 * byte range, and fillWithSpaceByte pads a String by its byte count.
 */
package kr.co.ta9.pandora3batch.app.util;

import java.io.IOException;

/**
 * Byte단위로 작동하는 유틸리티 클래스
 */
public class ByteUtil {
	/**
	 * 문자열을 byte 배열로 변환
	 * @param value byte 배열로 변환할 문자열
	 * @param len   결과 배열의 길이 (남는 자리는 공백으로 채움)
	 * @throws IOException
	 */
	public static byte[] padRightSpace(String value, int len) throws IOException {
		byte[] buff = new byte[len];
		
		if (value == null) value = "";
		
		for (int i=0; i<buff.length; i++) {
			buff[i] = 32; // 공백 입력
		}
		
		// The bytes use the platform default charset, and anything past len bytes is dropped, so
		// ("ABCDE", 3) gives "ABC"; the cut counts bytes, not characters.
		byte[] valBytes = value.getBytes();
		int byteLen  = 0;
		if (valBytes.length > len) {
			byteLen  = len;
		} else {
			byteLen  = valBytes.length;
		}
		
		System.arraycopy(valBytes, 0, buff, 0,  byteLen);
		
		return buff;
	}
	
	public static byte[] padLeftSpace(String value, int len) throws IOException {
		byte[] buff = new byte[len];
		
		if (value == null) value = "";
		
		for (int i=0; i<buff.length; i++) {
			buff[i] = 32; // 공백 입력
		}
		
		byte[] valBytes = value.getBytes();
		int byteLen  = 0;
		if (valBytes.length > len) {
			byteLen  = len;
		} else {
			byteLen  = valBytes.length;
		}
		
		// Copying to offset len - byteLen right-aligns the value, so ("AB", 4) gives two spaces,
		// then A and B.
		System.arraycopy(valBytes, 0, buff, len - byteLen,  byteLen);
		
		return buff;
	}
	
	public static byte[] cutByte(byte[] bytes, int pos, int len) {
		byte[] buff = new byte[len];
		System.arraycopy(bytes, pos, buff, 0, len);
		return buff;
	}
	
	public static String cutByteToString(byte[] bytes, int pos, int len) {
		return new String(cutByte(bytes, pos, len));
	}
	
	public static final String fillWithSpaceByte(String strVal, int nLenOfString, String spaceStr, boolean doPrefix) {
		if (spaceStr == null)
			spaceStr = " ";
		if (strVal == null)
			strVal = "";
			
		int nLenOfVal = strVal.getBytes().length;
		
		// A value already at or over the target byte length comes back untouched, never cut.
		// Otherwise spaceStr is added once per missing byte, so ("AB", 5, "0", true) gives
		// "000AB".
		if (nLenOfVal >= nLenOfString)
			return strVal;
		String freeSpace = "";
		int nSpaceLen = nLenOfString - nLenOfVal;
		for (int i=0; i<nSpaceLen; i++) {
			freeSpace += spaceStr;
		}
		if (doPrefix == true) {
			return freeSpace + strVal;
		} else {
			return strVal + freeSpace;
		}
	}
}
