/*
 * Encrypts and decrypts UTF-8 strings with a string key, turning ciphertext into Base64 text
 * without line breaks and back.
 */
package cn.briretro.foodsafety.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，结果以Base64保存
 */
public class Crypto {

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses only the first 8 bytes of the key's UTF-8 form and throws if there are
		// fewer than 8.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	public static String encrypt(String plain, String key) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt(String encrypted, String key) throws Exception {
		// Empty input short-circuits to "". encrypt never produces empty output, because padding
		// always adds at least one 8-byte block.
		if (encrypted.length() == 0) {
			return "";
		}
		byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}
}
