/*
 * Checks that a message picked up by polling, rather than pushed, reaches the user the same way.
 * The helper poll builds the service, sets the time of the last poll in its preferences, publishes
 * the message on the shared shop server and runs one RefreshTask by hand. The helper started then
 * runs the main looper until the wanted screen has been started. One test expects a popup alert
 * carrying the message's fields. The other makes the installed app older and expects the update
 * screen.
 */
package com.dorteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorteno.activity.AlertActivity;
import com.dorteno.activity.UpdateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MessageEndpoints;

/** Polling: DHotelService's timer task asks getmsglist and shows what comes back. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTaskTest {

    @Test
    public void polledPopupMessageIsShownAsAPushedOneWould() throws Exception {
        ShopTestSupport.server();
        MessageSteps.openMain();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the poll starts counts below
        }
        // One second back, so the message published next falls after lastPoll. For example, at
        // 1000.4 s lastPoll is 999, the message lands in second 1000, and after poll's sleep that
        // second is in the past.
        long lastPoll = System.currentTimeMillis() / 1000 - 1;
        int id = MessageSteps.next();
        DHotelService service = poll(lastPoll, new JSONObject().put("infotype", 5).put("infoid", id).put("name", "Flash sale " + id)
                .put("intro", "Today only").put("showlocation", 1).put("relateproducts", new JSONArray()));

        // Matches on the title with this test's own id, so popups for messages that other tests
        // published on the same server are skipped.
        Intent popup = started(next -> ("Flash sale " + id).equals(next.getStringExtra("title")));
        assertEquals(AlertActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Today only", popup.getStringExtra("content"));
        // The type extra carries the message's infotype, 5 here; 0 is only the default if it is
        // missing.
        assertEquals(5, popup.getIntExtra("type", 0));
        SharedPreferences prefs = service.prefs;
        // The poll stores a new request time later than the one it was given, so the next poll
        // asks only for what came after it.
        assertTrue(Long.parseLong(prefs.getString("msgrequesttime", "0")) > lastPoll);
    }

    @Test
    public void polledUpdateMessageOpensTheUpdateScreen() throws Exception {
        ShopTestSupport.server();
        // The installed version (1) now trails the server's (2), which is what an infotype -1
        // message needs in order to lead to the update screen.
        ShopTestSupport.olderInstalledApp();
        poll(System.currentTimeMillis() / 1000 - 1, new JSONObject().put("infotype", -1).put("infoid", MessageSteps.next())
                .put("name", "New version").put("intro", "").put("showlocation", 1).put("relateproducts", new JSONArray()));

        Intent update = started(next -> UpdateActivity.class.getName().equals(next.getComponent().getClassName()));
        // Only the end of the URL is compared, because the host part depends on the server's port.
        assertTrue(update.getStringExtra("apkurl").endsWith("app.apk"));
    }

    /** Publishes the message on the server and runs one poll of the service for what came since lastPoll. */
    static DHotelService poll(long lastPoll, JSONObject message) throws Exception {
        // The service is only built and created; nothing schedules the task, so the single run
        // below is the only poll.
        DHotelService service = Robolectric.buildService(DHotelService.class).create().get();
        // commit writes synchronously, so the task reads this value rather than one left by an
        // earlier poll.
        service.prefs.edit().putString("msgrequesttime", String.valueOf(lastPoll)).commit();
        MessageEndpoints.publish(message);
        Thread.sleep(1100); // the server hands out whole past seconds only
        // run is called directly on the test thread, so the request has been made by the time it
        // returns; what it starts may still wait on the main looper.
        new RefreshTask(service).run();
        return service;
    }

    /** Waits for the app to start the activity the test looks for, skipping what other tests' messages start. */
    static Intent started(java.util.function.Predicate<Intent> wanted) {
        Application app = RuntimeEnvironment.getApplication();
        // Peeks first so that the wanted intent stays queued for the getNextStartedActivity below.
        // Intents that don't match are taken off the queue so that the one behind them can be
        // seen, and returning false keeps the loop going.
        ShopTestSupport.idleUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !wanted.test(next)) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }
}
