// Replacement for the app's backend server, used by tests and the start command: the shop data
// (stubs/shop-data.json) plus everything earlier requests stored (users, addresses, orders, stock).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopData {
    /** The parsed data file; stock and sales counts in it change as orders are placed/cancelled. */
    public final JSONObject json;
    /** userid -> {"userid","username","password","phone","token", ...}; filled by the account endpoints. */
    public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** userid -> that user's addresses (useraddressid, receivename, mobile, address, zipcode, isdefault, provinceid, cityid, areaid). */
    public final Map<String, List<JSONObject>> addresses = new LinkedHashMap<String, List<JSONObject>>();
    /** All orders, oldest first (ordercode, userid, status, paymentmethod, items, ...). */
    public final List<JSONObject> orders = new ArrayList<JSONObject>();
    /** clientid or "user:"+userid -> chosen shopid (updateshopid.do). */
    public final Map<String, String> chosenShop = new LinkedHashMap<String, String>();
    /** Every statevent.do call, in order (its params). */
    public final List<JSONObject> events = new ArrayList<JSONObject>();
    /** userid -> favourite productids. */

    private int lastId = 1000;

    public ShopData(JSONObject json) {
        this.json = json;
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    /** The userid when params token+userid match a stored user's token, else null. */
    public synchronized String userIdOf(ShopServer.Request r) {
        String id = r.param("userid"), token = r.param("token");
        if (id == null || token == null || token.isEmpty()) return null;
        JSONObject u = users.get(id);
        return u != null && token.equals(u.optString("token", null)) ? id : null;
    }

    // ------------------------------------------------------------------ shops

    public synchronized JSONObject tenant() {
        return json.optJSONObject("tenant") != null ? json.optJSONObject("tenant") : new JSONObject();
    }

    public synchronized JSONObject shop(String shopid) {
        for (JSONObject s : list("shops")) if (s.optString("shopid").equals(shopid)) return s;
        return null;
    }

    /** The shop a request is about: the tenant's fixed shop, the sent shopid, or the one remembered for the client/user. */
    public synchronized JSONObject shopOf(ShopServer.Request r) {
        if (tenant().optBoolean("singleshop", false)) return shop(tenant().optString("fixedshopid"));
        JSONObject s = shop(r.param("shopid", ""));
        if (s != null) return s;
        String uid = userIdOf(r);
        String id = uid != null ? chosenShop.get("user:" + uid) : null;
        if (id == null) id = chosenShop.get(r.param("clientid", ""));
        return id == null ? null : shop(id);
    }

    // ------------------------------------------------------------------ catalogue

    public synchronized List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = json.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    public synchronized JSONObject product(int id) {
        for (JSONObject p : list("products")) if (p.optInt("productid") == id) return p;
        return null;
    }

    public synchronized boolean onSale(JSONObject p) {
        return p.optBoolean("onsale", true);
    }

    public synchronized JSONObject category(int catid) {
        for (JSONObject c : list("categories")) if (c.optInt("catid") == catid) return c;
        return null;
    }

    public synchronized List<JSONObject> childCategories(int parent) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : list("categories")) if (c.optInt("parent") == parent) out.add(c);
        return out;
    }

    /** catid and all categories below it. */
    public synchronized Set<Integer> categoryAndBelow(int catid) {
        Set<Integer> ids = new HashSet<Integer>();
        ids.add(catid);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject c : list("categories"))
                if (ids.contains(c.optInt("parent")) && ids.add(c.optInt("catid"))) grew = true;
        }
        return ids;
    }

    /** 1 for top-level categories, 2 below them, ... */
    public synchronized int catLevel(int catid) {
        int level = 0;
        for (JSONObject c = category(catid); c != null && level < 20; c = category(c.optInt("parent"))) level++;
        return level;
    }

    public synchronized List<JSONObject> skus(JSONObject p) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = p.optJSONArray("skus");
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    /** The SKU of p whose attribute values are exactly valueIds, or null. */
    public synchronized JSONObject sku(JSONObject p, Collection<String> valueIds) {
        Set<String> want = new HashSet<String>(valueIds);
        for (JSONObject s : skus(p)) {
            Set<String> have = new HashSet<String>();
            JSONArray v = s.optJSONArray("values");
            for (int i = 0; v != null && i < v.length(); i++) have.add(v.optString(i));
            if (have.equals(want)) return s;
        }
        return null;
    }

    /** Stock of a product (sum of its SKUs when it has any). */
    public synchronized int inventory(JSONObject p) {
        if (skus(p).isEmpty()) return p.optInt("inventory", 0);
        int n = 0;
        for (JSONObject s : skus(p)) n += s.optInt("inventory", 0);
        return n;
    }

    /** "min" or "min-max" of a price field over the SKUs (or the product's own field). */
    public synchronized String priceText(JSONObject p, String field) {
        if (skus(p).isEmpty()) return money(p.optString(field, "0"));
        BigDecimal lo = null, hi = null;
        for (JSONObject s : skus(p)) {
            BigDecimal v = dec(s.optString(field, "0"));
            if (lo == null || v.compareTo(lo) < 0) lo = v;
            if (hi == null || v.compareTo(hi) > 0) hi = v;
        }
        return lo.compareTo(hi) == 0 ? money(lo) : money(lo) + "-" + money(hi);
    }

    /** The lowest selling price, for sorting. */
    public synchronized BigDecimal lowPrice(JSONObject p) {
        return dec(priceText(p, "specialprice").split("-")[0]);
    }

    // ------------------------------------------------------------------ orders

    public synchronized List<JSONObject> addressesOf(String userid) {
        List<JSONObject> l = addresses.get(userid);
        if (l == null) addresses.put(userid, l = new ArrayList<JSONObject>());
        return l;
    }

    public synchronized JSONObject order(String ordercode) {
        for (JSONObject o : orders) if (o.optString("ordercode").equals(ordercode)) return o;
        return null;
    }

    /** Order badge: the user's orders still waiting (online unpaid, status 0 / cash on delivery unhandled, status 1). */
    public synchronized int warnCount(String userid) {
        int n = 0;
        if (userid == null) return 0;
        for (JSONObject o : orders) {
            if (!userid.equals(o.optString("userid")) || o.optBoolean("removed", false)) continue;
            int st = o.optInt("status"), pm = o.optInt("paymentmethod");
            if ((pm == 1 && st == 0) || (pm == 0 && st == 1)) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ money

    static BigDecimal dec(String s) {
        try { return new BigDecimal(s.trim()); } catch (Exception e) { return BigDecimal.ZERO; }
    }

    static String money(String s) { return money(dec(s)); }

    static String money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
}
