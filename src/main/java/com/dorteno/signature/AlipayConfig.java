package com.dorteno.signature;

/**
 * Alipay parameters of the shop, filled from the "shoppayconfig" reply before each Alipay payment.
 */
public final class AlipayConfig {
	// partner id (2088...)
	public static String partner = "";
	// seller account
	public static String seller = "";
	// the shop's RSA private key (PKCS#8, Base64), signs the order string
	public static String privateKey = "";
	// Alipay's RSA public key (X.509, Base64), checks the signature of the pay result
	public static String alipayPublicKey = "";
}
