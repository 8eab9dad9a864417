package kr.co.ta9.pandora3batch.app.util;

public class StringUtil {

	/**
	 * 한글을 영문으로 바꿈.
	 *
	 * @param strKor 영문으로 바꾸고 싶은 문자.
	 * @return 영문으로 바뀐 문자.
	 */
	public final static String K2E(String strKor) {
		// A null input gives "". A failed conversion gives null. The bytes are re-read as
		// ISO-8859-1, one char per byte, and E2K reverses this.
		String strEng = null;
		try {	strEng = (strKor != null) ? (new String(strKor.getBytes("KSC5601"), "8859_1")) : ""; } catch(Exception ex) {};
		return strEng;
	}

	/**
	 * 영문을 한글로 바꿈.
	 *
	 * @param strEng 한글으로 바꾸고 싶은 문자.
	 * @return 한글로 바뀐 문자.
	 */
	public final static String E2K(String strEng) {
		String strKor = null;
		try {	strKor = (strEng != null) ? (new String(strEng.getBytes("8859_1"), "KSC5601")) : ""; } catch(Exception ex) {};
		return strKor;
	}

	/**
	 * 주어진 문자열을 nLenOfString의 길이 만큼 뒤에 space를 채운다.
	 * @param strVal 해당 스트링
	 * @param nLenOfString 그 스트링의 길이
	 * @return nLenOfString으로 포멧팅된 문자열
	 */
	public final static String fillWithRightSpaceByte(String strVal, int nLenOfString) {
		return fillWithSpaceByte(strVal, nLenOfString, " ", false);
	}

	/**
	 * 주어진 문자열을 nLenOfString의 길이 만큼 space혹은 주어진 spaceStr를 채운다.
	 * @param strVal 해당 스트링
	 * @param nLenOfString 그 스트링의 길이
	 * @param spaceStr 문자열을 채울 문자
	 * @param doPrefix 문자열을 채울 방향, true인경우 앞에 채운다. 기본은 뒤이다.
	 * @return nLenOfString으로 포멧팅된 문자열
	 */
	public final static String fillWithSpaceByte(String strVal, int nLenOfString, String spaceStr, boolean doPrefix) {
		if (spaceStr==null) spaceStr=" ";

		if (strVal == null) strVal = "";

		// Width is counted in bytes of the platform default charset, so a multi-byte character
		// fills more than one position.
		int nLenOfVal = strVal.getBytes().length;

		// Longer strings come back unchanged and are never truncated.
		if (nLenOfVal >= nLenOfString)
			return strVal;

		String freeSpace = "";
		int nSpaceLen = nLenOfString - nLenOfVal;
		// spaceStr is repeated once per missing byte. Example: "ab" padded to 5 gives "ab   ".
		for (int i=0;i<nSpaceLen;i++) {
			freeSpace += spaceStr;
		}
		
		if(doPrefix)
			return freeSpace + strVal;
		else
			return strVal + freeSpace;
	}

	public static boolean isZipcd5(String zipcd1, String zipcd2) {
		String zipcd5 = getCleanString(zipcd1) + getCleanString(zipcd2);

		// True only when both parts together, after trimming, are exactly 5 characters.
		if (zipcd5.length() == 5) {
			return true;
		} else {
			return false;
		}
	}

	public final static String getCleanString(String strSource) {
		return strSource==null?"":strSource.trim();
	}

	/**
	 * ZIPCD 5가져오기.
	 *
	 * @param zipcd1 우편번호 앞부분
	 * @param zipcd2 우편번호 뒷부분
	 * @return zipcd 5 우편번호
	 */
	public static String getZipcd5(String zipcd1, String zipcd2) {
		String zipcd5 = getCleanString(zipcd1) + getCleanString(zipcd2);
		return zipcd5;
	}

	public final static int getIntValue(String strInt) {
		// Integer.MIN_VALUE marks null or unparsable input, so callers must test for it rather
		// than for 0.
		if(strInt ==null) return Integer.MIN_VALUE;

		try {return Integer.parseInt(strInt);} catch (Exception ex) {}

		return Integer.MIN_VALUE;
	}

	public final static String fillWithZero(int nVal, int nZeroCount) {
		return fillWithZero(nVal + "", nZeroCount);
	}

	/**
	 * Example: fillWithZero(42, 5) gives "00042". Longer values are returned as they are.
	 */
	public final static String fillWithZero(String strNVal, int nZeroCount) {
		int nLenOfVal = strNVal.length();
		if (nLenOfVal >= nZeroCount)
			return strNVal;

		String freeSpace = "";
		int nSpaceLen = nZeroCount - nLenOfVal;
		for (int i=0;i<nSpaceLen;i++) {
			freeSpace += "0";
		}
		return freeSpace + strNVal;
	}

	public static String getSubByteStr(byte[] textBytes, int srcPos, int nLen) {
		return new String(getSubByte(textBytes, srcPos, nLen));
	}


	/**
	 * Throws IndexOutOfBoundsException when srcPos + nLen runs past textBytes. getSubByteStr
	 * decodes with the platform default charset.
	 */
	public static byte[] getSubByte(byte[] textBytes, int srcPos, int nLen) {
		byte[] byteArray = new byte[nLen];
		System.arraycopy(textBytes, srcPos, byteArray, 0, nLen);
		return byteArray;
	}

	/**
	 * 주어진 문자열을 nLenOfString의 길이 만큼 뒤에 space혹은 주어진 spaceStr를 채운다.
	 * string can contains korean.
	 *
	 * @param strVal 해당 스트링
	 * @param nLenOfString 그 스트링의 길이
	 * @param spaceStr 문자열을 채울 문자
	 * @return nLenOfString으로 포멧팅된 문자열
	 */
	public final static String rpadByte(String strVal, int nLenOfString, String spaceStr) {
		return fillWithSpaceByte(strVal,nLenOfString,spaceStr,false);
	}

	/**
	 * 주어진 문자열을 nLenOfString의 길이 만큼 space혹은 주어진 spaceStr를 채운다.
	 * string should be contains English, case of case korean string use fillWithSpaceByte()
	 *
	 * @param strVal 해당 스트링
	 * @param nLenOfString 그 스트링의 길이
	 * @param spaceStr 문자열을 채울 문자
	 * @param doPrefix 문자열을 채울 방향, true인경우 앞에 채운다. 기본은 뒤이다.
	 * @return nLenOfString으로 포멧팅된 문자열
	 */
	public final static String fillWithSpace(String strVal, int nLenOfString, String spaceStr, boolean doPrefix) {
		if (spaceStr==null) spaceStr=" ";

		// Counts chars, not bytes, so Korean text pads differently here than in fillWithSpaceByte.
		int nLenOfVal = strVal.length();
		if( nLenOfVal >= nLenOfString)
			return strVal;

		String freeSpace = "";
		int nSpaceLen = nLenOfString - nLenOfVal;
		for (int i=0;i<nSpaceLen;i++) {
			freeSpace += spaceStr;
		}

		if(doPrefix)
			return freeSpace + strVal;
		else
			return strVal + freeSpace;
	}

	/**
	 * get boolean value
	 * @param strBoolean string boolean data
	 */
	public final static boolean getBooleanValue(String strBoolean){
		return getBooleanValue(strBoolean, false);
	}

	public final static boolean getBooleanValue(String strBoolean, boolean defaultBool){
		// Boolean.valueOf gives false for any text but "true" in any case, so defaultBool applies
		// only to null.
		if (strBoolean==null) return defaultBool;
		try {return Boolean.valueOf(strBoolean).booleanValue();} catch (Exception ex) {}
		return defaultBool;
	}

	public final static boolean isNumber(String source) {
		if (source==null) return false;
		// Blank input is false. The loop checks the untrimmed string, so surrounding spaces, signs
		// and dots all fail.
		if (source.trim().length()==0) return false;
		for (int i=0;i<source.length();i++) {
			if (!Character.isDigit((source.charAt(i))))
				return false;
		}
		return true;
	}

	public final static String getCleanString(Object strObject) {
		return getCleanString(strObject, "");
	}

	public final static String getCleanString(Object strObject, String strDefault) {
		if (strObject == null)
			return strDefault;

		// Non-String objects get the default without trimming.
		if (! (strObject instanceof String))
			return strDefault;

		return getCleanString((String)strObject, strDefault);
	}

	public final static String getCleanString(String strSource, String strDefault) {
		return (strSource == null) ? strDefault.trim() : strSource.trim();
	}
}
