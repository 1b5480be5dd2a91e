// Part of the replacement for the app's backend server, used by tests and the start command.
// Content endpoints: article categories and articles, promotions, info pages (usage, terms,
// about/copyright/privacy/help, registration agreement), the hotline HTML page, the app update
// check and the APK download. Also holds the helpers shared by AccountEndpoints and
// MessageEndpoints (content-data.json, times, paging, products).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContentEndpoints {
    private ContentEndpoints() {}

    /** Public address of the APK offered by updateversion.do (served below as "app.apk"). */
    static final String APK_URL = ShopServer.HOST + "download/app.apk";

    private static JSONObject content;

    static void register(ShopServer s) {
        content();
        final long started = System.currentTimeMillis();
        s.register("getpagecategorylist.do", r -> categoryList(s, r));
        s.register("getpagelist.do", r -> articleList(s, r));
        s.register("showpageinfo.do", r -> articleInfo(s, r));
        s.register("promotionslist.do", r -> promotionList(s, r, started));
        s.register("showpromotions.do", r -> promotionInfo(s, r, started));
        s.register("getcorpInfodetail.do", r -> corpInfo(s, r));
        s.register("getDydInfo.do", r -> infoPage(s, r));
        s.register("getcalllists.do", r -> hotlinePage(s, r));
        s.register("updateversion.do", r -> updateVersion(r));
        s.register("app.apk", r -> apk());
    }

    // ------------------------------------------------------------------ shared helpers

    /** content-data.json, read once (stubs/ under the working dir, else ../stubs/ or main/stubs/). */
    static synchronized JSONObject content() {
        if (content == null) {
            Path p = Paths.get("stubs", "content-data.json");
            if (!Files.exists(p)) p = Paths.get("..", "stubs", "content-data.json");
            if (!Files.exists(p)) p = Paths.get("main", "stubs", "content-data.json");
            try {
                content = new JSONObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read " + p.toAbsolutePath() + ": " + e, e);
            }
        }
        return content;
    }

    static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    /** Millis of a "yyyy-MM-dd HH:mm:ss" time, 0 when empty or unreadable. */
    static long millis(String time) {
        if (time == null || time.isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Decodes a value the app URL-encoded itself before the form encoding. */
    static String dec(String v) {
        if (v == null) return null;
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return v;
        }
    }

    /** Picture URL for a picture name; "" stays "", absolute URLs stay as they are. */
    static String pic(ShopServer s, String name) {
        if (name == null || name.isEmpty()) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return s.imageUrl(name);
    }

    /** Page curpage (from 1) of pagesize items; a missing or bad value means the whole list. */
    static <T> List<T> page(List<T> all, ShopServer.Request r) {
        int cur = Math.max(1, r.intParam("curpage", 1));
        int size = r.intParam("pagesize", all.size());
        if (size <= 0) size = Math.max(1, all.size());
        int from = (int) Math.min((long) (cur - 1) * size, all.size());
        int to = (int) Math.min((long) from + size, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o != null) list.add(o);
            }
        }
        return list;
    }

    static JSONArray array(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) a.put(o);
        return a;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The core's product with this id in the app's product-list shape; null when absent or off sale. */
    static JSONObject product(ShopServer s, int id) throws JSONException {
        ShopData d = s.data;
        synchronized (d) {
            JSONObject p = d.product(id);
            if (p == null || !d.onSale(p)) return null;
            JSONArray pics = p.optJSONArray("pics");
            String showpic = pics != null && pics.length() > 0 ? pics.optString(0) : p.optString("showpic", "");
            JSONObject o = new JSONObject();
            o.put("productid", id);
            o.put("productname", p.optString("productname"));
            o.put("price", d.priceText(p, "price"));
            o.put("specialprice", d.priceText(p, "specialprice"));
            o.put("showpic", pic(s, showpic));
            o.put("inventory", d.inventory(p));
            o.put("sellnumber", p.optInt("sellnumber", 0));
            o.put("productinfo", p.optString("productinfo"));
            o.put("pdtype", p.optInt("pdtype", 0));
            o.put("pageisshow", p.optInt("pageisshow", 1));
            o.put("recommendlanguage", p.optString("recommendlanguage"));
            return o;
        }
    }

    /** The products of these ids that exist in the core's data, in order. */
    static JSONArray products(ShopServer s, JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        if (ids == null) return out;
        for (int i = 0; i < ids.length(); i++) {
            JSONObject p = product(s, ids.optInt(i, -1));
            if (p != null) out.put(p);
        }
        return out;
    }

    private static boolean isRoot(String catid) {
        return catid == null || catid.isEmpty() || "0".equals(catid) || "null".equals(catid) || "-1".equals(catid);
    }

    // ------------------------------------------------------------------ articles

    private static List<JSONObject> categories() {
        return objects(content().optJSONArray("articlecategories"));
    }

    private static List<JSONObject> children(String catid) {
        String parent = isRoot(catid) ? "0" : catid;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : categories()) if (parent.equals(c.optString("parent", "0"))) out.add(c);
        return out;
    }

    private static int depth(String catid) {
        int d = 0;
        String cur = catid;
        while (!isRoot(cur) && d < 20) {
            JSONObject found = null;
            for (JSONObject c : categories()) if (cur.equals(c.optString("catid"))) found = c;
            if (found == null) break;
            d++;
            cur = found.optString("parent", "0");
        }
        return d;
    }

    /** catid and all categories below it. */
    private static List<String> subtree(String catid) {
        List<String> ids = new ArrayList<>();
        if (isRoot(catid)) {
            for (JSONObject c : categories()) ids.add(c.optString("catid"));
            return ids;
        }
        ids.add(catid);
        for (int i = 0; i < ids.size(); i++) {
            for (JSONObject c : children(ids.get(i))) ids.add(c.optString("catid"));
        }
        return ids;
    }

    private static List<JSONObject> articlesOf(String catid) {
        List<String> ids = subtree(catid);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : objects(content().optJSONArray("articles"))) {
            if (ids.contains(a.optString("catid"))) out.add(a);
        }
        out.sort((a, b) -> b.optString("modifytime").compareTo(a.optString("modifytime")));
        return out;
    }

    /** getpagecategorylist: the child categories of catid (top level for 0/empty). */
    static JSONObject categoryList(ShopServer s, ShopServer.Request r) throws JSONException {
        List<JSONObject> kids = children(r.param("catid"));
        JSONArray list = new JSONArray();
        for (JSONObject c : page(kids, r)) {
            String id = c.optString("catid");
            JSONObject o = new JSONObject();
            o.put("catid", id);
            o.put("categoryname", c.optString("categoryname"));
            o.put("catlevel", depth(id));
            o.put("productnum", articlesOf(id).size());
            o.put("finalcat", children(id).isEmpty() ? 1 : 0);
            o.put("showpic", pic(s, c.optString("showpic")));
            o.put("showtype", c.optInt("showtype", 0));
            list.put(o);
        }
        JSONObject reply = ShopServer.ok();
        reply.put("getpagecategorylist", list);
        reply.put("totalcount", kids.size());
        return reply;
    }

    /** getpagelist: articles of catid and its sub-categories, newest first, paged. */
    static JSONObject articleList(ShopServer s, ShopServer.Request r) throws JSONException {
        List<JSONObject> all = articlesOf(r.param("catid"));
        JSONArray list = new JSONArray();
        for (JSONObject a : page(all, r)) {
            JSONObject o = new JSONObject();
            o.put("id", a.optInt("id"));
            o.put("title", a.optString("title"));
            o.put("showpic", pic(s, a.optString("showpic")));
            o.put("titleinfo", a.optString("summary"));
            o.put("modifytime", a.optString("modifytime"));
            list.put(o);
        }
        JSONObject reply = ShopServer.ok();
        reply.put("getpagelist", list);
        reply.put("totalcount", all.size());
        return reply;
    }

    /** showpageinfo: one article by pageid, body HTML in titleinfo. */
    static JSONObject articleInfo(ShopServer s, ShopServer.Request r) throws JSONException {
        int id = r.intParam("pageid", r.intParam("id", -1));
        for (JSONObject a : objects(content().optJSONArray("articles"))) {
            if (a.optInt("id") != id) continue;
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("title", a.optString("title"));
            o.put("showpic", pic(s, a.optString("showpic")));
            o.put("titleinfo", a.optString("body"));
            o.put("modifytime", a.optString("modifytime"));
            JSONObject reply = ShopServer.ok();
            reply.put("showpageinfo", o);
            return reply;
        }
        return ShopServer.fail("1", "no article " + r.param("pageid"));
    }

    // ------------------------------------------------------------------ promotions

    private static long dayOffset(long started, int days) {
        return started + days * 86400000L;
    }

    private static JSONObject promotionJson(ShopServer s, JSONObject p, long started) throws JSONException {
        long begin = dayOffset(started, p.optInt("begindays", 0));
        long end = dayOffset(started, p.optInt("enddays", 30));
        JSONObject o = new JSONObject();
        o.put("promotionsid", p.optString("promotionsid"));
        o.put("promotionstype", p.optString("promotionstype"));
        o.put("title", p.optString("title"));
        o.put("intro", p.optString("intro"));
        o.put("showpic", pic(s, p.optString("showpic")));
        // Epoch seconds: PreferentialDetailActivity.formatDate(long) multiplies by 1000.
        o.put("begintime", String.valueOf(begin / 1000));
        o.put("endtime", String.valueOf(end / 1000));
        return o;
    }

    /** Promotions whose period has not ended, sorted by begin. */
    private static List<JSONObject> runningPromotions(long started) {
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : objects(content().optJSONArray("promotions"))) {
            if (dayOffset(started, p.optInt("enddays", 30)) >= now) out.add(p);
        }
        out.sort((a, b) -> Integer.compare(a.optInt("begindays"), b.optInt("begindays")));
        return out;
    }

    static JSONObject promotionList(ShopServer s, ShopServer.Request r, long started) throws JSONException {
        List<JSONObject> all = runningPromotions(started);
        JSONArray list = new JSONArray();
        for (JSONObject p : page(all, r)) list.put(promotionJson(s, p, started));
        JSONObject reply = ShopServer.ok();
        reply.put("promotionslist", list);
        reply.put("totalcount", all.size());
        return reply;
    }

    static JSONObject promotionInfo(ShopServer s, ShopServer.Request r, long started) throws JSONException {
        String id = r.param("promotionsid", "");
        for (JSONObject p : objects(content().optJSONArray("promotions"))) {
            if (!id.equals(p.optString("promotionsid"))) continue;
            JSONObject o = promotionJson(s, p, started);
            JSONArray products = products(s, p.optJSONArray("productids"));
            o.put("productlist", products);
            o.put("totalcount", products.length());
            JSONObject reply = ShopServer.ok();
            reply.put("showpromotions", o);
            return reply;
        }
        return ShopServer.fail("1", "no promotion " + id);
    }

    // ------------------------------------------------------------------ info pages

    /** InfoBrief shape; an empty clientid makes the app show its "no content" text. */
    private static JSONObject infoBrief(ShopServer s, ShopServer.Request r, JSONObject page) throws JSONException {
        JSONObject o = new JSONObject();
        boolean has = page != null
                && !(page.optString("infointro").isEmpty() && page.optString("showpic").isEmpty()
                     && page.optString("infoname").isEmpty());
        String clientid = r.param("clientid", "");
        if (clientid.isEmpty()) clientid = "storefront";
        o.put("clientid", has ? clientid : "");
        String tenant = r.param("tenantid", "");
        o.put("tenantid", tenant.isEmpty() ? s.data.tenant().optString("tenantid", "") : tenant);
        o.put("infoname", page == null ? "" : page.optString("infoname"));
        o.put("infointro", page == null ? "" : page.optString("infointro"));
        o.put("showpic", page == null ? "" : pic(s, page.optString("showpic")));
        o.put("createtime", page == null ? "" : page.optString("createtime"));
        return o;
    }

    /** getcorpInfodetail: infotypecode 1 usage instructions, 5 terms of service. */
    static JSONObject corpInfo(ShopServer s, ShopServer.Request r) throws JSONException {
        JSONObject corp = content().optJSONObject("corpinfo");
        JSONObject page = corp == null ? null : corp.optJSONObject(r.param("infotypecode", ""));
        JSONObject reply = ShopServer.ok();
        reply.put("getcorpInfodetail", infoBrief(s, r, page));
        return reply;
    }

    /**
     * getDydInfo: info page by infoid, wrapped as "showdydinfo" (what the callbacks read). An empty
     * infoid means the registration agreement: RegisterProtocolActivity is started without one.
     */
    static JSONObject infoPage(ShopServer s, ShopServer.Request r) throws JSONException {
        String id = r.param("infoid", "").trim();
        if (id.isEmpty() || "null".equals(id)) id = content().optString("protocolinfoid", "");
        JSONObject pages = content().optJSONObject("infopages");
        JSONObject page = pages == null ? null : pages.optJSONObject(id);
        JSONObject reply = ShopServer.ok();
        reply.put("showdydinfo", infoBrief(s, r, page));
        return reply;
    }

    // ------------------------------------------------------------------ hotline page

    private static String html(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * The phone numbers for the request's shop: the shop's telephone (core data), the hotlines of
     * content-data for that shop (else its "default" list) and the tenant's service phone.
     */
    static List<JSONObject> hotlines(ShopServer s, ShopServer.Request r) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        JSONArray lines = new JSONArray();
        String shopid;
        synchronized (s.data) {
            JSONObject shop = s.data.shopOf(r);
            shopid = shop == null ? r.param("shopid", "0") : shop.optString("shopid");
            if (shop != null) {
                lines.put(new JSONObject().put("name", shop.optString("shopname", "Shop")).put("phone", shop.optString("telephone", "")));
            }
        }
        JSONObject extra = content().optJSONObject("hotlines");
        if (extra != null) {
            JSONArray a = extra.optJSONArray(shopid);
            if (a == null) a = extra.optJSONArray("default");
            for (JSONObject h : objects(a)) lines.put(h);
        }
        String service = s.data.tenant().optString("servicephone", "");
        lines.put(new JSONObject().put("name", "Customer service").put("phone", service));
        for (JSONObject h : objects(lines)) {
            String phone = h.optString("phone", "").trim();
            if (phone.isEmpty() || seen.contains(phone)) continue;
            seen.add(phone);
            out.add(h);
        }
        return out;
    }

    /** getcalllists.do: HTML whose links call the JS bridge "call" (CallHotlineActivity.oneCall). */
    static String hotlinePage(ShopServer s, ShopServer.Request r) throws JSONException {
        List<JSONObject> all = hotlines(s, r);
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
         .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
         .append("<title>Hotline</title><style>body{font-family:sans-serif;margin:0}")
         .append("a.call{display:block;padding:14px;border-bottom:1px solid #ddd;color:#333;text-decoration:none}")
         .append("span.phone{float:right;color:#c00}</style>")
         .append("<script>function dial(n){if(window.call){if(window.call.oneCall){window.call.oneCall(n);}")
         .append("else{window.call.call(n);}}else{location.href='tel:'+n;}}</script></head><body>\n");
        List<JSONObject> shown = page(all, r);
        if (shown.isEmpty()) b.append("<p class=\"empty\">No phone numbers.</p>\n");
        for (JSONObject h : shown) {
            String phone = h.optString("phone");
            b.append("<a class=\"call\" href=\"javascript:dial('").append(html(phone)).append("')\">")
             .append(html(h.optString("name"))).append("<span class=\"phone\">").append(html(phone))
             .append("</span></a>\n");
        }
        b.append("</body></html>\n");
        return b.toString();
    }

    // ------------------------------------------------------------------ update

    /** updateversion.do: an update when the sent apkversion (versionCode) is older than ours. */
    static JSONObject updateVersion(ShopServer.Request r) throws JSONException {
        JSONObject v = content().optJSONObject("appversion");
        int ours = v == null ? 0 : v.optInt("versioncode", 0);
        int theirs;
        try {
            theirs = Integer.parseInt(r.param("apkversion", "").trim());
        } catch (NumberFormatException e) {
            theirs = Integer.MAX_VALUE; // unknown version: offer nothing
        }
        boolean update = theirs < ours;
        JSONObject o = new JSONObject();
        o.put("updateflag", update);
        o.put("title", update ? v.optString("title") : "");
        o.put("memo", update ? v.optString("memo") : "");
        o.put("updateurl", update ? APK_URL : "");
        o.put("forceupdate", update && v.optBoolean("forceupdate", false) ? "true" : "false");
        o.put("versionname", v == null ? "" : v.optString("versionname"));
        o.put("server", ShopServer.HOST);
        JSONObject reply = ShopServer.ok();
        reply.put("updateversion", o);
        return reply;
    }

    private static byte[] apkBytes;

    /** The APK download: a small zip with a manifest-like entry naming the offered version. */
    static synchronized byte[] apk() throws IOException {
        if (apkBytes == null) {
            JSONObject v = content().optJSONObject("appversion");
            String text = "replacement APK for versionCode " + (v == null ? 0 : v.optInt("versioncode"))
                    + " (" + (v == null ? "" : v.optString("versionname")) + ")\n";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Unlike a real Android package, which carries AndroidManifest.xml and compiled code,
            // this download is a zip with only one text entry naming the offered versionCode and
            // versionName, so Android cannot install it; the bytes are built on the first call and
            // each call returns a copy.
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/VERSION.txt"));
                zip.write(text.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            apkBytes = out.toByteArray();
        }
        return apkBytes.clone();
    }
}
