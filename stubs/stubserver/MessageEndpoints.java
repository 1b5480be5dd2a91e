// Part of the replacement for the app's backend server, used by tests and the start command.
// Message endpoints: the message poll (getmsglist), message detail with related products
// (showmsginfo) and the user's feedback ("leave word"): save, list and show with the shop's reply.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageEndpoints {
    private MessageEndpoints() {}

    /**
     * The shop posts a message now (infotype, infoid, name, intro, showlocation, ...; for tests): the
     * next getmsglist after this second hands it out, and showmsginfo shows it.
     */
    public static void publish(JSONObject message) throws JSONException {
        message.put("createtime", ContentEndpoints.now());
        synchronized (ContentEndpoints.class) {
            ContentEndpoints.content().getJSONArray("messages").put(message);
        }
    }

    /** infotype of the message that tells a user the shop answered a feedback (MessageNotifier: 2 opens the feedback list). */
    static final int FEEDBACK_REPLY_TYPE = 2;

    static void register(ShopServer s) {
        ContentEndpoints.content();
        final long started = System.currentTimeMillis();
        s.register("getmsglist.do", r -> messageList(s, r, started));
        s.register("showmsginfo.do", r -> messageInfo(s, r, started));
        s.register("saveleaveword.do", r -> saveLeaveWord(s, r));
        s.register("getleavewordlist.do", r -> leaveWordList(s, r));
        s.register("showleaveword.do", r -> showLeaveWord(s, r));
    }

    // ------------------------------------------------------------------ messages

    /** Publication time of a shop message: its createtime, or server start + delayseconds. */
    private static long published(JSONObject m, long started) {
        if (m.has("delayseconds")) return started + m.optLong("delayseconds") * 1000L;
        return ContentEndpoints.millis(m.optString("createtime"));
    }

    private static long seconds(ShopServer.Request r, String key) {
        try {
            return Long.parseLong(r.param(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject summary(JSONObject m, long pub) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("infotype", m.optInt("infotype"));
        o.put("infoid", m.optInt("infoid"));
        o.put("name", m.optString("name"));
        o.put("intro", m.optString("intro"));
        o.put("createtime", ContentEndpoints.fmt(pub));
        o.put("showlocation", m.optInt("showlocation", 0));
        o.put("promotiontype", m.optInt("promotiontype", 0));
        return o;
    }

    private static boolean forShop(JSONObject m, ShopServer.Request r) {
        return !m.has("shopid") || m.optString("shopid").equals(r.param("shopid", "0"));
    }

    /**
     * getmsglist: shop messages published after "requesttime" (epoch seconds) and, for a logged-in
     * user, feedback replies made after "requestlogintime". Only whole past seconds are handed out
     * and the returned times are the last of them, so nothing is sent twice or skipped.
     */
    static JSONObject messageList(ShopServer s, ShopServer.Request r, long started) throws JSONException {
        long nowSec = System.currentTimeMillis() / 1000;
        long until = nowSec - 1;
        long since = seconds(r, "requesttime");
        List<Object[]> found = new ArrayList<>();
        for (JSONObject m : ContentEndpoints.objects(ContentEndpoints.content().optJSONArray("messages"))) {
            long pub = published(m, started);
            long sec = pub / 1000;
            if (sec > since && sec <= until && forShop(m, r)) found.add(new Object[] {pub, summary(m, pub)});
        }
        String userid = s.data.userIdOf(r);
        JSONObject reply = ShopServer.ok();
        if (userid != null && r.params.containsKey("requestlogintime")) {
            long sinceLogin = seconds(r, "requestlogintime");
            synchronized (s.data) {
                JSONObject user = s.data.users.get(userid);
                settle(s, user);
                for (JSONObject f : ContentEndpoints.objects(user.optJSONArray("leavewords"))) {
                    if (!"2".equals(f.optString("backstatus"))) continue;
                    long pub = ContentEndpoints.millis(f.optString("modifytime"));
                    long sec = pub / 1000;
                    if (sec > sinceLogin && sec <= until) found.add(new Object[] {pub, replyMessage(f)});
                }
            }
            reply.put("requestlogintime", String.valueOf(until));
        }
        found.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
        JSONArray list = new JSONArray();
        for (Object[] f : found) list.put(f[1]);
        reply.put("requesttime", String.valueOf(until));
        // MessageCallback casts userid to Integer.
        reply.put("userid", userid == null ? 0 : parseInt(userid));
        reply.put("getmsglist", list);
        return reply;
    }

    private static JSONObject replyMessage(JSONObject f) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("infotype", FEEDBACK_REPLY_TYPE);
        o.put("infoid", f.optInt("infoid"));
        o.put("name", "Reply to your feedback");
        o.put("intro", f.optString("feedback"));
        o.put("createtime", f.optString("modifytime"));
        o.put("showlocation", 0);
        o.put("promotiontype", 0);
        return o;
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** showmsginfo: a published shop message with its related products (or a feedback reply). */
    static JSONObject messageInfo(ShopServer s, ShopServer.Request r, long started) throws JSONException {
        int infoid = r.intParam("infoid", -1);
        int tenant = parseInt(r.param("tenantid", "0"));
        for (JSONObject m : ContentEndpoints.objects(ContentEndpoints.content().optJSONArray("messages"))) {
            long pub = published(m, started);
            if (m.optInt("infoid") != infoid || pub > System.currentTimeMillis() || !forShop(m, r)) continue;
            JSONObject o = summary(m, pub);
            o.put("showpic", ContentEndpoints.pic(s, m.optString("showpic")));
            o.put("tenantid", tenant);
            o.put("relateproducts", ContentEndpoints.products(s, m.optJSONArray("relateproducts")));
            JSONObject reply = ShopServer.ok();
            reply.put("showmsginfo", o);
            return reply;
        }
        String userid = s.data.userIdOf(r);
        if (userid != null && r.intParam("infotype", FEEDBACK_REPLY_TYPE) == FEEDBACK_REPLY_TYPE) {
            synchronized (s.data) {
                JSONObject user = s.data.users.get(userid);
                settle(s, user);
                JSONObject f = leaveWord(user, String.valueOf(infoid));
                if (f != null && "2".equals(f.optString("backstatus"))) {
                    JSONObject o = replyMessage(f);
                    o.put("showpic", "");
                    o.put("tenantid", tenant);
                    o.put("relateproducts", new JSONArray());
                    JSONObject reply = ShopServer.ok();
                    reply.put("showmsginfo", o);
                    return reply;
                }
            }
        }
        return ShopServer.fail("1", "no message " + r.param("infoid"));
    }

    // ------------------------------------------------------------------ feedback

    /** Makes the shop's reply for each feedback whose reply delay has passed (status 1 -> 2). */
    static void settle(ShopServer s, JSONObject user) throws JSONException {
        JSONArray words = user.optJSONArray("leavewords");
        if (words == null) return;
        JSONObject replies = ContentEndpoints.content().optJSONObject("feedbackreply");
        long delay = replies == null ? 0 : replies.optLong("delayseconds", 0) * 1000L;
        long now = System.currentTimeMillis();
        for (JSONObject f : ContentEndpoints.objects(words)) {
            if (!"1".equals(f.optString("backstatus"))) continue;
            long due = ContentEndpoints.millis(f.optString("createtime")) + delay;
            if (due > now) continue;
            String shopid = f.optString("shopid", "0");
            String template = replies == null || "delayseconds".equals(shopid) ? "" : replies.optString(shopid, "");
            if (template.isEmpty()) {
                template = replies == null ? "" : replies.optString("default", "");
            }
            if (template.isEmpty()) template = "Thank you for your feedback.";
            String title = f.optString("title");
            if (title.isEmpty()) {
                String memo = f.optString("memo");
                title = memo.length() > 20 ? memo.substring(0, 20) + "..." : memo;
            }
            f.put("feedback", template.replace("{username}", user.optString("username")).replace("{title}", title));
            f.put("backstatus", "2");
            f.put("modifytime", ContentEndpoints.fmt(Math.max(due, ContentEndpoints.millis(f.optString("createtime")))));
        }
    }

    private static JSONObject leaveWord(JSONObject user, String infoid) {
        for (JSONObject f : ContentEndpoints.objects(user.optJSONArray("leavewords"))) {
            if (f.optString("infoid").equals(infoid)) return f;
        }
        return null;
    }

    private static JSONObject wrapFail(String name, String code, String msg) throws JSONException {
        JSONObject reply = ShopServer.fail(code, msg);
        reply.put(name, ShopServer.fail(code, msg));
        return reply;
    }

    /** saveleaveword: stores the logged-in user's feedback (title and memo URL-encoded by the app). */
    static JSONObject saveLeaveWord(ShopServer s, ShopServer.Request r) throws JSONException {
        String userid = s.data.userIdOf(r);
        if (userid == null) return wrapFail("saveleaveword", "1", "please log in");
        String memo = ContentEndpoints.dec(r.param("memo", "")).trim();
        String title = ContentEndpoints.dec(r.param("title", "")).trim();
        if (memo.isEmpty()) return wrapFail("saveleaveword", "2", "empty feedback");
        JSONObject f = new JSONObject();
        synchronized (s.data) {
            JSONObject user = s.data.users.get(userid);
            JSONArray words = user.optJSONArray("leavewords");
            if (words == null) {
                words = new JSONArray();
                user.put("leavewords", words);
            }
            String time = ContentEndpoints.now();
            f.put("infoid", String.valueOf(s.data.nextId()));
            f.put("title", title);
            f.put("memo", memo);
            f.put("createtime", time);
            f.put("modifytime", time);
            f.put("backstatus", "1");
            f.put("feedback", "");
            f.put("shopid", r.param("shopid", "0"));
            words.put(f);
        }
        JSONObject inner = ShopServer.ok();
        inner.put("infoid", f.getString("infoid"));
        JSONObject reply = ShopServer.ok();
        reply.put("saveleaveword", inner);
        return reply;
    }

    /** One feedback in the list shape (keys for the missing FeedBackInfo model and Feedback). */
    private static JSONObject listItem(JSONObject f) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("infoid", f.optString("infoid"));
        o.put("title", f.optString("title"));
        o.put("memo", f.optString("memo"));
        o.put("content", f.optString("memo"));
        o.put("createtime", f.optString("createtime"));
        o.put("time", f.optString("createtime"));
        o.put("modifytime", f.optString("modifytime"));
        o.put("backstatus", f.optString("backstatus"));
        o.put("status", f.optString("backstatus"));
        o.put("feedback", f.optString("feedback"));
        return o;
    }

    /** getleavewordlist: the logged-in user's feedback, newest first, paged. */
    static JSONObject leaveWordList(ShopServer s, ShopServer.Request r) throws JSONException {
        String userid = s.data.userIdOf(r);
        if (userid == null) return ShopServer.fail("1", "please log in");
        List<JSONObject> all;
        synchronized (s.data) {
            JSONObject user = s.data.users.get(userid);
            settle(s, user);
            all = new ArrayList<>();
            for (JSONObject f : ContentEndpoints.objects(user.optJSONArray("leavewords"))) all.add(listItem(f));
        }
        all.sort((a, b) -> Integer.compare(parseInt(b.optString("infoid")), parseInt(a.optString("infoid"))));
        JSONObject reply = ShopServer.ok();
        reply.put("getleavewordlist", ContentEndpoints.array(ContentEndpoints.page(all, r)));
        reply.put("totalcount", all.size());
        return reply;
    }

    /** showleaveword: one of the user's feedback with the shop's reply. */
    static JSONObject showLeaveWord(ShopServer s, ShopServer.Request r) throws JSONException {
        String userid = s.data.userIdOf(r);
        if (userid == null) return ShopServer.fail("1", "please log in");
        synchronized (s.data) {
            JSONObject user = s.data.users.get(userid);
            settle(s, user);
            JSONObject f = leaveWord(user, r.param("infoid", ""));
            if (f == null) return ShopServer.fail("2", "no feedback " + r.param("infoid"));
            JSONObject o = listItem(f);
            o.put("showpic", "");
            // ReviewDetails reads these two as epoch seconds ("" = none); the list keeps "date time".
            o.put("createtime", String.valueOf(ContentEndpoints.millis(f.optString("createtime")) / 1000));
            o.put("modifytime", "2".equals(f.optString("backstatus"))
                    ? String.valueOf(ContentEndpoints.millis(f.optString("modifytime")) / 1000) : "");
            JSONObject reply = ShopServer.ok();
            reply.put("showleaveword", o);
            return reply;
        }
    }
}
