/*
 * Gives the order tests helpers that act straight on the stub shop server's data. Users,
 * addresses, orders and stock are written or read there, always while holding the lock on s.data.
 * Other helpers fill the app's local cart and preferences the way its own screens would. Screen
 * steps build activities with Robolectric and pass intents between them: started consumes a
 * screen's next started intent, open builds the target from it, and returnTo carries the child's
 * result back. Read helpers return copies of server JSON, so assertions see a snapshot taken at
 * call time.
 */
package com.dorteno.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ShopServer;

/** Steps shared by the order tests: a signed-in user, the cart, the order form, replies between screens. */
final class OrderSteps {
    /** The server lives for the whole run, so every test makes its own users. */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private OrderSteps() {}

    static ShopServer server() throws Exception {
        return ShopTestSupport.server();
    }

    /** A new user on the server, signed in in the app the way a login leaves it. */
    static String signedInUser() throws Exception {
        // The user is added directly to the server's users map, with the same token that is then
        // stored in the app.
        ShopServer s = server();
        String id, token = "ordertok" + SEQ.incrementAndGet();
        // nextId and the users map are touched only under the s.data lock, as every helper here
        // does.
        synchronized (s.data) {
            id = String.valueOf(s.data.nextId());
            JSONObject u = new JSONObject();
            u.put("userid", id);
            u.put("username", "buyer" + id);
            u.put("token", token);
            s.data.users.put(id, u);
        }
        // placedOrder later reads this token back from preferences and sends it with the user id,
        // so both sides must hold the same value.
        PreferenceStore.put("token", token);
        PreferenceStore.put("userid", Integer.valueOf(id));
        // MainActivity.cartBadge is given a fresh view on the application context, since these
        // tests never create a MainActivity.
        MainActivity.cartBadge = new TextView(DHotelApplication.getContext());
        return id;
    }

    /** An address the user saved earlier (the first one is the default). */
    static String savedAddress(String userid, String text, int provinceid, int cityid) throws Exception {
        ShopServer s = server();
        synchronized (s.data) {
            JSONObject a = new JSONObject();
            a.put("useraddressid", s.data.nextId());
            a.put("receivename", "Li Lei");
            a.put("mobile", "13800138000");
            a.put("address", text);
            a.put("zipcode", "");
            a.put("provinceid", provinceid);
            a.put("cityid", cityid);
            // Only a user's first address is default: isdefault is 1 while the list is still empty
            // and 0 after that.
            a.put("isdefault", s.data.addressesOf(userid).isEmpty() ? 1 : 0);
            s.data.addressesOf(userid).add(a);
            // The numeric id from nextId is returned as text, the form the order helpers pass on.
            return a.getString("useraddressid");
        }
    }

    /** A cart row as the product page's "add to cart" stores it; subtitle is "Key_Value,attrid_valueid|...". */
    static void inCart(int id, String name, String specialPrice, int count, String subtitle, String priceId) {
        // For example, count 2 with subtitle "Size_M,1_102|Colour_White,2_104" later becomes
        // "1_2|1_102$2_104," in the order form's product parameter.
        ProductDao.insert(new Product(id, name, specialPrice, "99.00", "", 100, 0, "", "", "", 0, count, subtitle, priceId));
    }

    /** The order form as the cart's "settle" opens it. */
    static OrderSubmitActivity formFromCart(String ids, String priceIds) {
        Intent i = new Intent(DHotelApplication.getContext(), OrderSubmitActivity.class);
        // ids and priceid are pipe-separated lists in the same order, e.g. "1|8" with "10103|-1";
        // "-1" is what these tests use for rows without attributes.
        i.putExtra("tag", "shoppingTrolley");
        i.putExtra("ids", ids);
        i.putExtra("priceid", priceIds);
        OrderSubmitActivity a = open(OrderSubmitActivity.class, i);
        // The form counts as ready only once the settings it loads include "maxdays".
        ShopTestSupport.idleUntil(() -> a.orderConfig.containsKey("maxdays"));
        return a;
    }

    /** Opens the receive-time wheels from the form, picks tomorrow 10:00 and brings it back. */
    static String pickReceiveTime(OrderSubmitActivity form) {
        form.findViewById(R.id.linReceiveDate).performClick();
        Intent sent = started(form);
        ReceiveTimeActivity wheels = open(ReceiveTimeActivity.class, sent);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Wheel positions are offsets: the year minus startYear, Calendar.MONTH as it stands
        // (already zero-based), and the day of month minus 1. Tomorrow on the 15th selects day
        // index 14.
        wheels.yearWheel.setCurrentItem(tomorrow.get(Calendar.YEAR) - ReceiveTimeActivity.startYear);
        wheels.monthWheel.setCurrentItem(tomorrow.get(Calendar.MONTH));
        wheels.dayWheel.setCurrentItem(tomorrow.get(Calendar.DATE) - 1);
        // Hour 10 and minute 0 give the " 10:00:00" ending that the form test checks.
        wheels.hourWheel.setCurrentItem(10);
        wheels.minuteWheel.setCurrentItem(0);
        wheels.findViewById(R.id.wheelFinish).performClick();
        // The chosen time reaches the form only through returnTo, after wheelFinish has set the
        // wheels' result.
        returnTo(form, sent, wheels);
        return text(form, R.id.receiveDate);
    }

    /** Taps the pay-way row and the option with this label in the dialog it opens. */
    static void choosePayWay(OrderSubmitActivity form, int labelId) {
        form.findViewById(R.id.linPayWay).performClick();
        // The options live in the latest alert dialog that the row click opened.
        ListView options = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ListView);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            // Options are matched by label text, not by position, so a change in their order does
            // not break the step.
            if (string(labelId).equals(((TextView) row.findViewById(R.id.attrValue)).getText().toString())) {
                options.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no pay way " + string(labelId));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are live on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another screen and returns the intent it sent. */
    static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so the wait polls with peek and
        // only the final call consumes it. A second started call therefore returns the next start.
        ShopTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the screen the activity started, as Android would. */
    static <T extends Activity> T openStarted(Activity a, Class<T> cls) {
        Intent i = started(a);
        // A start of any other screen fails with the class actually started.
        if (!cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("started " + i.getComponent().getClassName());
        }
        return open(cls, i);
    }

    /** Hands a finished child's result back to the screen that started it. */
    static void returnTo(Activity parent, Intent startedWith, Activity child) {
        // The child's result code and data arrive at the parent as onActivityResult; the child
        // must already have set them, e.g. by its finish button.
        shadowOf(parent).receiveResult(startedWith, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits for an alert (not a progress dialog) and returns it. */
    static AlertDialog alert() {
        ShopTestSupport.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog too, so a loading indicator could be the latest
            // one; only a showing non-progress alert counts.
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog d) {
        // String.valueOf gives "null" for a dialog without a message instead of throwing.
        return String.valueOf(shadowOf(d).getMessage());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return DHotelApplication.getContext().getString(id);
    }

    /** An order the signed-in user placed earlier (paymentmethod 1 online, 0 cash on delivery); returns its code. */
    static String placedOrder(String userid, String addressId, String productids, int paymentmethod) throws Exception {
        server();
        // The body is form-encoded with the token signedInUser stored. productids is URL-encoded,
        // so a value such as "8_2," travels with its comma escaped.
        String form = "userid=" + userid + "&token=" + PreferenceStore.getString("token", "")
                + "&useraddressid=" + addressId + "&paymentmethod=" + paymentmethod
                + "&productids=" + java.net.URLEncoder.encode(productids, "UTF-8");
        // The order is posted straight to the stub server's saveorder endpoint, without going
        // through any screen.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(ShopServer.HOST + "app/v2.3/saveorder.do").openConnection();
        // Enabling output turns the request into a POST that carries the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        // Any result other than "succeed" fails the test and shows the whole reply.
        if (!"succeed".equals(reply.optString("result"))) {
            throw new AssertionError(reply.toString());
        }
        return reply.getString("ordercode");
    }

    /** Sets an order's state the way the shop's back office would (3 shipped, 5 done). */
    static void orderState(String code, int status) throws Exception {
        ShopServer s = server();
        synchronized (s.data) {
            // Changes the server's own order object, so the next screen that loads it sees the new
            // status.
            s.data.order(code).put("status", status);
        }
    }

    /** The newest order of the user on the server. */
    static JSONObject lastOrderOf(String userid) throws Exception {
        ShopServer s = server();
        synchronized (s.data) {
            // Scanning from the end makes the newest order of this user win; a user without orders
            // gets null.
            for (int i = s.data.orders.size() - 1; i >= 0; i--) {
                if (userid.equals(s.data.orders.get(i).optString("userid"))) {
                    // The copy is made through toString, so later server changes do not show in
                    // it, and edits to it do not reach the server.
                    return new JSONObject(s.data.orders.get(i).toString());
                }
            }
        }
        return null;
    }

    static JSONObject order(String code) throws Exception {
        ShopServer s = server();
        synchronized (s.data) {
            // Returns a copy in the same way, taken at call time.
            return new JSONObject(s.data.order(code).toString());
        }
    }

    static int stock(int productid) throws Exception {
        ShopServer s = server();
        synchronized (s.data) {
            // optInt gives 0 when the product has no inventory value.
            return s.data.product(productid).optInt("inventory");
        }
    }
}
