/*
 * Round-trips text through the AES helpers, the AES/CBC Crypto class and SeedUtil. It checks
 * Crypto against the JCE, checks one SEED block against a published vector, and checks that bad
 * keys, files, charsets and ciphertexts raise runtime exceptions.
 */
package kr.co.ta9.pandora3batch.app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.ta9.pandora3batch.TestConfig;
import kr.co.ta9.pandora3batch.app.crypto.aes.AESManager;
import kr.co.ta9.pandora3batch.app.crypto.aes.Crypto;
import kr.co.ta9.pandora3batch.common.exception.AppException;
import kr.co.ta9.pandora3batch.common.secure.SeedUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aesManagerRoundTripsWithEachKey() throws Exception {
		String plain = "card 1234-5678";
		String[] encrypted = {AESManager.encryptSCC(plain), AESManager.encryptSSCNew(plain), AESManager.encryptCTCNew(plain),
				AESManager.encryptWRCNew(plain), AESManager.encryptSSGPLCC(plain)};
		assertEquals(plain, AESManager.decryptSCC(encrypted[0]));
		assertEquals(plain, AESManager.decryptSSCNew(encrypted[1]));
		assertEquals(plain, AESManager.decryptCTCNew(encrypted[2]));
		assertEquals(plain, AESManager.decryptWRCNew(encrypted[3]));
		assertEquals(plain, AESManager.decryptSSGPLCC(encrypted[4]));
		// Five different ciphertexts show that each method uses its own key.
		assertEquals(5, Arrays.stream(encrypted).distinct().count());

		// Loads settings whose key has the wrong length; the finally block restores the default so
		// the other tests keep working keys.
		TestConfig.use("test-app-config.properties");
		try {
			AESManager.encryptSCC(plain);
			throw new AssertionError("encrypted with a key of the wrong length");
		} catch (AppException expected) {
		} finally {
			TestConfig.use(null);
		}
	}

	@Test
	public void cryptoIsAesCbcWithTheKeyAsIv() throws Exception {
		Crypto crypto = new Crypto();
		// A 16-character ASCII key gives 16 bytes, which is AES-128.
		crypto.setKey("0123456789abcdef");
		crypto.setIV("0123456789abcdef");
		// The text is longer than one 16-byte block, so CBC chaining is exercised.
		String text = "\uD55C\uAE00 text of more than one block";
		String encrypted = crypto.IC_AES_Base64_Encrypt(text, "UTF-8");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		// Crypto must give exactly the same Base64 output as the JCE's AES/CBC/PKCS5Padding with
		// these key and IV bytes.
		assertEquals(Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), encrypted);
		assertEquals(text, crypto.IC_AES_Base64_Decrypt(encrypted, "UTF-8"));
		assertEquals("plain", crypto.IC_AES_Base64_Decrypt(crypto.IC_AES_Base64_Encrypt("plain")));
	}

	@Test
	public void seedUtilEncryptsWithTheKeyOfTheSid() throws Exception {
		File keys = folder.newFile("seed.properties");
		// Each line maps an SID to a Base64 key; SeedUtil picks its key by the SID given.
		Files.write(keys.toPath(), ("ZERO=" + Base64.getEncoder().encodeToString(new byte[16]) + "\nOTHER=MDEyMzQ1Njc4OWFiY2RlZg==\n").getBytes());
		SeedUtil seed = new SeedUtil(keys.getPath(), "ZERO");

		// RFC 4269 test vector: key of zero bytes, plain text 00..0F
		char[] block = new char[16];
		for (int i = 0; i < 16; i++) {
			block[i] = (char) i;
		}
		byte[] cipher = Base64.getDecoder().decode(seed.getSeedEncData(new String(block), "ISO-8859-1"));
		// 16 bytes of input give 32 bytes of ciphertext, because aligned input gains a whole
		// padding block; only the first block is compared.
		assertEquals(32, cipher.length);
		assertArrayEquals(new byte[] {0x5E, (byte) 0xBA, (byte) 0xC6, (byte) 0xE0, 0x05, 0x4E, 0x16, 0x68, 0x19, (byte) 0xAF, (byte) 0xF1,
				(byte) 0xCC, 0x6D, 0x34, 0x6C, (byte) 0xDB}, Arrays.copyOf(cipher, 16));

		String text = "\uC138\uC774\uB4DC SEED";
		String encrypted = seed.getSeedEncData(text, "UTF-8");
		assertEquals(text, seed.getSeedDecData(encrypted, "UTF-8"));
		assertEquals("plain", seed.getSeedDecData(seed.getSeedEncData("plain")));
		// The same text under another SID's key must give a different ciphertext.
		assertNotEquals(encrypted, new SeedUtil(keys.getPath(), "OTHER").getSeedEncData(text, "UTF-8"));
		// The SeedUtil in the other package must produce the same ciphertext for the same key and
		// text.
		assertEquals(encrypted, new kr.co.ta9.pandora3.common.secure.SeedUtil(keys.getPath(), "ZERO").getSeedEncData(text, "UTF-8"));

		String missing = new File(folder.getRoot(), "missing").getPath();
		// A missing file, an unknown SID, an unknown charset and a bad ciphertext must each throw
		// an unchecked exception rather than return a value.
		for (Runnable failing : new Runnable[] {() -> new SeedUtil(missing, "ZERO"), () -> new SeedUtil(keys.getPath(), "NONE"),
				() -> seed.getSeedEncData("plain", "NO-SUCH-CHARSET"), () -> seed.getSeedDecData("AAAA", "UTF-8"),
				() -> new kr.co.ta9.pandora3.common.secure.SeedUtil(missing, "ZERO")}) {
			try {
				failing.run();
				throw new AssertionError("SEED failure returned a value");
			} catch (RuntimeException expected) {
			}
		}
	}
}
