/*
 * Covers the question-based account screens: registering with a recovery question, resetting a
 * forgotten password by its answer, changing the password and setting the question. Each test
 * opens a screen straight from an explicit intent and fills fields through AccountSteps. It
 * submits, waits for the screen to finish, then reads the user's record on the shop server to
 * confirm the change was stored there.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.click;
import static com.dorteno.activity.AccountSteps.field;
import static com.dorteno.activity.AccountSteps.loggedInAs;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static com.dorteno.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;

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

import stubserver.ShopServer;

/** The question-based account screens, each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAccountTest {

    /**
     * The intent carries no extras, so only screens that need nothing from their caller are opened
     * this way.
     */
    private static <T extends android.app.Activity> T screen(Class<T> cls) {
        return open(cls, new Intent(DHotelApplication.getContext(), cls));
    }

    /**
     * Scans the server's users while holding the data lock and returns the first with this exact
     * username. It throws an AssertionError when none matches, so a registration that never
     * reached the server fails here.
     */
    private static JSONObject userNamed(String name) throws Exception {
        ShopServer s = ShopTestSupport.server();
        synchronized (s.data) {
            for (JSONObject u : s.data.users.values()) {
                if (name.equals(u.optString("username"))) {
                    return u;
                }
            }
        }
        throw new AssertionError("no user " + name);
    }

    @Test
    public void registersWithAQuestionAndIsLoggedIn() throws Exception {
        ShopTestSupport.server();
        String name = "max" + next();
        RegistActivity a = screen(RegistActivity.class);
        type(a, R.id.userName, name);
        type(a, R.id.passWord, "secret1");
        type(a, R.id.confirmPS, "secret1");
        ((CheckBox) a.findViewById(R.id.cbGetPS)).setChecked(true);
        type(a, R.id.question, "Pet?");
        type(a, R.id.answer, "cat");
        click(a, R.id.submitButton);
        ShopTestSupport.idleUntil(a::isFinishing);

        JSONObject u = userNamed(name);
        assertEquals("secret1", field(u, "password"));
        assertEquals("Pet?", field(u, "question"));
        // Registration logs the user in: the token saved on the device equals the one the server
        // gave that user.
        assertEquals(field(u, "token"), PreferenceStore.getString("token", ""));
    }

    @Test
    public void forgottenPasswordIsResetByTheAnswer() throws Exception {
        JSONObject u = newUser("ned" + next() + "@mail.example", "oldpass1", "");
        // Question and answer are written straight onto the server's record, under the same lock
        // the server data uses.
        synchronized (ShopTestSupport.server().data) {
            u.put("question", "Town?").put("answer", "Ghent");
        }
        ForgotPassActivity forgot = screen(ForgotPassActivity.class);
        type(forgot, R.id.userName, u.getString("username"));
        click(forgot, R.id.submitButton);

        // Submitting the username starts GetPassActivity, which is opened from that started
        // intent.
        GetPassActivity answer = open(GetPassActivity.class, started(forgot));
        type(answer, R.id.answer, "Bruges");
        click(answer, R.id.submitButton);
        // A wrong answer re-enables the submit button so the user can try again, and the test
        // waits for that before typing the right answer.
        ShopTestSupport.idleUntil(answer.submitButton::isEnabled); // wrong: the user may try again
        type(answer, R.id.answer, "Ghent");
        click(answer, R.id.submitButton);
        Intent next = started(answer);
        // The username here is a mail address. URL-encoding would have turned its "@" into "%40",
        // so the extra must hold it exactly as typed.
        assertEquals(u.getString("username"), next.getStringExtra("username")); // as typed, not URL-encoded
        SetNewPassActivity newPass = open(SetNewPassActivity.class, next);
        type(newPass, R.id.password, "newpass4");
        type(newPass, R.id.confirmPassword, "newpass4");
        click(newPass, R.id.submitButton);
        ShopTestSupport.idleUntil(newPass::isFinishing);

        // The check reads u directly, so it relies on the server updating this same record object
        // when the password is reset.
        assertEquals("newpass4", field(u, "password"));
    }

    @Test
    public void changesThePasswordWithTheOldOne() throws Exception {
        JSONObject u = newUser("ola" + next(), "oldpass1", "");
        // The change screen works on the logged-in user, so the user is logged in before it opens.
        loggedInAs(u);
        ChangePassActivity a = screen(ChangePassActivity.class);
        type(a, R.id.currentPass, "oldpass1");
        type(a, R.id.newPass, "newpass5");
        type(a, R.id.confirmNewPass, "newpass5");
        click(a, R.id.submitButton);
        ShopTestSupport.idleUntil(a::isFinishing);

        assertEquals("newpass5", field(u, "password"));
    }

    @Test
    public void setsThePasswordQuestion() throws Exception {
        JSONObject u = newUser("pia" + next(), "secret1", "");
        loggedInAs(u);
        GetPassSetActivity a = screen(GetPassSetActivity.class);
        type(a, R.id.currentPass, "secret1");
        type(a, R.id.question, "First car?");
        type(a, R.id.answer, "Fiat");
        click(a, R.id.submitButton);
        ShopTestSupport.idleUntil(a::isFinishing);

        assertEquals("First car?", field(u, "question"));
        assertEquals("Fiat", field(u, "answer"));
    }
}
