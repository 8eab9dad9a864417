package kr.co.ta9.pandora3batch.common.secure;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Properties;

import java.util.Base64;

import kr.co.ta9.pandora3batch.common.exception.AppException;

/**
 * Each instance reads one key at construction, and every call builds a new Seedx from it.
 */
public class SeedUtil{

	// PROPERTIES 파일 경로
	private String KEY_PATH;

	// KEY 문자열 (BASE64)
	private byte[] BYTE_KEY = null;

	private String STR_KEY;

	
	/**
	 * 1. Property 파일 로드
	 * 2. strSID 에 해당하는 KEY 문자열 추출
	 * 3. BASE64 decode 하여 BYTE_KEY 설정
	 * 실패 시 AppException 을 던진다.
	 */
	public SeedUtil(String strFilePath, String strSID){

		try {

			// BASE64
			Base64.Decoder decoder = Base64.getMimeDecoder();

			// Property 설정
			KEY_PATH = strFilePath;

			Properties ps = new Properties();   //프라퍼티를 사용하기 위한 객체 생성	
			try (FileInputStream fInput = new FileInputStream(KEY_PATH)) {

				ps.load(fInput);
			}

			// Properties returns null when strSID is not a key in the file.
			STR_KEY = ps.getProperty(strSID);
			
			// BASE64 decode
			BYTE_KEY = decoder.decode(STR_KEY);

		} catch ( Exception e ) { throw new AppException("SEED key " + strSID + " not loaded from " + strFilePath, e); }

	}

	/**
	 * 입력문자열을 세이드 암호화 한다.
	 * 
	 * @param  String 평문
	 * @return String BASE64 으로 인코딩된 암호문
	 */
	public String getSeedEncData(String strPlain) {

		Base64.Encoder encoder = Base64.getEncoder();
		
		// A failure of any step reaches the caller as AppException.
		String strRtn = "";

		try {
			// 1. 평문을 바이트 형식으로 변환
			byte[] bEncBuffer = null;
			// Uses the platform default charset, so text encrypted here decodes correctly only
			// through getSeedDecData(String), which also uses the default.
			byte[] bDecBuff = strPlain.getBytes();

			// 2. 암호화
			Seedx seed = new Seedx(BYTE_KEY);
			bEncBuffer = seed.encrypt(bDecBuff);
			
			// 3. BASE64 변환
			strRtn = encoder.encodeToString(bEncBuffer);
			
		} catch (Exception e) { throw new AppException("SEED encryption failed", e); }
		
		return strRtn;
	}

	/**
	 * 입력문자열을 세이드 복호화 한다.
	 * 
	 * @param  String BASE64 으로 인코딩된 암호문
	 * @return String 평문
	 */
	public String getSeedDecData(String encStr) {

		String strRtn = "";

		Base64.Decoder decoder = Base64.getMimeDecoder();

		try {
			
			// 1. BASE64로 decoding 한다.
 			byte[] bEncBuff = decoder.decode(encStr);

			// 2. 세이드키에 의해 복호화를 한다.
 			Seedx seed = new Seedx(BYTE_KEY);
			byte[] bDecBuff = seed.decrypt(bEncBuff);
			
			strRtn =(new String(bDecBuff));

		} catch (Exception e) { throw new AppException("SEED decryption failed", e); }

		return strRtn;
	}
	
	/**
	 * 입력문자열을 세이드 암호화 한다.
	 * 
	 * @param  String 평문
	 * @param  String 캐릭터셋 타입(EUC-KR, UTF-8)
	 * @return String BASE64 으로 인코딩된 암호문
	 */
	public String getSeedEncData(String strPlain, String encType) {

		Base64.Encoder encoder = Base64.getEncoder();
		
		String strRtn = "";

		try {
			// 1. 평문을 바이트 형식으로 변환(캐릭터셋은 지정)
			byte[] bEncBuffer = null;
			byte[] bEncBuff = strPlain.getBytes(encType);

			// 2. 암호화
			Seedx seed = new Seedx(BYTE_KEY);
			bEncBuffer = seed.encrypt(bEncBuff);
			
			// 3. BASE64 변환
			strRtn = encoder.encodeToString(bEncBuffer);
			
		} catch (Exception e) { throw new AppException("SEED encryption failed", e); }
		
		return strRtn;
	}

	/**
	 * 입력문자열을 세이드 복호화 한다.
	 * 
	 * @param  String BASE64 으로 인코딩된 암호문
	 * @param  String 캐릭터셋 타입(EUC-KR, UTF-8)
	 * @return String 평문
	 */
	public String getSeedDecData(String encStr, String encType) {

		String strRtn = "";

		Base64.Decoder decoder = Base64.getMimeDecoder();

		try {
			
			// 1. BASE64로 decoding 한다.
			encStr = new String(encStr.getBytes("ISO-8859-1"));
 			// The ISO-8859-1 round trip above leaves plain Base64 text unchanged when the default
 			// charset is ASCII-compatible.
 			byte[] bEncBuff = decoder.decode(encStr);

			// 2. 세이드키에 의해 복호화를 한다.
 			Seedx seed = new Seedx(BYTE_KEY);
			byte[] bDecBuff = seed.decrypt(bEncBuff);
			
			strRtn = (new String(bDecBuff, encType));

		} catch (Exception e) { throw new AppException("SEED decryption failed", e); }

		return strRtn;
	}
	
	/**
	 * 현재날짜추출(YYYYMMDD)
	 * 
	 * @return YYYYMMDD 형태의 날짜
	 */
	public static String getYYYYMMDD() {
		// Uses the JVM's default time zone.
		Calendar cal = Calendar.getInstance();
		
		int year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so March comes back as 2 and becomes 3.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		StringBuffer today = new StringBuffer();
		today.append(year);
		// Pads to two digits, so month 3 is written as 03 and a four-digit year gives eight
		// characters.
		if(month < 10){
			today.append("0");
		}
		today.append(month);
		
		if(day < 10){
			today.append("0");
		}
		today.append(day);
		
		return today.toString();
	}	
}
