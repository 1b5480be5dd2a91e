package com.dorteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorteno.activity.AlertActivity;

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
        DHotelService service = Robolectric.buildService(DHotelService.class).create().get();
        long lastPoll = System.currentTimeMillis() / 1000 - 1;
        service.prefs.edit().putString("msgrequesttime", String.valueOf(lastPoll)).commit();
        int id = MessageSteps.next();
        MessageEndpoints.publish(new JSONObject().put("infotype", 5).put("infoid", id).put("name", "Flash sale " + id)
                .put("intro", "Today only").put("showlocation", 1).put("relateproducts", new JSONArray()));
        Thread.sleep(1100); // the server hands out whole past seconds only

        new RefreshTask(service).run();

        ShopTestSupport.idleUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !("Flash sale " + id).equals(next.getStringExtra("title"))) {
                shadowOf(app).getNextStartedActivity(); // a message another test published
            }
            return next != null && ("Flash sale " + id).equals(next.getStringExtra("title"));
        });
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Today only", popup.getStringExtra("content"));
        assertEquals(5, popup.getIntExtra("type", 0));
        SharedPreferences prefs = service.prefs;
        assertTrue(Long.parseLong(prefs.getString("msgrequesttime", "0")) > lastPoll);
    }
}
