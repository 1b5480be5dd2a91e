/*
 * Sends push messages through NotificationService.deliver and checks what the app does with them
 * on the tab screen. It checks which message types reach MessageDatabase, when
 * MainActivity.menuBadge becomes visible, when AlertActivity or a status-bar notification appears,
 * and that a system message leads to UpdateActivity. Before each test, PreferenceStore logs in
 * user 77 of shop 2, the main screen is opened and the started-activity queue is drained, so later
 * asserts see only what the pushes start.
 */
package com.dorteno.receiver;

import static com.dorteno.MessageSteps.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.MessageSteps;
import com.dorteno.ShopTestSupport;
import com.dorteno.activity.AlertActivity;
import com.dorteno.activity.MainActivity;
import com.dorteno.activity.MessageActivity;
import com.dorteno.activity.UpdateActivity;
import com.dorteno.database.MessageDatabase;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

import org.android.dyd.msg.NotificationService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the push service's broadcast into the app's MessageReceiver, on the tab screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private static final int USER = 77;
    private final Context context = DHotelApplication.getContext();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> announcements = new ArrayList<String>();

    @Before
    public void onTheTabScreen() throws Exception {
        ShopTestSupport.server();
        PreferenceStore.put("shopid", "2");
        PreferenceStore.put("token", "session");
        PreferenceStore.put("userid", USER);
        MessageSteps.openMain();
        // getNextStartedActivity removes one queued intent per call and gives null once the queue
        // is empty, so this loop drops everything the login and the main screen started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the pushes start counts below
        }
    }

    /** Type 4 rows are listed for every user and shop, so the store the whole run shares drops them again. */
    @After
    public void forgetAnnouncements() {
        for (String id : announcements) {
            MessageDatabase.deleteMessage(id, 4, 0, "");
        }
    }

    private String push(int type, int showLocation, int user, int shop) {
        // MessageSteps.next gives a new number on each call, so every push has its own id and its
        // title and text ("Title 12", "Text 12") can be traced back to it.
        String id = String.valueOf(MessageSteps.next());
        if (type == 4) {
            announcements.add(id);
        }
        NotificationService.deliver(context, "Title " + id, "Text " + id, id, type, showLocation, 0,
                "2026-12-14 10:00:00", user, shop);
        // Runs everything queued on the main looper, so the work deliver posted there has finished
        // before push returns and the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    @Test
    public void popupMessageIsStoredBadgedAndShown() {
        // The badge is hidden first, so a VISIBLE reading afterwards can only come from this push.
        MainActivity.menuBadge.setVisibility(View.GONE);
        String id = push(6, 1, USER, 2);

        assertTrue(ids(MessageDatabase.queryUnreadMessages(USER, "2")).contains(id));
        assertEquals(View.VISIBLE, MainActivity.menuBadge.getVisibility());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), popup.getComponent().getClassName());

        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, popup).setup().get();
        assertEquals("Title " + id, ((TextView) alert.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("Text " + id, ((TextView) alert.findViewById(R.id.alert_content)).getText().toString());
        alert.findViewById(R.id.alert_view).performClick();
        Intent list = shadowOf(alert).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(6, list.getIntExtra("infotype", 0));
        assertTrue(alert.isFinishing());
    }

    @Test
    public void noticeGoesToTheStatusBarAndOpensTheMessageList() {
        // Type 4 with showLocation 2 is expected to give exactly one status-bar notification that
        // opens MessageActivity, and no activity started directly.
        push(4, 2, USER, 2);

        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void systemMessageChecksForAnUpdate() {
        ShopTestSupport.olderInstalledApp();
        push(-1, 1, 0, 0);

        // The single idle inside push is not enough here, so the looper is idled until an activity
        // start is queued; peek leaves that intent in the queue for the next line to take.
        ShopTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("apkurl").endsWith(".apk"));
    }

    @Test
    public void onlyAnnouncementsAndShopMessagesAreStored() {
        // All six pushes use showLocation 0. Of types 1, 2, 5, 4, 6 and 7, only 4, 6 and 7 must
        // end up in the store for this user and shop.
        String order = push(1, 0, USER, 2);
        String reply = push(2, 0, USER, 2);
        String news = push(5, 0, USER, 2);
        String announcement = push(4, 0, USER, 2);
        String promotion = push(6, 0, USER, 2);
        String notice = push(7, 0, USER, 2);

        List<String> stored = ids(MessageDatabase.queryMessages(USER, "2"));
        assertTrue(stored.contains(announcement) && stored.contains(promotion) && stored.contains(notice));
        assertFalse(stored.contains(order) || stored.contains(reply) || stored.contains(news));
    }

    @Test
    public void messageOfAnotherShopIsStoredForItButNeitherBadgedNorShown() {
        MainActivity.menuBadge.setVisibility(View.GONE);
        // The same popup type as in the first test, but addressed to shop 3 while shop 2 is open.
        // It must be stored under shop 3 only, with no badge and no alert.
        String id = push(6, 1, USER, 3);

        assertTrue(ids(MessageDatabase.queryUnreadMessages(USER, "3")).contains(id));
        assertFalse(ids(MessageDatabase.queryMessages(USER, "2")).contains(id));
        assertEquals(View.GONE, MainActivity.menuBadge.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
