/*
 * Loads a SEED key from a properties file and uses it to turn plain strings into Base64 ciphertext
 * and back. The constructor reads the key once, and every encrypt or decrypt call builds a fresh
 * Seedx from those bytes, so calls share only the key. Overloads taking encType pick the charset
 * for the plaintext bytes, while the others use the platform default. A static helper formats
 * today's date.
 */
package kr.co.ta9.pandora3.common.secure;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Properties;

import java.util.Base64;
import kr.co.ta9.pandora3.common.exception.AppException;
import kr.co.ta9.pandora3batch.common.secure.Seedx;

public class SeedUtil {
	private String KEY_PATH;
	private String STR_KEY;
	/**
	 * Holds the key bytes decoded from the property value; a missing property makes getProperty
	 * return null, decoding then fails and the constructor throws.
	 */
	private byte[] BYTE_KEY = null;
	
	/**
	 * Any exception while reading the key file reaches the caller as AppException.
	 */
	public SeedUtil(String strFilePath, String strSID){
		try{
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
			// so wrapped key values still decode.
			Base64.Decoder decoder = Base64.getMimeDecoder();
						
			this.KEY_PATH = strFilePath;			
			Properties ps = new Properties();
			try (FileInputStream fInput = new FileInputStream(this.KEY_PATH)) {
				ps.load(fInput);
			}
			this.STR_KEY = ps.getProperty(strSID);
			this.BYTE_KEY = decoder.decode(this.STR_KEY);
		}
		catch (Exception e) {
			throw new AppException("SEED key " + strSID + " not loaded from " + strFilePath, e);
		}
	}

	public String getSeedEncData(String strPlain) {
		Base64.Encoder encoder = Base64.getEncoder();
		String strRtn= "";

		try {
			byte[] bEncBuffer = null;
			// Uses the platform default charset, so decryption must run under the same default to
			// get the same text back.
			byte[] bDecBuff = strPlain.getBytes();

			Seedx seed = new Seedx(BYTE_KEY);
			bEncBuffer = seed.encrypt(bDecBuff);
			strRtn  = encoder.encodeToString(bEncBuffer);
		} catch (Exception e) {
			throw new AppException("SEED encryption failed", e);
		}

		return strRtn;
	}

	public String getSeedDecData(String encStr) {
		String strRtn = "";
		Base64.Decoder decoder = Base64.getMimeDecoder();
		
		try { 

			byte[] bEncBuff = decoder.decode(encStr);

			Seedx seed = new Seedx(BYTE_KEY);

			byte[] bDecBuff = seed.decrypt(bEncBuff);
		
			strRtn = new String(bDecBuff); 
	

		} catch (Exception e) {
			throw new AppException("SEED decryption failed", e);
		}
		
		return strRtn;
	}

	/**
	 * An unknown encType name throws AppException.
	 */
	public String getSeedEncData(String strPlain, String encType) {
		Base64.Encoder encoder = Base64.getEncoder();
		String strRtn= "";

		try { 
			byte[] bEncBuffer = null;
			byte[] bEncBuff = strPlain.getBytes(encType);
		
			Seedx seed = new Seedx(BYTE_KEY);
			bEncBuffer = seed.encrypt(bEncBuff);

			strRtn  = encoder.encodeToString(bEncBuffer);

		} catch (Exception e) {
			throw new AppException("SEED encryption failed", e);
		}
			
		return strRtn;
	}

	public String getSeedDecData(String encStr, String encType) {
		String strRtn = "";
		Base64.Decoder decoder = Base64.getMimeDecoder();
		 
		try { 
			encStr =  new String(encStr.getBytes("ISO-8859-1"));
						
			byte[] bEncBuff = decoder.decode(encStr);		
			Seedx seed = new Seedx(BYTE_KEY);
			byte[] bDecBuff = seed.decrypt(bEncBuff);
		
			strRtn = new String(bDecBuff, encType);
		} catch (Exception e) {
			throw new AppException("SEED decryption failed", e);
		}
		
		return strRtn;
	}
	
	public static String getYYYYMMDD(){
		
		Calendar cal = Calendar.getInstance();

		int year =  cal.get(cal.YEAR);
		// Calendar months count from zero, hence the +1.
		int month = cal.get(cal.MONTH)+1;
		int day = cal.get(cal.DAY_OF_MONTH);
		
		StringBuffer today = new StringBuffer();
		today.append(year);
		
		// Zero padding keeps month and day at two digits, so month 3 and day 5 give "03" and "05";
		// the year is appended unpadded.
		if(month < 10) today.append("0");
		today.append(month);
		
		if(day < 10) today.append("0");
		today.append(day);
		
		return today.toString();
		
	}
}
