/*
 * Both methods decode the Base64 key and build it with the RSA KeyFactory. They then feed the
 * content's UTF-8 bytes to the Signature. Neither throws: any failure, such as a malformed key or
 * null content, is printed and turned into null or false. A caller therefore cannot tell a bad key
 * from a bad signature.
 */
package com.dorteno.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA (SHA1withRSA) signing of the Alipay order string and checking of Alipay's result signature.
 * Keys and signatures are Base64 text.
 */
public final class RsaSigner {
	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String CHARSET = "UTF-8";

	/** Signs content with a PKCS#8 private key; returns the Base64 signature, or null if it fails. */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			signature.update(content.getBytes(CHARSET));
			// NO_WRAP keeps the Base64 text on one line, with no line breaks inside the order
			// string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** True when sign is a valid signature of content for the X.509 public key. */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
			PublicKey key = KeyFactory.getInstance(ALGORITHM).generatePublic(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(key);
			signature.update(content.getBytes(CHARSET));
			// verify returns false on a mismatch; a sign that is not valid Base64 throws instead
			// and also yields false.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
