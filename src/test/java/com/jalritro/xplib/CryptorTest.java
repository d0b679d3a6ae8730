/*
 * Checks Cryptor.encrypt in both directions: true encrypts and false decrypts, with the same
 * algorithm, mode, padding, key and optional IV. A round trip must return the original bytes, and
 * a failure returns null instead of throwing.
 */
package com.jalritro.xplib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CryptorTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] DATA = "game save: level 12".getBytes(StandardCharsets.UTF_8);

	@Test
	public void encryptsAndDecryptsBackWithAndWithoutIv() {
		byte[] cbc = Cryptor.encrypt(true, "AES", "CBC", "PKCS5Padding", KEY, DATA, IV);
		assertFalse(Arrays.equals(DATA, cbc));
		assertArrayEquals(DATA, Cryptor.encrypt(false, "AES", "CBC", "PKCS5Padding", KEY, cbc, IV));

		byte[] ecb = Cryptor.encrypt(true, "AES", "ECB", "PKCS5Padding", KEY, DATA, null);
		assertFalse(Arrays.equals(DATA, ecb));
		assertArrayEquals(DATA, Cryptor.encrypt(false, "AES", "ECB", "PKCS5Padding", KEY, ecb, null));
	}

	@Test
	public void keyOfWrongLengthGivesNull() {
		// AES accepts only 16, 24 or 32 byte keys, so the 10-byte copy must fail and give null.
		assertNull(Cryptor.encrypt(true, "AES", "CBC", "PKCS5Padding", Arrays.copyOf(KEY, 10), DATA, IV));
	}
}
