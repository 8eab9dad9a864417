/*
 * Encrypts and decrypts byte arrays with the SEED engine under one fixed key. Each call builds a
 * fresh padded cipher, runs all the data through it and returns only the bytes produced, so one
 * instance holds no cipher state between calls.
 */
package kr.co.ta9.pandora3batch.common.secure;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED 블록 암호 (RFC 4269, 16바이트 키), ECB, PKCS#5 패딩
 */
public class Seedx {

	private final byte[] key;

	public Seedx(byte[] key) {
		this.key = key;
	}

	public byte[] encrypt(byte[] data) throws Exception {
		return process(true, data);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		return process(false, data);
	}

	/**
	 * A new cipher per call keeps encrypt and decrypt calls on the same instance from sharing
	 * state.
	 */
	private byte[] process(boolean encrypt, byte[] data) throws Exception {
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
		cipher.init(encrypt, new KeyParameter(key));
		// getOutputSize is an upper bound, and on decryption the padding is removed only in
		// doFinal.
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		// doFinal writes the last block, adding padding on encryption or checking and stripping it
		// on decryption; bad padding throws here.
		len += cipher.doFinal(out, len);
		// Trims the buffer to the real length. For example, 16 input bytes encrypt to 32 bytes,
		// because block-aligned input gains a whole padding block, and those 32 bytes decrypt back
		// to 16.
		byte[] result = new byte[len];
		System.arraycopy(out, 0, result, 0, len);
		return result;
	}
}
