/*
 * Decryption choice for flagged fields; PartnerConfig defaults to NONE.
 */
package kr.co.ta9.pandora3batch.app.config;

/**
 * JUST BATCH
 */
public enum EncryptType {

	NONE,
	SEED,
	AES
}
