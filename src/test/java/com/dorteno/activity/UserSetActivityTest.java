/*
 * Robolectric tests for the user centre. Each flow goes through the AccountSteps helpers against
 * the stub account endpoints. Every test creates a uniquely named user, logs it in and opens
 * UserSetActivity. It then follows each started intent into the SMS code screens, enters the code
 * read back with lastSmsCode and checks the user record held by the server through field. A
 * successful phone or password change, like a refused session, leaves the stored token empty, so
 * the user must log in again.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.alert;
import static com.dorteno.activity.AccountSteps.click;
import static com.dorteno.activity.AccountSteps.confirm;
import static com.dorteno.activity.AccountSteps.enterCode;
import static com.dorteno.activity.AccountSteps.field;
import static com.dorteno.activity.AccountSteps.loggedInAs;
import static com.dorteno.activity.AccountSteps.message;
import static com.dorteno.activity.AccountSteps.newPhone;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.requestCode;
import static com.dorteno.activity.AccountSteps.started;
import static com.dorteno.activity.LogInActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountEndpoints;

/** The user centre: log out, phone binding and the password change by SMS. */
@RunWith(RobolectricTestRunner.class)
public class UserSetActivityTest {

    /**
     * Opens the centre for whichever user loggedInAs stored, so each test logs in before calling
     * it.
     */
    private static UserSetActivity userCentre() {
        return open(UserSetActivity.class, new Intent(DHotelApplication.getContext(), UserSetActivity.class));
    }

    @Test
    public void logOutClearsTheStoredLogin() throws Exception {
        // next() keeps the name unique, so users left on the server by earlier tests don't
        // collide.
        loggedInAs(newUser("hal" + next(), "secret1", ""));
        UserSetActivity set = userCentre();

        click(set, R.id.logout);

        // Log out resets the stored login to the defaults read here: an empty token and user id 0.
        assertEquals("", PreferenceStore.getString("token", ""));
        assertEquals(0, PreferenceStore.getInt("userid", 0));
        assertTrue(set.isFinishing());
    }

    @Test
    public void unbindsThePhoneAndBindsAnotherOne() throws Exception {
        String oldPhone = newPhone();
        String newPhone = newPhone();
        JSONObject u = newUser("ida" + next(), "secret1", oldPhone);
        loggedInAs(u);
        UserSetActivity set = userCentre();

        // With a phone bound, anewBind first leads to the unbind step, whose code is sent to the
        // old phone.
        click(set, R.id.anewBind);
        SMSPublicInputActivity unbindCode = requestCode(open(SMSPublicGetAuthCodeActivity.class, started(set)), null);
        enterCode(unbindCode, AccountEndpoints.lastSmsCode(oldPhone));
        Intent rebind = started(unbindCode);
        // Once unbinding succeeds, the follow-up intent carries type 3 and the server record
        // already has an empty phone.
        assertEquals(3, rebind.getIntExtra("type", -1));
        assertEquals("", field(u, "phone"));

        // The second round sends its code to the new phone, and success is confirmed by the
        // bind_successfully alert.
        SMSPublicInputActivity bindCode = requestCode(open(SMSPublicGetAuthCodeActivity.class, rebind), newPhone);
        enterCode(bindCode, AccountEndpoints.lastSmsCode(newPhone));
        AlertDialog done = alert();
        assertEquals(text(R.string.bind_successfully), message(done));
        confirm(done);

        assertEquals(newPhone, field(u, "phone"));
        // Binding a phone also clears the stored token.
        assertEquals("", PreferenceStore.getString("token", ""));
    }

    @Test
    public void bindsAPhoneWhenNoneIsBound() throws Exception {
        String phone = newPhone();
        JSONObject u = newUser("jon" + next(), "secret1", "");
        loggedInAs(u);
        UserSetActivity set = userCentre();

        click(set, R.id.anewBind);
        Intent bind = started(set);
        // With no phone bound, anewBind goes straight to type 4 and skips the unbind round.
        assertEquals(4, bind.getIntExtra("type", -1));
        SMSPublicInputActivity code = requestCode(open(SMSPublicGetAuthCodeActivity.class, bind), phone);
        enterCode(code, AccountEndpoints.lastSmsCode(phone));
        confirm(alert());

        assertEquals(phone, field(u, "phone"));
    }

    @Test
    public void changesThePasswordBySmsAndAsksForANewLogin() throws Exception {
        String phone = newPhone();
        JSONObject u = newUser("kim" + next(), "secret1", phone);
        loggedInAs(u);
        UserSetActivity set = userCentre();

        click(set, R.id.changePass);
        Intent toCode = started(set);
        // Here the value given to requestCode is the new password, while the SMS code still goes
        // to the bound phone.
        SMSPublicInputActivity code = requestCode(open(SMSPublicGetAuthCodeActivity.class, toCode), "newpass3");
        enterCode(code, AccountEndpoints.lastSmsCode(phone));
        AlertDialog done = alert();
        assertEquals(text(R.string.password_reset_successfully), message(done));
        confirm(done);

        assertEquals("newpass3", field(u, "password"));
        assertEquals("", PreferenceStore.getString("token", ""));
        // Delivering RESULT_OK for the code screen back to the centre makes it start
        // LogInActivity.
        shadowOf(set).receiveResult(toCode, Activity.RESULT_OK, new Intent());
        assertEquals(LogInActivity.class.getName(), started(set).getComponent().getClassName());
    }

    /** A session the server no longer knows is dropped and the user is sent to log in. */
    @Test
    public void unknownSessionIsClearedAndSentToLogin() throws Exception {
        JSONObject u = newUser("lea" + next(), "secret1", newPhone());
        loggedInAs(u);
        // Blanking the token on the server's user record, under the lock on the server's data,
        // leaves the app holding a token the server no longer knows.
        synchronized (ShopTestSupport.server().data) {
            u.put("token", "");
        }
        Intent unbind = new Intent(DHotelApplication.getContext(), SMSPublicGetAuthCodeActivity.class).putExtra("type", 1);
        SMSPublicGetAuthCodeActivity a = open(SMSPublicGetAuthCodeActivity.class, unbind);

        click(a, R.id.submitButton);
        AlertDialog refused = alert();
        // The submit is refused with the unknown-state message instead of a code being sent.
        assertEquals(text(R.string.uesr_state_unknow), message(refused));
        confirm(refused);

        // Confirming the refusal clears the stored token and sends the user to LogInActivity.
        assertEquals("", PreferenceStore.getString("token", ""));
        assertEquals(LogInActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
