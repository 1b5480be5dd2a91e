/*
 * Checks CryptoUtil against a decryption written here. The seed is a 16-character key and a
 * 6-character nonce joined by "|", and hex ciphertext with the nonce appended must decrypt back to
 * the plain text. Empty text or an empty key gives an empty string.
 */
package com.dorteno.util;

import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoUtilTest {

    private static String decrypt(String aesstr) throws Exception {
        // The last six characters are the nonce, and the AES key is the first 16 characters of
        // HashUtils.hash(nonce). The test passes only if that matches the seed's key half.
        String nonce = aesstr.substring(aesstr.length() - 6);
        String hex = aesstr.substring(0, aesstr.length() - 6);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HashUtils.hash(nonce).substring(0, 16).getBytes(), "AES"));
        return new String(cipher.doFinal(bytes), "UTF-8");
    }

    @Test
    public void passwordTextDecryptsWithTheNonceSentAlongIt() throws Exception {
        String[] seed = CryptoUtil.generateSeed().split("\\|");
        assertEquals(16, seed[0].length());
        assertEquals(6, seed[1].length());
        String aesstr = CryptoUtil.encryptAes("alice:secret99", seed[0]) + seed[1];
        assertEquals("alice:secret99", decrypt(aesstr));
    }

    @Test
    public void emptyTextOrKeyGivesNothing() throws Exception {
        assertEquals("", CryptoUtil.encryptAes("", "0123456789abcdef"));
        assertEquals("", CryptoUtil.encryptAes("x", ""));
    }
}
