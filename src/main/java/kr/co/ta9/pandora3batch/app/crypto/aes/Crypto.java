/*
 * Performs AES in CBC mode with its own padding and a Base64 wrapper, holding the key and IV as
 * strings on the instance. Callers must set both before any encrypt or decrypt. The string methods
 * turn text into bytes and wrap or unwrap Base64, while the byte methods do the cipher work. One
 * charset, EUC-KR by default, converts the key, IV and text alike. makeSecretKey derives a
 * 16-digit key string from four POS digits and four transaction digits.
 */
package kr.co.ta9.pandora3batch.app.crypto.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import biz.source_code.base64Coder.Base64Coder;

/**
 * AES 양방향 암호화 Util
 */
@SuppressWarnings("restriction")
public class Crypto
{
	/**
	 * 기본 CharSet
	 */
	private static String DEFAULT_CHAR_SET = "EUC-KR";

	/**
	 * Null until setKey is called; every cipher method calls getBytes on it, so encrypting or
	 * decrypting first throws NullPointerException.
	 */
	private String Key = null;
	private String IV = null;

	/**
	 * 암호화 Key 설정
	 * @param Key
	 */
	public void setKey(String Key)
	{
		this.Key = Key;
	}

	/**
	 * 암호화 Key 반환
	 * @return 암호화 Key
	 */
	public String getKey()
	{
		return Key;
	}

	/**
	 * Initialization Vector 설정
	 * @param IV
	 */
	public void setIV(String IV)
	{
		this.IV = IV;
	}

	/**
	 * Initialization Vector 반환
	 * @return Initialization Vector
	 */
	public String getIV()
	{
		return IV;
	}

	/**
	 * 평문을 AES 암호화 알고리즘으로 암호화하여 byte배열을 리턴한다.
	 * @param data 암호화할 byte 배열
	 * @return
	 * @throws Exception
	 */
	public byte[] IC_AES_Encrypt(byte[] data) throws Exception
	{
		return IC_AES_Encrypt(data, DEFAULT_CHAR_SET);
	}

	/**
	 * 평문을 AES 암호화 알고리즘으로 암호화하여 byte배열을 리턴한다.
	 * @param data 암호화할 byte 배열
	 * @param charset 문자열 변경시 charset
	 * @return
	 * @throws Exception
	 */
	public byte[] IC_AES_Encrypt(byte[] data, String charset) throws Exception
	{
		// NoPadding makes the cipher require whole 16-byte blocks, which the padding loop below
		// supplies.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		// Measured in the given charset, the key bytes must be 16, 24 or 32 long and the IV bytes
		// exactly 16, or init throws.
		SecretKeySpec keySpec = new SecretKeySpec(Key.getBytes(charset), "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(charset));

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

		// Padding is always added, and every pad byte holds the pad count. For 50 bytes, 50 % 16 =
		// 2 gives 14 bytes of value 14, for 64 bytes in total. For 32 bytes a whole extra block of
		// sixteen 16s is added, so the last byte always holds the count for decryption.
		int padSize = 16 - (data.length % 16);
		byte[] padding = new byte[data.length + padSize];
		for (int i = 0; i < padding.length; i++)
		{
			if (i < data.length)
				padding[i] = data[i];
			else
				padding[i] = (byte) padSize;
		}

		byte[] encrypted = cipher.doFinal(padding);

		return encrypted;
	}

	/**
	 * AES 알고리즘으로 암호화된 byte배열을 복호화 하여 평문을 리턴한다.
	 * @param enc 복호화할 byte 배열
	 * @return
	 * @throws Exception
	 */
	public byte[] IC_AES_Decrypt(byte[] enc) throws Exception
	{
		return IC_AES_Decrypt(enc, DEFAULT_CHAR_SET);
	}

	/**
	 * AES 알고리즘으로 암호화된 byte배열을 복호화 하여 평문을 리턴한다.
	 * @param enc 복호화할 byte 배열
	 * @param charset 문자열 변경시 charset
	 * @return
	 * @throws Exception
	 */
	public byte[] IC_AES_Decrypt(byte[] enc, String charset) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		SecretKeySpec keySpec = new SecretKeySpec(Key.getBytes(charset), "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(charset));

		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

		// doFinal throws if enc is not a whole number of 16-byte blocks.
		byte[] decrypted = cipher.doFinal(enc);
		// The last decrypted byte is read as the pad count, and that many bytes are dropped from
		// the end. For example, a 64-byte result ending in 14 yields 50 bytes.
		int padSize = decrypted[decrypted.length - 1];

		byte[] ret = new byte[decrypted.length - padSize];

		for (int i = 0; i < ret.length; i++)
			ret[i] = decrypted[i];

		return ret;
	}

	/**
	 * 평문을 AES 암호화 알고리즘으로 암호화하여 Base64 형식으로 리턴한다.
	 * @param data 암호화할 문자열
	 * @return
	 * @throws Exception
	 */
	public String IC_AES_Base64_Encrypt(String data) throws Exception
	{
		return IC_AES_Base64_Encrypt(data, DEFAULT_CHAR_SET);
	}

	/**
	 * 평문을 AES 암호화 알고리즘으로 암호화하여 Base64 형식으로 리턴한다.
	 * @param data 암호화할 문자열
	 * @param charset 문자열 변경시 charset
	 * @return
	 * @throws Exception
	 */
	public String IC_AES_Base64_Encrypt(String data, String charset) throws Exception
	{
		// The charset is used twice: here for the text bytes, and inside IC_AES_Encrypt for the
		// key and IV bytes.
		byte[] enc = IC_AES_Encrypt(data.getBytes(charset), charset);
		char[] encoded = Base64Coder.encode(enc);

		return new String(encoded);
	}

	/**
	 * AES 알고리즘(Base64 방식)으로 암호화된 문자열을 복호화 하여 평문을 리턴한다.
	 * @param enc 복호화할 문자열
	 * @return
	 * @throws Exception
	 */
	public String IC_AES_Base64_Decrypt(String enc) throws Exception
	{
		return IC_AES_Base64_Decrypt(enc, DEFAULT_CHAR_SET);
	}

	/**
	 * AES 알고리즘(Base64 방식)으로 암호화된 문자열을 복호화 하여 평문을 리턴한다.
	 * @param enc 복호화할 문자열
	 * @param charset 문자열 변경시 charset
	 * @return
	 * @throws Exception
	 */
	public String IC_AES_Base64_Decrypt(String enc, String charset) throws Exception
	{
		byte[] decoded = Base64Coder.decode(enc);
		byte[] data = IC_AES_Decrypt(decoded, charset);

		// The bytes are read back with the same charset, so encrypt and decrypt must agree on it
		// for non-ASCII text.
		return new String(data, charset);
	}


	public static void main(String[] args){
		Crypto crypto = new Crypto();
		crypto.Key = makeSecretKey("201504224700101217298415");
		// Uses the derived key as its own IV, as AESManager does with configured keys.
		crypto.IV = crypto.Key;

		try
		{

			System.out.println(crypto.IC_AES_Base64_Decrypt("L+H1TrPbzoQMQRcxIAQCiTMVVv6pwSFi/OnGD20RrvU="));

		}catch (Exception e)
		{
			e.printStackTrace();
		}


		return;
	}

	/**
	 * 암호화 키 생성 함수
	 * @param recpt_no
	 * @return
	 */
	public static String makeSecretKey(String recpt_no){
		// recpt_no must be at least 20 characters, with digits at positions 12 to 19; the first
		// four give the POS number and the next four the transaction number. Shorter input throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		String PosNo = recpt_no.substring(12, 16);
		String TranNo = recpt_no.substring(16, 20);

		String secretKey = "";

		int tran_no0 = Integer.parseInt(TranNo.substring(0, 1));
		int tran_no1 = Integer.parseInt(TranNo.substring(1, 2));
		int tran_no2 = Integer.parseInt(TranNo.substring(2, 3));
		int tran_no3 = Integer.parseInt(TranNo.substring(3, 4));
		int pos_no0 = Integer.parseInt(PosNo.substring(0, 1));
		int pos_no1 = Integer.parseInt(PosNo.substring(1, 2));
		int pos_no2 = Integer.parseInt(PosNo.substring(2, 3));
		int pos_no3 = Integer.parseInt(PosNo.substring(3, 4));

		// Each digit pair is XORed (0 to 15) and taken mod 10 to give one digit; for example, 9 ^
		// 6 = 15 gives 5. XOR is symmetric, so the second four digits mirror the first, and the
		// eight are then repeated. The result is always 16 ASCII digits, valid as both AES-128 key
		// and IV. With POS 0012 and transaction 3456 the key is 7437734774377347.
		secretKey += (tran_no2 ^ pos_no3) % 10;
		secretKey += (tran_no1 ^ pos_no0) % 10;
		secretKey += (tran_no0 ^ pos_no1) % 10;
		secretKey += (tran_no3 ^ pos_no2) % 10;
		secretKey += (pos_no2 ^ tran_no3) % 10;
		secretKey += (pos_no1 ^ tran_no0) % 10;
		secretKey += (pos_no0 ^ tran_no1) % 10;
		secretKey += (pos_no3 ^ tran_no2) % 10;

		secretKey += (tran_no2 ^ pos_no3) % 10;
		secretKey += (tran_no1 ^ pos_no0) % 10;
		secretKey += (tran_no0 ^ pos_no1) % 10;
		secretKey += (tran_no3 ^ pos_no2) % 10;
		secretKey += (pos_no2 ^ tran_no3) % 10;
		secretKey += (pos_no1 ^ tran_no0) % 10;
		secretKey += (pos_no0 ^ tran_no1) % 10;
		secretKey += (pos_no3 ^ tran_no2) % 10;

		return secretKey;
	}

	/**
	 * Same derivation as the receipt-number form, but it takes the two four-digit parts directly.
	 * A short or non-digit part is logged and the exception rethrown unchanged.
	 */
	public static String makeSecretKey(String tran_no, String pos_no) throws Exception{

		String secretKey = "";

		try
		{
			int tran_no0 = Integer.parseInt(tran_no.substring(0, 1));
			int tran_no1 = Integer.parseInt(tran_no.substring(1, 2));
			int tran_no2 = Integer.parseInt(tran_no.substring(2, 3));
			int tran_no3 = Integer.parseInt(tran_no.substring(3, 4));
			int pos_no0 = Integer.parseInt(pos_no.substring(0, 1));
			int pos_no1 = Integer.parseInt(pos_no.substring(1, 2));
			int pos_no2 = Integer.parseInt(pos_no.substring(2, 3));
			int pos_no3 = Integer.parseInt(pos_no.substring(3, 4));

			StringBuffer sb = new StringBuffer();
			sb.append((tran_no2 ^ pos_no3) % 10);
			sb.append((tran_no1 ^ pos_no0) % 10);
			sb.append((tran_no0 ^ pos_no1) % 10);
			sb.append((tran_no3 ^ pos_no2) % 10);
			sb.append((pos_no2 ^ tran_no3) % 10);
			sb.append((pos_no1 ^ tran_no0) % 10);
			sb.append((pos_no0 ^ tran_no1) % 10);
			sb.append((pos_no3 ^ tran_no2) % 10);

			sb.append((tran_no2 ^ pos_no3) % 10);
			sb.append((tran_no1 ^ pos_no0) % 10);
			sb.append((tran_no0 ^ pos_no1) % 10);
			sb.append((tran_no3 ^ pos_no2) % 10);
			sb.append((pos_no2 ^ tran_no3) % 10);
			sb.append((pos_no1 ^ tran_no0) % 10);
			sb.append((pos_no0 ^ tran_no1) % 10);
			sb.append((pos_no3 ^ tran_no2) % 10);

			secretKey = sb.toString();
		}catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}

		return secretKey;
	}
}
