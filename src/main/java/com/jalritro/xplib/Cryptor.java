/*
 * Runs one symmetric cipher pass over a byte array in a single doFinal call, encrypting or
 * decrypting with a key and an optional IV.
 */
package com.jalritro.xplib;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cryptor {
	public static byte[] encrypt(boolean bEncrypt,String keyAlgorithm,String transformation,String padding,byte[] key,byte[] data,byte[] iv) { 
		byte[] result = null;
		try {
			int cryptMode = bEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			
			SecretKeySpec keySpec = new SecretKeySpec(key,keyAlgorithm);
			// Builds a transformation such as AES/CBC/PKCS5Padding; any failure in lookup, init or
			// doFinal makes the method return null.
			String keyTrans = keyAlgorithm + "/" + transformation + "/" + padding; 
			
			Cipher cipher = Cipher.getInstance(keyTrans);  

			if (iv != null) {
				IvParameterSpec ivParam = new IvParameterSpec(iv);
				cipher.init(cryptMode,keySpec,ivParam);
			} else {
				cipher.init(cryptMode,keySpec);
			}
		
			result = cipher.doFinal(data);
		} catch (Exception e) {
		}
		
		return result; 
	} 
}
