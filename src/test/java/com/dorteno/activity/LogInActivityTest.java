/*
 * Drives LogInActivity by typing and pressing submit against the shared server. It checks what a
 * login leaves in PreferenceStore: token, user id and the warn count. logIn is the common path.
 * Tests then wait for the activity to finish on success or for the failure toast, and check that
 * the button is enabled again after a refusal.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.click;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    /** Opens the login screen, types name and password and presses the login button. */
    static LogInActivity logIn(String name, String password) {
        LogInActivity a = open(LogInActivity.class, new Intent(DHotelApplication.getContext(), LogInActivity.class));
        type(a, R.id.userName, name);
        type(a, R.id.passWord, password);
        click(a, R.id.submitButton);
        return a;
    }

    static String text(int res) {
        return DHotelApplication.getContext().getString(res);
    }

    @Test
    public void logInStoresTokenUserIdAndOrderCount() throws Exception {
        JSONObject u = newUser("ann" + next(), "secret1", "");
        // One order for this user with status 0 is added, so after login warn must be 1.
        JSONObject unpaid = new JSONObject().put("ordercode", "L" + next()).put("userid", u.getString("userid"))
                .put("status", 0).put("paymentmethod", 1);
        synchronized (ShopTestSupport.server().data) {
            ShopTestSupport.server().data.orders.add(unpaid);
        }

        LogInActivity a = logIn(u.getString("username"), "secret1");
        // Finishing with RESULT_OK is the success signal, after which the stored values are read.
        ShopTestSupport.idleUntil(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(AccountSteps.field(u, "token"), PreferenceStore.getString("token", ""));
        assertEquals(Integer.parseInt(u.getString("userid")), PreferenceStore.getInt("userid", 0));
        assertEquals(1, PreferenceStore.getInt("warn", 0));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        JSONObject u = newUser("bob" + next(), "secret1", "");

        LogInActivity a = logIn(u.getString("username"), "secret2");
        // The failure is seen only through the toast, so the test waits for that exact text; the
        // token stays empty and the button enabled for another try.
        ShopTestSupport.idleUntil(() -> text(R.string.login_fail_msg).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(a.isFinishing());
        assertEquals("", PreferenceStore.getString("token", ""));
        assertTrue(a.submitButton.isEnabled());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        LogInActivity a = logIn("someone", "");

        assertEquals(text(R.string.login_username_pass_no), ShadowToast.getTextOfLatestToast());
        assertTrue(a.submitButton.isEnabled());
        // A null progress dialog shows that no request was started.
        assertEquals(null, a.progressDialog);
    }

    /** The server reads the app's aesstr: URL-encoded name, ':' and the password, AES under the nonce's key. */
    @Test
    public void serverReadsTheEncryptedNameAndPassword() throws Exception {
        // The name holds a space and a non-ASCII letter and the password a colon and a space,
        // values that URL-encoding and the ':' separator must carry through intact.
        JSONObject u = newUser("zoë " + next(), "pa:ss word", "");

        LogInActivity a = logIn(u.getString("username"), "pa:ss word");
        ShopTestSupport.idleUntil(a::isFinishing);

        assertEquals(AccountSteps.field(u, "token"), PreferenceStore.getString("token", ""));
    }

    @Test
    public void uncheckingRememberMeDropsTheStoredLogin() throws Exception {
        // Unchecking alone, without pressing login, must clear the stored token and user id.
        AccountSteps.loggedInAs(newUser("cid" + next(), "secret1", ""));
        LogInActivity a = open(LogInActivity.class, new Intent(DHotelApplication.getContext(), LogInActivity.class));

        ((CheckBox) a.findViewById(R.id.cbRememberMe)).setChecked(false);

        assertEquals("", PreferenceStore.getString("token", ""));
        assertEquals(0, PreferenceStore.getInt("userid", 0));
    }
}
