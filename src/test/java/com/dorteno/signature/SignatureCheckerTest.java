/*
 * Creates fresh RSA key pairs in each test and uses RsaSigner to sign and check order strings. It
 * then gives SignatureChecker whole pay-result strings and checks which of its three result codes
 * comes back. Keys are passed as unwrapped Base64 of their encoded form.
 */
package com.dorteno.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.dorteno.alipay.RsaSigner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RSA signing of the Alipay order string and the signature check of Alipay's pay result. */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {

    static String base64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    @Test
    public void signedOrderStringChecksWithTheMatchingKeyOnly() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair shop = g.generateKeyPair(), other = g.generateKeyPair();
        String order = "partner=\"2088\"&seller=\"pay@shop\"&out_trade_no=\"20260101001001\"&total_fee=\"65.00\"";

        String sign = RsaSigner.sign(order, base64(shop.getPrivate().getEncoded()));

        assertTrue(RsaSigner.doCheck(order, sign, base64(shop.getPublic().getEncoded())));
        // Changing the fee from 65.00 to 0.01 after signing must fail the check, and so must
        // checking against the other pair's public key.
        assertFalse(RsaSigner.doCheck(order.replace("65.00", "0.01"), sign, base64(shop.getPublic().getEncoded())));
        assertFalse(RsaSigner.doCheck(order, sign, base64(other.getPublic().getEncoded())));
    }

    @Test
    public void payResultSignedByAlipayPassesATamperedOneFailsAnUnsignedOneIsNoSignedResult() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair alipay = g.generateKeyPair();
        // SignatureChecker verifies against the static AlipayConfig.alipayPublicKey, so the field
        // is set before any checker is built. It stays set for the rest of the run.
        AlipayConfig.alipayPublicKey = base64(alipay.getPublic().getEncoded());
        String content = "partner=\"2088\"&out_trade_no=\"20260101001001\"&total_fee=\"65.00\"&success=\"true\"";
        String sign = RsaSigner.sign(content, base64(alipay.getPrivate().getEncoded()));
        // The signed content plus sign_type and sign sit inside result={...}. Editing the fee in
        // the whole string leaves the sign unchanged, which must give RESULT_CHECK_SIGN_FAILED.
        String result = "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";

        assertEquals(SignatureChecker.RESULT_CHECK_SIGN_SUCCEED, new SignatureChecker(result).checkSignature());
        assertEquals(SignatureChecker.RESULT_CHECK_SIGN_FAILED,
                new SignatureChecker(result.replace("65.00", "0.01")).checkSignature());
        // An empty result={} with no sign gives RESULT_INVALID_PARAM, not a failed check.
        assertEquals(SignatureChecker.RESULT_INVALID_PARAM,
                new SignatureChecker("resultStatus={6001};memo={cancelled};result={}").checkSignature());
    }
}
