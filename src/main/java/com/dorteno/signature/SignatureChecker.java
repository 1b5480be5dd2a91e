/*
 * checkSignature splits the pay result on ";" into key=value parts and strips the braces around
 * the result value. It takes the text before "&sign_type=" as the signed content, then reads
 * sign_type and sign from the "&"-separated fields with quotes removed. Any missing part throws
 * inside the try.
 */
package com.dorteno.signature;

import com.dorteno.alipay.RsaSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the signature of an Alipay pay result of the form
 * resultStatus={9000};memo={...};result={partner="..."&...&sign_type="RSA"&sign="..."}.
 */
public final class SignatureChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String content;

	public SignatureChecker(String content) {
		this.content = content;
	}

	/**
	 * 2 when the result is signed by Alipay's key (AlipayConfig.alipayPublicKey), 1 when the
	 * signature does not match, 0 when the result carries no signed part.
	 */
	public int checkSignature() {
		try {
			String result = split(content, ";").get("result");
			// Drops the first and last characters, the braces. Example:
			// {a="1"&sign_type="RSA"&sign="x"} becomes a="1"&sign_type="RSA"&sign="x".
			result = result.substring(1, result.length() - 1);
			// A result without "&sign_type=" gives -1 here and substring throws, which returns 0.
			int signContentEnd = result.indexOf("&sign_type=");
			String signContent = result.substring(0, signContentEnd);
			Map<String, String> fields = split(result, "&");
			String signType = fields.get("sign_type").replace("\"", "");
			// Base64 sign text can end in "=" padding; split keeps everything after the first "=",
			// so the padding survives.
			String sign = fields.get("sign").replace("\"", "");
			if ("RSA".equalsIgnoreCase(signType)
					&& !RsaSigner.doCheck(signContent, sign, AlipayConfig.alipayPublicKey)) {
				return RESULT_CHECK_SIGN_FAILED;
			}
			return RESULT_CHECK_SIGN_SUCCEED;
		} catch (Exception e) {
			return RESULT_INVALID_PARAM;
		}
	}

	// "a=1;b=2" -> {a:1, b:2}; the value is everything after the first "=".
	private static Map<String, String> split(String text, String separator) {
		Map<String, String> map = new HashMap<String, String>();
		// separator is a regular expression for String.split, where ";" and "&" have no special
		// meaning. Parts without "=", or starting with it, are skipped, and a repeated key keeps
		// its last value.
		for (String part : text.split(separator)) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				map.put(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		return map;
	}
}
