/*
 * Collects the steps the account tests share. Users are written straight into the shared server's
 * data while holding the lock on that data, and login state is put into the app's PreferenceStore.
 * Screens are opened with Robolectric, filled in, clicked, and then waited on through
 * ShopTestSupport.idleUntil. Waits that return a started intent or an alert peek until something
 * appears and then take it. The SMS helpers chain these steps for the code screens.
 */
package com.dorteno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorteno.ShopTestSupport;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ShopServer;

/** Steps shared by the account tests: users on the replacement server, typing, clicking, waiting. */
final class AccountSteps {
    /** The server lives for the whole test run, so every test makes its own names and numbers. */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private AccountSteps() {}

    static int next() {
        // Starts at a random point within the first million and goes up by one on each call, so
        // values stay unique within a run.
        return SEQ.incrementAndGet();
    }

    static String newPhone() {
        // Pads the counter to eight digits after 139, so next() = 1234 gives 13900001234.
        return String.format("139%08d", next());
    }

    /** A user stored on the server the way its account endpoints store one. */
    static JSONObject newUser(String name, String password, String phone) throws Exception {
        ShopServer s = ShopTestSupport.server();
        // Taking the id and storing the user happen under one lock on s.data, so another holder of
        // the lock can't get the same id between the two steps.
        synchronized (s.data) {
            String id = String.valueOf(s.data.nextId());
            JSONObject u = new JSONObject();
            u.put("userid", id);
            u.put("username", name);
            u.put("password", password);
            u.put("phone", phone);
            u.put("token", "");
            u.put("question", "");
            u.put("answer", "");
            // Stored as a user who has already logged in once.
            u.put("logins", 1);
            s.data.users.put(id, u);
            return u;
        }
    }

    /** The session the app keeps after a login, matching a token the server issued. */
    static void loggedInAs(JSONObject u) throws Exception {
        String token = "tok" + next();
        // The user object is changed under the server data's lock, the same lock under which
        // newUser stored it.
        synchronized (ShopTestSupport.server().data) {
            u.put("token", token);
        }
        PreferenceStore.put("token", token);
        // The id is stored as an Integer parsed from the server's string, so "12" becomes 12.
        PreferenceStore.put("userid", Integer.valueOf(u.getString("userid")));
    }

    static String field(JSONObject u, String key) {
        // Reads under the user object's own monitor.
        synchronized (u) {
            return u.optString(key);
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and its
        // onCreate requests have been sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the activity to start another screen and returns the intent it sent. */
    static Intent started(Activity a) {
        // Waits with peek and then takes the intent with get, so the intent returned is consumed
        // and the next call waits for a new one.
        ShopTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the result alert (not the progress dialog) and returns it. */
    static AlertDialog alert() {
        ShopTestSupport.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog can be a ProgressDialog, which is an AlertDialog too. It is passed
            // over, so the wait lasts until the result alert is showing.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Checks the login prompt a logged-out user is shown, and that its Log in button opens the login screen. */
    static void logInFromPrompt(Activity a, int textId) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(textId), ((TextView) d.findViewById(R.id.text)).getText().toString());
        d.findViewById(R.id.button_yes).performClick();
        // No wait here, so the click on Log in must start the login screen at once.
        assertEquals(LogInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static String message(AlertDialog d) {
        // String.valueOf turns a missing message into the text null instead of throwing.
        return String.valueOf(shadowOf(d).getMessage());
    }

    static void confirm(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short run of the looper lets work posted by the button's click run before the test
        // goes on.
        ShopTestSupport.idleFor(50);
    }

    /** Asks for an SMS code on a code screen (typing the input when there is one) and opens the code-entry screen. */
    static SMSPublicInputActivity requestCode(SMSPublicGetAuthCodeActivity a, String input) {
        // A null input leaves the field as the screen filled it and only presses submit.
        if (input != null) {
            type(a, com.dorteno.zsqd61.R.id.mobileNumber, input);
        }
        click(a, com.dorteno.zsqd61.R.id.submitButton);
        // The started intent is used to open the code-entry screen, so that screen gets the extras
        // the first screen sent.
        return open(SMSPublicInputActivity.class, started(a));
    }

    /** Types a code on the code-entry screen and sends it. */
    static void enterCode(SMSPublicInputActivity a, String code) {
        type(a, com.dorteno.zsqd61.R.id.mobileNumber, code);
        click(a, com.dorteno.zsqd61.R.id.submitButton);
    }
}
