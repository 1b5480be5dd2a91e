/*
 * Tests the feedback screens with a fresh logged-in user for each test: the list, writing a
 * feedback, its detail and reply, and ReviewDetails. Feedback reaches the server in two ways:
 * through FeedActivity, or through stored, which appends an entry straight into the user's JSON
 * under leavewords while holding the server data lock. Each test opens its screen with the extras
 * a caller sends, then waits for the loading layout to hide or the list to fill. Rows are read
 * from views the adapter's getView builds.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.click;
import static com.dorteno.activity.AccountSteps.loggedInAs;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static com.dorteno.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the user's list, writing one, and the shop's reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The user made in loggedIn; stored writes into this same JSON object, so the server sees
     * entries added after login.
     */
    private JSONObject user;

    @Before
    public void loggedIn() throws Exception {
        // A new name per test through next() keeps users from clashing on the shared server.
        user = newUser("fb" + next(), "secret1", "");
        loggedInAs(user);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A feedback kept on the server for this user (status 1 = waiting for the shop). */
    private String stored(String title, String memo, String createTime, String status) throws Exception {
        // Takes the id from nextId and creates leavewords on first use; the status string goes
        // into backstatus unchanged, and one time value fills both createtime and modifytime.
        synchronized (ShopTestSupport.server().data) {
            String id = String.valueOf(ShopTestSupport.server().data.nextId());
            JSONArray words = user.optJSONArray("leavewords");
            if (words == null) {
                words = new JSONArray();
                user.put("leavewords", words);
            }
            words.put(new JSONObject().put("infoid", id).put("title", title).put("memo", memo)
                    .put("createtime", createTime).put("modifytime", createTime).put("backstatus", status)
                    .put("feedback", "").put("shopid", "2"));
            return id;
        }
    }

    @Test
    public void writtenFeedbackAppearsInTheList() {
        ActivityController<ViewFeedBackActivity> c = Robolectric.buildActivity(ViewFeedBackActivity.class,
                new Intent(DHotelApplication.getContext(), ViewFeedBackActivity.class).putExtra("titlename", "Feedback")).setup();
        ViewFeedBackActivity list = c.get();
        ShopTestSupport.idleUntil(() -> list.loadingLayout.getVisibility() == View.GONE);
        // A user with no feedback sees noText; after one is written, a pause and resume reloads
        // the list.
        assertEquals(View.VISIBLE, list.noText.getVisibility());

        click(list, R.id.right_btn);
        FeedActivity write = open(FeedActivity.class, started(list));
        type(write, R.id.user_address, "Delivery time");
        type(write, R.id.feedback_content, "Please deliver before noon");
        click(write, R.id.submit_comment);
        ShopTestSupport.idleUntil(() -> write.alertDialog != null && write.alertDialog.isShowing());
        // Pressing the alert's no button must finish FeedActivity with RESULT_OK.
        write.alertDialog.findViewById(R.id.button_no).performClick();
        ShopTestSupport.idleUntil(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        c.pause().resume();
        ShopTestSupport.idleUntil(() -> list.feedBacks.size() == 1);
        assertEquals(View.VISIBLE, list.feedBackList.getVisibility());
        assertEquals(View.GONE, list.noText.getVisibility());
        View row = list.feedAdapter.getView(0, null, list.feedBackList);
        assertEquals("Please deliver before noon", text(row, R.id.view_feed_back_content));
    }

    @Test
    public void answeredFeedbackShowsTheShopsReply() throws Exception {
        stored("Parking", "Is there parking?", "2026-12-01 10:00:00", "1");
        ViewFeedBackActivity list = open(ViewFeedBackActivity.class,
                new Intent(DHotelApplication.getContext(), ViewFeedBackActivity.class).putExtra("titlename", "Feedback"));
        ShopTestSupport.idleUntil(() -> list.feedBacks.size() == 1);
        View row = list.feedAdapter.getView(0, null, list.feedBackList);
        // Status 1 shows the answered text, and the time row shows the refer label followed by
        // only the date part of createtime.
        assertEquals(list.getString(R.string.feeded), text(row, R.id.view_feed_back_time));
        assertEquals(list.getString(R.string.feed_refer) + "2026-12-01", text(row, R.id.view_feed_time));

        list.feedBackList.performItemClick(row, 0, 0);
        FeedBackDetailActivity detail = open(FeedBackDetailActivity.class, started(list));
        ShopTestSupport.idleUntil(() -> detail.loadingLayout.getVisibility() == View.GONE);
        assertEquals("Is there parking?", detail.userAddress.getText().toString());
        // The reply shown must include the user's name.
        assertTrue(detail.feedbackContent.getText().toString().contains(user.optString("username")));
    }

    @Test
    public void unansweredFeedbackSaysNoReplyWithoutAsking() throws Exception {
        stored("Opening hours", "Open on Sunday?", "2026-12-02 09:30:00", "3");
        ViewFeedBackActivity list = open(ViewFeedBackActivity.class,
                new Intent(DHotelApplication.getContext(), ViewFeedBackActivity.class).putExtra("titlename", "Feedback"));
        ShopTestSupport.idleUntil(() -> list.feedBacks.size() == 1);
        View row = list.feedAdapter.getView(0, null, list.feedBackList);
        // Status 3 shows the no-reply text; the detail screen is read without waiting for a load.
        assertEquals(list.getString(R.string.feed_no), text(row, R.id.view_feed_back_time));

        list.feedBackList.performItemClick(row, 0, 0);
        FeedBackDetailActivity detail = open(FeedBackDetailActivity.class, started(list));
        assertEquals("Open on Sunday?", detail.userAddress.getText().toString());
        assertEquals(detail.getString(R.string.noreply), detail.feedbackContent.getText().toString());
    }

    @Test
    public void writingFeedbackAsksALoggedOutUserToLogIn() {
        // An empty token counts as logged out, so the write button raises the login prompt.
        PreferenceStore.put("token", "");
        ViewFeedBackActivity list = open(ViewFeedBackActivity.class,
                new Intent(DHotelApplication.getContext(), ViewFeedBackActivity.class).putExtra("titlename", "Feedback"));
        click(list, R.id.right_btn);
        AccountSteps.logInFromPrompt(list, R.string.more_msg_message);
    }

    @Test
    public void emptyFeedbackIsRefusedBeforeAnyRequest() {
        FeedActivity write = open(FeedActivity.class, new Intent(DHotelApplication.getContext(), FeedActivity.class));
        // Only a title is typed; the empty content is caught before any request, so the progress
        // dialog is never created.
        type(write, R.id.user_address, "A title only");
        click(write, R.id.submit_comment);

        assertEquals(write.getString(R.string.data_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(write.progressDialog);
    }

    @Test
    public void reviewDetailsShowsTheFeedbackAndReplyOfItsIntent() throws Exception {
        String id = stored("Packaging", "Less plastic please", "2026-12-03 08:00:00", "1");
        // infoid is passed as an int parsed from the stored id; the answer must contain the title,
        // and both time fields show the date part of createtime.
        ReviewDetails review = open(ReviewDetails.class, new Intent(DHotelApplication.getContext(), ReviewDetails.class)
                .putExtra("infoid", Integer.parseInt(id)).putExtra("msg_type", 2));
        ShopTestSupport.idleUntil(() -> review.loadingLayout.getVisibility() == View.GONE);

        assertEquals("Less plastic please", text(review, R.id.my_review));
        assertEquals("2026-12-03", text(review, R.id.my_time));
        assertTrue(text(review, R.id.answer).contains("Packaging"));
        assertEquals("2026-12-03", text(review, R.id.answer_time));
    }
}
