/*
 * Drives the order payment screen under Robolectric. Each test places an unpaid order through
 * OrderSteps, makes a pay app look installed, and makes its service bindable. It then opens
 * OrderSubmittedActivity with the extras an online order carries, taps one pay button and polls
 * until that pay service has recorded what it was sent. The checks cover the request content,
 * whether the screen finishes, and that the server still holds the order at status 0. Tests that
 * change shared server data (stock, payment switches) do so while holding its lock and put the old
 * values back in a finally block, so later tests see the original data.
 */
package com.dorteno.activity;

import static com.dorteno.activity.OrderSteps.open;
import static com.dorteno.activity.OrderSteps.order;
import static com.dorteno.activity.OrderSteps.placedOrder;
import static com.dorteno.activity.OrderSteps.savedAddress;
import static com.dorteno.activity.OrderSteps.server;
import static com.dorteno.activity.OrderSteps.signedInUser;
import static com.dorteno.activity.OrderSteps.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import cn.drabevo.tftpay.plugin.TempusPayService;

import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;
import com.dorrafen.android.payservice.plugin.aidl.IYijixPayService;
import com.dorrafen.android.payservice.plugin.service.YijixPayService;
import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.alipay.RsaSigner;
import com.dorteno.zsqd61.R;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay screen (OrderSubmittedActivity): its pay ways, and each pay app's "not paid" answer. The
 * pay apps are the stand-ins in stubs/, which never answer paid here.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The pay screen as the order form opens it after an online order was saved. */
    static OrderSubmittedActivity payScreen(String code) throws Exception {
        // Amount and creation time are read from the server's saved order, so the screen gets
        // exactly the values the order was stored with.
        JSONObject o = order(code);
        Intent i = new Intent(DHotelApplication.getContext(), OrderSubmittedActivity.class);
        i.putExtra("amount", o.getString("orderprice"));
        i.putExtra("orderCode", code);
        i.putExtra("makeOrderTime", o.getString("createtime"));
        // The product extras repeat the product string that unpaidOrder passes to placedOrder, so
        // the screen and the order refer to the same item.
        i.putExtra("proids", "8");
        i.putExtra("pids", "8_1,");
        OrderSubmittedActivity a = open(OrderSubmittedActivity.class, i);
        // The loading layout going to GONE marks the end of the screen's own loading, and button
        // visibility is only asserted after this wait.
        ShopTestSupport.idleUntil(() -> a.loadingLayout.getVisibility() == View.GONE);
        return a;
    }

    /**
     * Signs a fresh user in, saves an address for them and places one order for "8_1,". The result
     * is the order code the other helpers look the order up by.
     */
    static String unpaidOrder() throws Exception {
        String user = signedInUser();
        return placedOrder(user, savedAddress(user, "6 Bund Road", 2, 201), "8_1,", 1);
    }

    /** The pay app is on the phone and its service answers the app's bind. */
    static void payApp(String pkg, String action, Class<? extends Service> service) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // With the package registered, package-manager lookups for pkg find it, as they would for
        // an installed pay app.
        shadowOf(DHotelApplication.getContext().getPackageManager()).installPackage(p);
        // Binding is matched on this action plus package, so a bind the app makes with a different
        // action or package gets no binder from this setup.
        Intent bind = new Intent(action).setPackage(pkg);
        // The binder handed back is produced by creating the real service class and calling its
        // onBind, so the service's own code receives the app's calls and records them.
        shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(pkg, service.getName()),
                Robolectric.buildService(service, bind).create().get().onBind(bind));
    }

    @Test
    public void alipayGetsTheSignedOrderStringAndItsUnpaidAnswerLeavesTheOrderUnpaid() throws Exception {
        JSONObject tote = server().data.product(8);
        int stock = stock(8);
        // Stock is changed while holding the server data lock, the same lock every other writer of
        // that data takes.
        synchronized (server().data) {
            tote.put("inventory", 1); // the order takes the last one
        }
        String code;
        OrderSubmittedActivity pay;
        try {
            code = unpaidOrder();
            payApp("com.alipay.android.app", IAlixPay.class.getName(), AlixPayService.class);
            pay = payScreen(code);
            assertEquals(View.VISIBLE, pay.alipayButton.getVisibility());
            assertEquals(View.GONE, pay.yijifuButton.getVisibility());

            pay.alipayButton.performClick();
            // String.valueOf turns a null before any call into "null", so the poll just keeps
            // waiting until an order string containing this code arrives.
            ShopTestSupport.idleUntil(() -> String.valueOf(AlixPayService.lastOrderInfo()).contains(code));
        } finally {
            // Restoring the saved stock in finally keeps product 8's inventory intact for other
            // tests even if placing the order or the click fails.
            synchronized (server().data) {
                tote.put("inventory", stock);
            }
        }
        // A short idle lets the pay app's unpaid answer reach the screen before the checks.
        ShopTestSupport.idleFor(300);

        String sent = AlixPayService.lastOrderInfo();
        // The signed content is everything before "&sign=", which is the part the signature is
        // checked against.
        String content = sent.substring(0, sent.indexOf("&sign="));
        // The signature sits between &sign=" and "&sign_type and is URL-encoded. The +7 skips the
        // seven characters of &sign=" itself.
        String sign = java.net.URLDecoder.decode(sent.substring(sent.indexOf("&sign=\"") + 7, sent.indexOf("\"&sign_type")), "UTF-8");
        assertTrue(content.contains("total_fee=\"65.00\""));
        // The check passes only if the order string was signed with the private key the server
        // hands out, since the public key is derived from it.
        assertTrue(RsaSigner.doCheck(content, sign, shopPublicKey()));
        // An unpaid answer from Alipay leaves the pay screen open and the order at status 0.
        assertFalse(pay.isFinishing());
        assertEquals(0, order(code).getInt("status"));
    }

    @Test
    public void tftPluginGetsTheTftOrderAndItsUnpaidAnswerLeavesTheOrderUnpaid() throws Exception {
        String code = unpaidOrder();
        payApp("cn.drabevo.tftpay.plugin", "cn.drabevo.tftpay.plugin.application", TempusPayService.class);
        OrderSubmittedActivity pay = payScreen(code);
        assertEquals(View.VISIBLE, pay.tftButton.getVisibility());

        pay.tftButton.performClick();
        // The TFT way first asks for a phone number in a dialog, so the test waits for that dialog
        // before filling it in.
        ShopTestSupport.idleUntil(() -> pay.dialog != null && pay.dialog.isShowing());
        ((EditText) pay.dialog.findViewById(R.id.editText)).setText("13912345678");
        pay.dialog.findViewById(R.id.button_yes).performClick();
        // The plugin receives the order code prefixed with "TFT", and polling on that exact value
        // confirms the submit reached it.
        ShopTestSupport.idleUntil(() -> ("TFT" + code).equals(TempusPayService.lastPayData()));
        ShopTestSupport.idleFor(300);

        // Unlike the Alipay case, this flow closes the pay screen. The server keeps the "TFT" pay
        // order code, but the status stays 0.
        assertTrue(pay.isFinishing());
        assertEquals("TFT" + code, order(code).getString("payordercode"));
        assertEquals(0, order(code).getInt("status"));
    }

    @Test
    public void yijixPluginGetsTheOrderAndItsUnpaidAnswerLeavesTheOrderUnpaid() throws Exception {
        // The switches under "payment" decide which pay buttons show. Turning yijifu on and tft
        // off makes the yijifu button visible and hides the tft button.
        JSONObject payment = server().data.json.getJSONObject("payment");
        synchronized (server().data) {
            payment.put("yijifu", true);
            payment.put("tft", false);
        }
        try {
            String code = unpaidOrder();
            payApp("com.dorrafen.android.payservice.plugin", IYijixPayService.class.getName(), YijixPayService.class);
            OrderSubmittedActivity pay = payScreen(code);
            assertEquals(View.VISIBLE, pay.yijifuButton.getVisibility());
            assertEquals(View.GONE, pay.tftButton.getVisibility());

            pay.yijifuButton.performClick();
            ShopTestSupport.idleUntil(() -> String.valueOf(YijixPayService.lastRequest()).contains(code));
            ShopTestSupport.idleFor(300);

            // The request must carry the partner id from the app's configuration in the quoted
            // key="value" form.
            assertTrue(YijixPayService.lastRequest().contains("partner=\"yjf-partner-0001\""));
            assertFalse(pay.isFinishing());
            assertEquals(0, order(code).getInt("status"));
        } finally {
            // The switches go back to yijifu off and tft on so the other tests find the default
            // pay ways.
            synchronized (server().data) {
                payment.put("yijifu", false);
                payment.put("tft", true);
            }
        }
    }

    /** The public half of the shop key the server hands out for signing. */
    static String shopPublicKey() throws Exception {
        // The server configuration holds the shop's RSA private key as Base64 PKCS#8 text.
        String priv = server().data.json.getJSONObject("alipay").getString("rsa_private");
        KeyFactory f = KeyFactory.getInstance("RSA");
        // The cast to RSAPrivateCrtKey is what makes the public exponent available, since a CRT
        // private key carries it alongside the modulus.
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) f.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(priv, Base64.DEFAULT)));
        BigInteger mod = k.getModulus();
        // Modulus plus public exponent give the matching public key. Its X.509 encoding is
        // Base64-encoded without line breaks, the form RsaSigner.doCheck is given here.
        return Base64.encodeToString(f.generatePublic(new RSAPublicKeySpec(mod, k.getPublicExponent())).getEncoded(), Base64.NO_WRAP);
    }
}
