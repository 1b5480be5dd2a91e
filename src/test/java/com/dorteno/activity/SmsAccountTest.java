/*
 * Drives registration and password reset through the SMS screens. The path is login screen, then
 * code request, then code input, and for a reset also the new-password screen; each screen is
 * opened from the intent the previous one started. The code is read back with
 * AccountEndpoints.lastSmsCode for that phone, so a test enters exactly what the server issued, or
 * deliberately something else. Results are judged by the alert dialogs, whether screens finish,
 * the token in PreferenceStore and the server's users map. Each account test takes a new phone
 * number from newPhone.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.alert;
import static com.dorteno.activity.AccountSteps.click;
import static com.dorteno.activity.AccountSteps.confirm;
import static com.dorteno.activity.AccountSteps.enterCode;
import static com.dorteno.activity.AccountSteps.message;
import static com.dorteno.activity.AccountSteps.newPhone;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.requestCode;
import static com.dorteno.activity.AccountSteps.started;
import static com.dorteno.activity.AccountSteps.type;
import static com.dorteno.activity.LogInActivityTest.logIn;
import static com.dorteno.activity.LogInActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;

/** Registration and the forgotten password by SMS, both started from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsAccountTest {

    /**
     * Calls the login screen's regist handler with a null view, as a button click would call it,
     * then opens whatever screen that started as the code request screen.
     */
    private static SMSPublicGetAuthCodeActivity registerScreen() {
        LogInActivity login = open(LogInActivity.class, new Intent(DHotelApplication.getContext(), LogInActivity.class));
        login.regist(null);
        return open(SMSPublicGetAuthCodeActivity.class, started(login));
    }

    @Test
    public void registerBySmsLogsTheNewUserIn() throws Exception {
        String phone = newPhone();
        SMSPublicInputActivity input = requestCode(registerScreen(), phone);
        enterCode(input, AccountEndpoints.lastSmsCode(phone));

        AlertDialog done = alert();
        assertEquals(text(R.string.register_success), message(done));
        confirm(done);

        assertTrue(input.isFinishing());
        // The token saved by registration must equal the one the server holds for the user id
        // saved under "userid". The id is converted to a string to look it up in the users map.
        String token = PreferenceStore.getString("token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, AccountSteps.field(ShopTestSupport.server().data.users.get(
                String.valueOf(PreferenceStore.getInt("userid", 0))), "token"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = newPhone();
        SMSPublicInputActivity input = requestCode(registerScreen(), phone);
        // Picks a code that cannot match the one sent: "000000", or "111111" if "000000" happens
        // to be the real code.
        String wrong = "000000".equals(AccountEndpoints.lastSmsCode(phone)) ? "111111" : "000000";
        enterCode(input, wrong);

        AlertDialog refused = alert();
        assertEquals(text(R.string.verify_fail), message(refused));
        confirm(refused);
        // After a refused code the input screen stays open and no token is stored.
        assertFalse(input.isFinishing());
        assertEquals("", PreferenceStore.getString("token", ""));
    }

    @Test
    public void registrationProtocolOpensFromTheCodeScreen() throws Exception {
        // This class has no @Before, so this test calls ShopTestSupport.server() itself before
        // opening any screen.
        ShopTestSupport.server();
        SMSPublicGetAuthCodeActivity codeScreen = registerScreen();
        click(codeScreen, R.id.RegisterProtocol);
        RegisterProtocolActivity protocol = open(RegisterProtocolActivity.class, started(codeScreen));

        // The expected text comes from stubs/content-data.json. Its protocolinfoid names which
        // entry of infopages is the protocol, and that entry's infointro is what the screen must
        // show.
        JSONObject content = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/content-data.json")),
                StandardCharsets.UTF_8));
        String expected = content.getJSONObject("infopages").getJSONObject(content.getString("protocolinfoid"))
                .getString("infointro");
        TextView body = protocol.contentView;
        // The protocol body is filled in later, so the test waits until it holds any text before
        // comparing.
        ShopTestSupport.idleUntil(() -> body.getText().length() > 0);
        assertEquals(expected, body.getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        String phone = newPhone();
        // The account is created with the same phone whose reset code is requested below.
        JSONObject u = newUser("dan" + next(), "oldpass1", phone);
        LogInActivity login = open(LogInActivity.class, new Intent(DHotelApplication.getContext(), LogInActivity.class));
        click(login, R.id.forgotPS);
        SMSPublicGetAuthCodeActivity codeScreen = open(SMSPublicGetAuthCodeActivity.class, started(login));

        SMSPublicInputActivity input = requestCode(codeScreen, phone);
        enterCode(input, AccountEndpoints.lastSmsCode(phone));
        // A correct code on the reset path starts the new-password screen instead of ending with a
        // registration dialog.
        SMSetNewPassActivity newPass = open(SMSetNewPassActivity.class, started(input));
        type(newPass, R.id.password, "newpass2");
        type(newPass, R.id.confirmPassword, "newpass2");
        click(newPass, R.id.submitButton);
        AlertDialog done = alert();
        assertEquals(text(R.string.set_reset_succeed), message(done));
        confirm(done);
        assertTrue(newPass.isFinishing());

        // The old password must now fail with login_fail_msg and leave the login screen open. The
        // new one must finish its login screen and store the user's token.
        LogInActivity old = logIn(u.getString("username"), "oldpass1");
        ShopTestSupport.idleUntil(() -> text(R.string.login_fail_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        LogInActivity fresh = logIn(u.getString("username"), "newpass2");
        ShopTestSupport.idleUntil(fresh::isFinishing);
        assertEquals(AccountSteps.field(u, "token"), PreferenceStore.getString("token", ""));
    }
}
