/*
 * Drives the message centre through Robolectric. Each test stores messages with
 * NotificationService.deliver, opens MessageActivity, and checks three things: which rows it
 * lists, what a row click starts, and whether the message has left the unread query afterwards.
 * The setup signs in a fresh user and selects shop 2, and every listing and unread query below is
 * judged against that user id and that shop. pushed must run before openCentre, because the centre
 * reads the store when it opens. Clicks are made on adapter views, and the started intent is then
 * opened as its own activity, as Android would.
 */
package com.dorteno.activity;

import static com.dorteno.MessageSteps.ids;
import static com.dorteno.activity.AccountSteps.loggedInAs;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.MessageSteps;
import com.dorteno.ShopTestSupport;
import com.dorteno.database.MessageDatabase;
import com.dorteno.model.InfoItem;
import com.dorteno.zsqd61.R;

import java.util.List;

import org.android.dyd.msg.NotificationService;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message centre: the stored messages, their screens and their read state. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Delivery uses the application context, so messages go into the same store the activities
     * read.
     */
    private final Context context = DHotelApplication.getContext();
    private int userId;

    @Before
    public void loggedInAtTheRiversideShop() throws Exception {
        // next() keeps each user name unique, so repeated tests never hit a name the server
        // already has.
        JSONObject u = newUser("msg" + next(), "secret1", "");
        loggedInAs(u);
        // Kept so that user-specific deliveries and unread queries target exactly this signed-in
        // user.
        userId = u.getInt("userid");
        // Listing and unread queries here are for shop "2", so a message delivered for shop 3 must
        // stay out of the list.
        com.dorteno.util.PreferenceStore.put("shopid", "2");
    }

    /** Type 4 rows are listed for every user and shop, so the store the whole run shares drops this one again. */
    @After
    public void forgetTheAnnouncement() {
        // These arguments mirror the delivery in the announcement test: id "101", type 4, user 0.
        MessageDatabase.deleteMessage("101", 4, 0, "");
    }

    /** A message the push service delivers quietly (no popup, no notification). */
    private void pushed(int type, String infoId, String name, int user, int shop) {
        // The intro is built from the name, and the remaining arguments are the same fixed values
        // for every quiet delivery.
        NotificationService.deliver(context, name, "intro of " + name, infoId, type, 0, 0, "2026-12-14 10:00:00", user, shop);
        // Running the main looper's queue lets any work the delivery posted finish before the
        // centre is opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MessageActivity openCentre() {
        return open(MessageActivity.class, new Intent(DHotelApplication.getContext(), MessageActivity.class));
    }

    /** Clicks the row of the stored message with this id and returns the screen it starts. */
    private static Intent clickRow(MessageActivity centre, String infoId) {
        ListView list = centre.messageList;
        // The row is found by infoId rather than by position, because the list can also hold
        // messages that earlier tests left in the store.
        for (int i = 0; i < centre.messages.size(); i++) {
            if (infoId.equals(((InfoItem) centre.messages.get(i)).infoId)) {
                // The row view comes from the adapter at the same index, and the click goes
                // through the ListView, so the centre's own item listener handles it.
                list.performItemClick(centre.messageAdapter.getView(i, null, list), i, i);
                return shadowOf(centre).getNextStartedActivity();
            }
        }
        // A message the centre left out fails here with its id, instead of later as a null intent.
        throw new AssertionError("no row for message " + infoId);
    }

    @Test
    public void announcementShowsItsProductsOpensThemAndIsThenRead() {
        // The announcement is delivered for user 0 at shop 2, and it still shows for this user.
        pushed(4, "101", "Spring sale starts", 0, 2);
        MessageActivity centre = openCentre();
        assertTrue(ids(centre.messages).contains("101"));

        Intent shown = clickRow(centre, "101");
        assertEquals(AnnouncementActivity.class.getName(), shown.getComponent().getClassName());
        AnnouncementActivity a = open(AnnouncementActivity.class, shown);
        // The announcement loads its products after it opens, so the test waits until exactly
        // three have arrived.
        ShopTestSupport.idleUntil(() -> a.infoList.size() == 3);
        assertEquals("Spring sale starts", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        ListView products = (ListView) a.findViewById(R.id.announcement_list);
        assertEquals(3, products.getAdapter().getCount());

        // A null view is passed. Position 0 is the first product, and the intent it starts carries
        // product id 1.
        products.performItemClick(null, 0, 0);
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getExtras().getInt("id"));

        // The read state is written after the click, so the test polls the unread query until
        // "101" is no longer in it.
        ShopTestSupport.idleUntil(() -> !ids(MessageDatabase.queryUnreadMessages(userId, "2")).contains("101"));
        // A fresh centre re-reads the store. The row for "101" must now draw its title in grey
        // rgb(153, 153, 153).
        MessageActivity again = openCentre();
        for (int i = 0; i < again.messages.size(); i++) {
            if ("101".equals(((InfoItem) again.messages.get(i)).infoId)) {
                TextView title = (TextView) again.messageAdapter.getView(i, null, again.messageList).findViewById(R.id.msg_title);
                assertEquals(Color.rgb(153, 153, 153), title.getCurrentTextColor());
            }
        }
    }

    @Test
    public void shopNoticeOpensItsDetails() {
        // A type 7 message for this user and shop; its row opens MessageDetails, not
        // AnnouncementActivity.
        pushed(7, "103", "Holiday opening hours", userId, 2);
        MessageActivity centre = openCentre();

        Intent shown = clickRow(centre, "103");
        assertEquals(MessageDetails.class.getName(), shown.getComponent().getClassName());
        MessageDetails d = open(MessageDetails.class, shown);
        // The detail fetches its text, so the title and content are read only once the loading
        // layout has gone.
        ShopTestSupport.idleUntil(() -> d.loadingLayout.getVisibility() == View.GONE);
        assertEquals("We are open 10:00-18:00 on public holidays.", d.contentText.getText().toString());
        assertEquals("Holiday opening hours", d.titleText.getText().toString());
        // Opening the detail is enough to take "103" out of the unread query.
        ShopTestSupport.idleUntil(() -> !ids(MessageDatabase.queryUnreadMessages(userId, "2")).contains("103"));
    }

    @Test
    public void listHoldsOnlyThisUsersMessagesOfThisShop() {
        // Each MessageSteps.next value is a fresh id, which keeps the three messages apart from
        // one another and from older rows.
        String mine = String.valueOf(MessageSteps.next());
        String otherUser = String.valueOf(MessageSteps.next());
        String otherShop = String.valueOf(MessageSteps.next());
        pushed(6, mine, "Mine", userId, 2);
        // userId + 1 is another user at the same shop, so only the user filter can keep this
        // message out.
        pushed(6, otherUser, "Someone else's", userId + 1, 2);
        // The same user at shop 3, so only the shop filter can keep this message out.
        pushed(7, otherShop, "West Lake notice", userId, 3);

        MessageActivity centre = openCentre();

        List<String> listed = ids(centre.messages);
        assertTrue(listed.contains(mine));
        assertFalse(listed.contains(otherUser) || listed.contains(otherShop));
        // Listing a message does not mark it read; it stays in the unread query until its row is
        // clicked.
        assertTrue(ids(MessageDatabase.queryUnreadMessages(userId, "2")).contains(mine));
        // A type 6 row opens AnnouncementActivity, just as type 4 does.
        assertEquals(AnnouncementActivity.class.getName(), clickRow(centre, mine).getComponent().getClassName());
    }

    @Test
    public void rowShowsTheIntroWithoutItsHtmlTags() {
        String id = String.valueOf(MessageSteps.next());
        // Delivered directly rather than through pushed, so the intro can carry markup:
        // "<b>Half</b> price" must show as "Half price".
        NotificationService.deliver(context, "Sale", "<b>Half</b> price", id, 6, 0, 0, "2026-12-14 10:00:00", userId, 2);
        shadowOf(Looper.getMainLooper()).idle();
        MessageActivity centre = openCentre();
        // The id's position in the ids list is used as the adapter position of its row.
        View row = centre.messageAdapter.getView(ids(centre.messages).indexOf(id), null, centre.messageList);
        assertEquals("Half price", ((TextView) row.findViewById(R.id.msg_content)).getText().toString());
    }
}
