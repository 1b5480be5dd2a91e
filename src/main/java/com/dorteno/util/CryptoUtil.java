/*
 * Produces a random seed string and hex-encoded AES ciphertext. generateSeed hashes a random
 * six-digit number with HashUtils, keeps the first 16 characters of the hash and appends a bar and
 * the number. encryptAes encrypts the content's default-charset bytes under the key's raw bytes
 * and passes the cipher output to toHex.
 */
package com.dorteno.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil{
	
	/**
	 * 产生种子
	 * @return 哈希值前16位|随机数
	 */
	public static String generateSeed(){
		Random ran=new Random();
        // Adding 1000000 to a value in 0..999999 and dropping the leading 1 always leaves six
        // digits with leading zeros kept, e.g. 42 gives 1000042, then 000042.
        String nc=(String.valueOf(Math.abs(ran.nextInt(1000000))+1000000)).substring(1);
        ran.setSeed(System.currentTimeMillis());
        
		String sn="";
        String snHash=HashUtils.hash(sn+nc);
        System.out.println("seed:"+snHash);
        sn=snHash.substring(0, 16);
        System.out.println("seed2:"+sn);
        sn+="|"+nc;
		return sn;
	}
	
	/**
	 * AES加密
	 * @param content
	 * @param key
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptAes(String content, String key) throws InvalidKeyException,NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		String result="";
		// A null or empty content or key returns the empty string instead of throwing.
		if(content==null || "".equals(content)){
			return result;
		}
		if(key==null || "".equals(key)){
			return result;
		}
		SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skey);
		byte[] bytes=cipher.doFinal(content.getBytes());
		result=toHex(bytes);
		return result;
	}

	
	private static String toHex(byte[] buf) {
		if (buf == null || buf.length == 0)
			return null;
		StringBuffer result = new StringBuffer(2*buf.length);
		for (int i = 0; i < buf.length; i++) {
			// Prefixing 0 and keeping the last two characters pads each byte to two hex digits,
			// e.g. 0x0A gives 0a. Masking with 0xFF turns a negative byte such as -1 into ff.
			String temp="0" + Integer.toHexString(buf[i] & 0xFF);
			result.append(temp.substring(temp.length()-2));
		}
		return result.toString();
	}
}
