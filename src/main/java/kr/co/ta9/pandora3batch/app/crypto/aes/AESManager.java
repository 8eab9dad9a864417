/*
 * Wraps Crypto with one encrypt and decrypt pair per configured key: each public method looks up a
 * key string from Config by property name and hands it to a private helper. Every helper builds a
 * fresh Crypto, sets that same string as both key and IV, then calls the Base64 encrypt or
 * decrypt. Only the SSCNew pair passes UTF-8; the others use Crypto's default charset. Encryption
 * failures are rethrown as AppException, while decryption failures return the input unchanged.
 */
package kr.co.ta9.pandora3batch.app.crypto.aes;

import kr.co.ta9.pandora3batch.common.conf.Config;
import kr.co.ta9.pandora3batch.common.exception.AppException;

public class AESManager {

	/************************************************************************
	 * 프라임 SCC AES Custom
	************************************************************************/
	public static String encryptSCC(String plainText) {
		return encrypt(Config.get("scc.aes.key"), plainText);
	}
	
	public static String decryptSCC(String cipherText) {
		return decrypt(Config.get("scc.aes.key"), cipherText);
	}
	
	/************************************************************************
	 * 프라임2.0 SSC AES Custom
	************************************************************************/
	public static String encryptSSCNew(String plainText) {
		// UTF-8 is applied to the text and also to the key and IV bytes, so for non-ASCII text
		// this pair gives different bytes than the pairs that use the default charset.
		return encrypt(Config.get("ssc.aes.key"), plainText, "UTF-8");
	}
	
	public static String decryptSSCNew(String cipherText) {
		return decrypt(Config.get("ssc.aes.key"), cipherText, "UTF-8");
	}
	
	/************************************************************************
	 * 프라임2.0 CTC AES Custom
	************************************************************************/
	public static String encryptCTCNew(String plainText) {
		return encrypt(Config.get("ctc.new.aes.key"), plainText);
	}
	
	public static String decryptCTCNew(String cipherText) {
		return decrypt(Config.get("ctc.new.aes.key"), cipherText);
	}

	/************************************************************************
	 * 프라임2.0 WRC AES Custom
	************************************************************************/
	public static String encryptWRCNew(String plainText) {
		return encrypt(Config.get("wrc.new.aes.key"), plainText);
	}
	
	public static String decryptWRCNew(String cipherText) {
		return decrypt(Config.get("wrc.new.aes.key"), cipherText);
	}

	/************************************************************************
	 * 프라임2.0 SSGPLCC AES Custom
	************************************************************************/
	public static String encryptSSGPLCC(String plainText) {
		return encrypt(Config.get("ssgplcc.aes.key"), plainText);
	}
	
	public static String decryptSSGPLCC(String cipherText) {
		return decrypt(Config.get("ssgplcc.aes.key"), cipherText);
	}
	
	/************************************************************************
	 * private AES Custom
	************************************************************************/
	private static String encrypt(String aesKey, String plainText) {
		Crypto crypto = new Crypto();
		// The key string doubles as the IV, so its bytes in the chosen charset must be exactly 16
		// long for CBC. A 24- or 32-byte key is a valid AES key but still fails at cipher init
		// because of the IV.
		crypto.setIV(aesKey);
		crypto.setKey(aesKey);
		
		String cipherText = "";
		try {
			cipherText = crypto.IC_AES_Base64_Encrypt(plainText);
		} catch(Exception e) {
			e.printStackTrace();
			// Any cipher, charset or encoding failure reaches the caller as AppException with the
			// cause attached. This includes a key of the wrong length or a null plainText.
			throw new AppException("AES encryption failed", e);
		}
		
		return cipherText;
	}

	private static String encrypt(String aesKey, String plainText, String charset) {
		Crypto crypto = new Crypto();
		crypto.setIV(aesKey);
		crypto.setKey(aesKey);
		
		String cipherText = "";
		try {
			cipherText = crypto.IC_AES_Base64_Encrypt(plainText, charset);
		} catch(Exception e) {
			e.printStackTrace();
			throw new AppException("AES encryption failed", e);
		}
		
		return cipherText;
	}	
	
	private static String decrypt(String aesKey, String cipherText) {
		Crypto crypto = new Crypto();
		crypto.setIV(aesKey);
		crypto.setKey(aesKey);
		
		String plainText = "";
		try {
			plainText = crypto.IC_AES_Base64_Decrypt(cipherText);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, such as input that is not Base64 or whose decoded length is not a
			// multiple of 16, the input string is returned as if it were plaintext. A caller gets
			// no signal that decryption did not happen.
			plainText = cipherText;
		}
		
		return plainText;
	}

	private static String decrypt(String aesKey, String cipherText, String charset) {
		Crypto crypto = new Crypto();
		crypto.setIV(aesKey);
		crypto.setKey(aesKey);
		
		String plainText = "";
		try {
			plainText = crypto.IC_AES_Base64_Decrypt(cipherText, charset);
		} catch (Exception e) {
			e.printStackTrace();
			// Same fallback as the default-charset decrypt: the input comes back unchanged instead
			// of an exception.
			plainText = cipherText;
		}
		
		return plainText;
	}	
	
	/************************************************************************
	 * Main
	************************************************************************/
    private static String getTempString(int len) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < len; i++) {
			sb.append("x");
		}
		return sb.toString();
    }
	public static void main(String[] args) {
		// The 50 bytes pad to 64 (50 % 16 = 2, so 14 pad bytes). The printed cipher text is
		// therefore 88 Base64 characters, and the decrypted length prints 50 again.
		String text = getTempString(50);
		
		System.out.println("plain:"+text);
		System.out.println("plain:"+text.getBytes().length);
		
		// The literal is 16 ASCII characters, so it yields 16 bytes and is usable as both AES-128
		// key and IV.
		String encText = encrypt("XXXXXXXXXXXXXXXX",text);
		System.out.println("enc:"+encText);
		System.out.println("enc:"+encText.getBytes().length);
		
		String decText = decrypt("XXXXXXXXXXXXXXXX",encText);
		System.out.println("dec:"+decText);
		System.out.println("dec:"+decText.getBytes().length);
	}	
}
