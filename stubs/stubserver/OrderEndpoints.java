// Replacement for the app's backend server, used by tests and the start command: order form
// config, addresses, regions, freight, stock checks, orders, payment set-up.
package stubserver;

import static stubserver.LaunchEndpoints.flag;
import static stubserver.LaunchEndpoints.page;
import static stubserver.LaunchEndpoints.payment;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderEndpoints {
    private OrderEndpoints() {}

    /** The app's R.string.order_no: OrderDetailInfoCallback shows "no order" when showorderinfo equals it. */
    static final String NO_ORDER = "no_order";

    static final int UNPAID = 0, UNHANDLED = 1, CANCELLED = 4;

    static void register(final ShopServer s) {
        final ShopData d = s.data;

        // SubmitConfigCallback (OrderSubmitActivity); pay-hdfk / pay-zxzf follow the enabled pay paths.
        s.register("mbconfig.do", r -> {
            JSONObject c = d.json.optJSONObject("orderconfig");
            JSONObject o = c == null ? new JSONObject() : new JSONObject(c.toString());
            JSONObject pay = payment(d);
            o.put("pay-hdfk", pay.optBoolean("cod") ? 1 : 0);
            o.put("pay-zxzf", online(pay) ? 1 : 0);
            o.put("result", "succeed");
            return o;
        });

        // ------------------------------------------------------------ addresses

        s.register("getorderaddresslist.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            JSONArray all = new JSONArray();
            for (JSONObject a : d.addressesOf(uid)) all.put(a);
            return obj("result", "succeed", "totalcount", all.length(),
                    "getorderaddresslist", page(all, r.intParam("curpage", 1), r.intParam("pagesize", 1000)));
        });

        // AddAddressResponseCallback / OrderCreateCallback (the latter casts useraddressid and userid to Integer).
        s.register("saveorderaddress.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            JSONObject a = obj("useraddressid", d.nextId(), "isdefault", 0);
            String err = fill(d, a, r, true);
            if (err != null) return fail("1", err);
            List<JSONObject> list = d.addressesOf(uid);
            list.add(a);
            if (list.size() == 1 || "1".equals(r.param("isdefault"))) makeDefault(list, a);
            return obj("result", "succeed", "useraddressid", a.getInt("useraddressid"), "userid", intId(uid));
        });

        s.register("updateorderaddress.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            JSONObject a = address(d, uid, r.param("useraddressid", ""));
            if (a == null) return fail("2", "no such address");
            String err = fill(d, a, r, false);
            if (err != null) return fail("1", err);
            if ("1".equals(r.param("isdefault"))) makeDefault(d.addressesOf(uid), a);
            return obj("result", "succeed", "useraddressid", a.getInt("useraddressid"), "userid", intId(uid));
        });

        s.register("removeorderaddress.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            List<JSONObject> list = d.addressesOf(uid);
            JSONObject a = address(d, uid, r.param("useraddressid", ""));
            if (a == null) return fail("2", "no such address");
            list.remove(a);
            if (a.optInt("isdefault") == 1 && !list.isEmpty()) makeDefault(list, list.get(0));
            return ok();
        });

        // AddressAreaHandler: {"getReceivArea":[{"province","provinceid","citylist":[{"cityname","cityid"}]}]}.
        s.register("getReceivArea.do", r -> obj("result", "succeed", "getReceivArea", new JSONArray(d.list("provinces"))));

        // FreightInfoCallback: top-level freightprice / atitle / ruledesc / begintime / endtime (epoch seconds) / quotaid.
        s.register("getFreightActivity.do", r -> {
            JSONObject f = freight(d, r.intParam("provinceid", 0), ShopData.dec(r.param("totalprice", "0")));
            f.put("result", "succeed");
            return f;
        });

        // ------------------------------------------------------------ stock and orders

        // SubmitOrderCallback / OrderSubmitCallback: fail + errorcode 1 shop closed, 2 shop deleted,
        // 3 off shelf, 4 understock (both with productlist:[{productname}]).
        s.register("checkInventory.do", r -> {
            List<Line> lines = lines(d, r.param("productids", ""));
            JSONObject bad = check(d, r, lines);
            return bad != null ? bad : obj("result", "succeed", "productnum", lines.size());
        });

        // PayResultCallback: {"result":"succeed","ordercode","orderprice","createtime"}.
        s.register("saveorder.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            List<Line> lines = lines(d, r.param("productids", ""));
            JSONObject bad = check(d, r, lines);
            if (bad != null) return bad;
            JSONObject addr = address(d, uid, r.param("useraddressid", ""));
            if (addr == null) return fail("6", "no such address");
            String pm = r.param("paymentmethod", "");
            JSONObject pay = payment(d);
            if (!("1".equals(pm) && online(pay)) && !("0".equals(pm) && pay.optBoolean("cod")))
                return fail("7", "payment method not available: " + pm);
            BigDecimal goods = BigDecimal.ZERO;
            JSONArray items = new JSONArray();
            for (Line l : lines) {
                JSONObject src = l.sku != null ? l.sku : l.p;
                BigDecimal unit = ShopData.dec(src.optString("specialprice"));
                goods = goods.add(unit.multiply(BigDecimal.valueOf(l.qty)));
                JSONArray attr = new JSONArray();
                for (String v : l.values) attr.put(CatalogEndpoints.attrValue(l.p, v));
                items.put(obj("productid", l.p.optInt("productid"), "productname", l.p.optString("productname"),
                        "number", l.qty, "price", ShopData.money(unit), "marketprice", ShopData.money(src.optString("price")),
                        "skuid", l.sku == null ? "" : l.sku.optString("id"), "attr", attr.toString(),
                        "showpic", s.imageUrl(CatalogEndpoints.mainPic(l.p))));
                if ("1".equals(pm)) continue; // an online order takes its stock when it is paid
                src.put("inventory", src.optInt("inventory") - l.qty);
                l.p.put("sellnumber", l.p.optInt("sellnumber") + l.qty);
            }
            JSONObject f = freight(d, addr.optInt("provinceid"), goods);
            BigDecimal freight = ShopData.dec(f.optString("freightprice"));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String code = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", d.nextId());
            JSONObject order = obj("ordercode", code, "userid", uid, "createtime", now,
                    "paymentmethod", Integer.parseInt(pm), "status", "1".equals(pm) ? UNPAID : UNHANDLED,
                    "orderprice", ShopData.money(goods.add(freight)), "producttotalprice", ShopData.money(goods),
                    "freightprice", ShopData.money(freight), "quotaid", f.optString("quotaid"), "quotatitle", f.optString("atitle"),
                    "address", new JSONObject(addr.toString()), "shopid", r.param("shopid", ""),
                    "invoice", r.param("invoice", "0"), "invoicetitle", r.decodedParam("invoicetitle", ""),
                    "memo", r.decodedParam("memo", ""), "buyerinfo", r.decodedParam("buyerinfo", ""),
                    "buyermobile", r.param("buyermobile", ""), "receivetime", r.decodedParam("receivetime", ""),
                    "phoneconfirm", r.param("phoneconfirm", ""), "items", items, "stocktaken", !"1".equals(pm));
            d.orders.add(order);
            return obj("result", "succeed", "ordercode", code, "orderprice", order.getString("orderprice"),
                    "createtime", now, "status", order.getInt("status"), "paymentmethod", order.getInt("paymentmethod"));
        });

        // PayPathListCallback (OrderSubmittedActivity): 1 Alipay button, 2 TFT, 3 Yijifu button.
        // (init.do's getpaypathlist uses other ids: 1 Alipay, 2 TFT, 3 cash on delivery, 4 invoice.)
        s.register("getpaypathlist.do", r -> {
            JSONObject pay = payment(d);
            return obj("result", "succeed", "getpaypathlist", new JSONArray()
                    .put(obj("paypathid", "1", "isopen", flag(pay, "alipay")))
                    .put(obj("paypathid", "2", "isopen", flag(pay, "tft")))
                    .put(obj("paypathid", "3", "isopen", flag(pay, "yijifu"))));
        });

        // AlipayConfigCallback: paypath 1 Alipay keys, 3 Yijifu partner/account. Test RSA keys: the app
        // signs the order string with rsa_private (a made-up shop key, not secret).
        s.register("shoppayconfig.do", r -> {
            JSONObject pay = payment(d);
            String path = r.param("paypath", "");
            JSONObject c = "1".equals(path) && pay.optBoolean("alipay") ? d.json.optJSONObject("alipay")
                    : "3".equals(path) && pay.optBoolean("yijifu") ? d.json.optJSONObject("yijifu") : null;
            if (c == null) return fail("1", "pay path not open: " + path);
            JSONObject o = new JSONObject(c.toString());
            o.put("result", "succeed");
            return o;
        });

        // TftOrderCallback / PayOrderCallback: {"tftAddOrder":{"result","payordercode"}}.
        s.register("tftaddorder.do", r -> {
            String uid = d.userIdOf(r);
            JSONObject o = uid == null ? null : myOrder(d, uid, r.param("ordercode", ""));
            String err = uid == null ? "not logged in" : o == null ? "no such order"
                    : o.optInt("paymentmethod") != 1 || o.optInt("status") != UNPAID ? "order is not waiting for payment" : null;
            if (err != null) return obj("result", "fail", "tftAddOrder", obj("result", "fail", "errormsg", err));
            o.put("payordercode", "TFT" + o.getString("ordercode"));
            o.put("paymobile", r.param("paymobile", ""));
            return obj("result", "succeed", "tftAddOrder", obj("result", "succeed", "payordercode", o.getString("payordercode"),
                    "ordercode", o.getString("ordercode"), "orderprice", o.getString("orderprice")));
        });

        // OrderListCallback: {"totalcount","getorderlist":[order]} newest first.
        s.register("getorderlist.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            JSONArray all = new JSONArray();
            for (int i = d.orders.size() - 1; i >= 0; i--) {
                JSONObject o = d.orders.get(i);
                if (uid.equals(o.optString("userid")) && !o.optBoolean("removed")) all.put(summary(o));
            }
            return obj("result", "succeed", "totalcount", all.length(),
                    "getorderlist", page(all, r.intParam("curpage", 1), r.intParam("pagesize", 1000)));
        });

        // OrderDetailInfoCallback: top-level orderprice/freightprice/paymentmethod/status + showorderinfo:[line items].
        s.register("showorderinfo.do", r -> {
            String uid = d.userIdOf(r);
            JSONObject o = uid == null ? null : myOrder(d, uid, r.param("ordercode", ""));
            if (o == null) {
                JSONObject f = uid == null ? notLoggedIn() : fail("1", "no such order");
                f.put("showorderinfo", NO_ORDER);
                return f;
            }
            JSONArray lines = new JSONArray();
            JSONArray items = o.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject line = new JSONObject(it.toString());
                // OrderDetailAdapter shows a line's "orderprice" as the item's original price and "price" as its current price.
                line.put("orderprice", it.optString("marketprice"));
                line.put("productnum", it.optInt("number"));
                line.put("producttotalprice", ShopData.money(ShopData.dec(it.optString("price")).multiply(BigDecimal.valueOf(it.optInt("number")))));
                for (String k : new String[] {"ordercode", "createtime", "paymentmethod", "status"}) line.put(k, o.get(k));
                lines.put(line);
            }
            JSONObject reply = summary(o);
            reply.put("result", "succeed");
            reply.put("address", o.opt("address"));
            for (String k : new String[] {"invoice", "invoicetitle", "memo", "buyerinfo", "buyermobile", "receivetime", "quotatitle"})
                reply.put(k, o.opt(k));
            reply.put("showorderinfo", lines);
            return reply;
        });

        // CancelOrderCallback: only orders not yet paid/shipped; the stock they took goes back.
        s.register("cancelorder.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            JSONObject o = myOrder(d, uid, r.param("ordercode", ""));
            if (o == null) return fail("1", "no such order");
            if (!cancellable(o)) return fail("2", "the order can no longer be cancelled");
            cancel(d, o);
            return ok();
        });

        // OrderDeleteCallback: hides the order from the list (an open order is cancelled first).
        s.register("removeorder.do", r -> {
            String uid = d.userIdOf(r);
            if (uid == null) return notLoggedIn();
            JSONObject o = myOrder(d, uid, r.param("ordercode", ""));
            if (o == null) return fail("1", "no such order");
            if (cancellable(o)) cancel(d, o);
            o.put("removed", true);
            return ok();
        });
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject notLoggedIn() { return fail("-1", "not logged in"); }

    static boolean online(JSONObject pay) {
        return pay.optBoolean("alipay") || pay.optBoolean("tft") || pay.optBoolean("yijifu");
    }

    static Object intId(String id) {
        try { return Integer.valueOf(id); } catch (NumberFormatException e) { return id; }
    }

    static JSONObject address(ShopData d, String uid, String id) {
        for (JSONObject a : d.addressesOf(uid)) if (String.valueOf(a.optInt("useraddressid")).equals(id.trim())) return a;
        return null;
    }

    static void makeDefault(List<JSONObject> list, JSONObject a) throws Exception {
        for (JSONObject x : list) x.put("isdefault", x == a ? 1 : 0);
    }

    /** Copies the sent address fields into a; returns an error text or null. */
    static String fill(ShopData d, JSONObject a, ShopServer.Request r, boolean create) throws Exception {
        for (String k : new String[] {"receivename", "mobile", "address"}) {
            String v = r.param(k);
            if (v != null) a.put(k, v.trim());
            if (a.optString(k).isEmpty()) return k + " is required";
        }
        if (r.param("zipcode") != null || create) a.put("zipcode", r.param("zipcode", "").trim());
        int prov = r.intParam("provinceid", create ? 0 : a.optInt("provinceid"));
        int city = r.intParam("cityid", create ? 0 : a.optInt("cityid"));
        String province = "", cityname = "";
        if (prov > 0) {
            JSONObject p = null;
            for (JSONObject x : d.list("provinces")) if (x.optInt("provinceid") == prov) p = x;
            if (p == null) return "no such province";
            province = p.optString("province");
            if (city > 0) {
                JSONArray cs = p.optJSONArray("citylist");
                for (int i = 0; cs != null && i < cs.length(); i++)
                    if (cs.getJSONObject(i).optInt("cityid") == city) cityname = cs.getJSONObject(i).optString("cityname");
                if (cityname.isEmpty()) return "no such city in " + province;
            }
        }
        a.put("provinceid", prov);
        a.put("cityid", city);
        a.put("province", province);
        a.put("cityname", cityname);
        a.put("areaid", r.intParam("areaid", create ? 0 : a.optInt("areaid")));
        return null;
    }

    /** Freight for a province and goods total, with the first running promotion that applies. */
    static JSONObject freight(ShopData d, int provinceid, BigDecimal total) {
        JSONObject rules = d.json.optJSONObject("freight");
        BigDecimal price = ShopData.dec(rules == null ? "0" : rules.optString("default", "0"));
        JSONArray a = rules == null ? null : rules.optJSONArray("rules");
        for (int i = 0; a != null && i < a.length(); i++)
            if (a.optJSONObject(i).optInt("provinceid") == provinceid) price = ShopData.dec(a.optJSONObject(i).optString("price"));
        long now = System.currentTimeMillis() / 1000;
        JSONObject o = obj("atitle", "", "ruledesc", "", "quotaid", "", "begintime", "0", "endtime", "0");
        for (JSONObject p : d.list("promotions")) {
            if (now < p.optLong("begintime") || now > p.optLong("endtime")) continue;
            if (total.compareTo(ShopData.dec(p.optString("minprice", "0"))) < 0) continue;
            if (p.optBoolean("freeshipping")) price = BigDecimal.ZERO;
            o = obj("atitle", p.optString("atitle"), "ruledesc", p.optString("ruledesc"), "quotaid", p.optString("quotaid"),
                    "begintime", String.valueOf(p.optLong("begintime")), "endtime", String.valueOf(p.optLong("endtime")));
            break;
        }
        try {
            o.put("freightprice", ShopData.money(price));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** One entry of productids: "pid_qty[|attrid_valueid$attrid_valueid]". */
    static final class Line {
        String pid;
        JSONObject p, sku;
        int qty;
        List<String> values = new ArrayList<String>();
    }

    static List<Line> lines(ShopData d, String productids) {
        List<Line> out = new ArrayList<Line>();
        for (String entry : productids.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) continue;
            Line l = new Line();
            String[] parts = entry.split("\\|", 2);
            String[] pq = parts[0].split("_");
            l.pid = pq[0].trim();
            try { l.qty = Integer.parseInt(pq.length > 1 ? pq[1].trim() : "1"); } catch (NumberFormatException e) { l.qty = 0; }
            try { l.p = d.product(Integer.parseInt(l.pid)); } catch (NumberFormatException e) { l.p = null; }
            if (parts.length > 1)
                for (String av : parts[1].split("\\$")) {
                    String[] iv = av.trim().split("_");
                    if (!av.trim().isEmpty()) l.values.add(iv[iv.length - 1].trim());
                }
            if (l.p != null && !d.skus(l.p).isEmpty()) l.sku = d.sku(l.p, l.values);
            out.add(l);
        }
        return out;
    }

    /** null when the lines can be ordered from the request's shop, else the fail reply the app's callbacks read. */
    static JSONObject check(ShopData d, ShopServer.Request r, List<Line> lines) throws Exception {
        String shopid = r.param("shopid", "");
        if (!shopid.isEmpty() && !"0".equals(shopid) && !d.tenant().optBoolean("singleshop", false)) {
            JSONObject shop = d.shop(shopid);
            if (shop == null) return withProducts(fail("2", "the shop no longer exists"), new JSONArray());
            if (!"1".equals(shop.optString("isopen"))) return withProducts(fail("1", "the shop is closed"), new JSONArray());
        }
        if (lines.isEmpty()) return withProducts(fail("5", "no products"), new JSONArray());
        JSONArray offShelf = new JSONArray(), short_ = new JSONArray();
        Map<Object, Integer> wanted = new LinkedHashMap<Object, Integer>();
        for (Line l : lines) {
            if (l.p == null || !d.onSale(l.p) || (!d.skus(l.p).isEmpty() && l.sku == null) || l.qty <= 0) {
                offShelf.put(obj("productid", l.pid, "productname", l.p == null ? "product " + l.pid : l.p.optString("productname")));
                continue;
            }
            Object key = l.sku != null ? l.sku : l.p;
            wanted.put(key, (wanted.containsKey(key) ? wanted.get(key) : 0) + l.qty);
        }
        if (offShelf.length() > 0) return withProducts(fail("3", "some products are no longer sold"), offShelf);
        for (Iterator<Line> it = lines.iterator(); it.hasNext(); ) {
            Line l = it.next();
            Object key = l.sku != null ? l.sku : l.p;
            Integer want = wanted.remove(key);
            if (want == null) continue;
            int stock = (l.sku != null ? l.sku : l.p).optInt("inventory");
            if (want > stock) short_.put(obj("productid", l.pid, "productname", l.p.optString("productname"),
                    "inventory", stock, "number", want));
        }
        if (short_.length() > 0) return withProducts(fail("4", "not enough stock"), short_);
        return null;
    }

    private static JSONObject withProducts(JSONObject f, JSONArray products) throws Exception {
        f.put("productlist", products);
        return f;
    }

    static JSONObject myOrder(ShopData d, String uid, String code) {
        JSONObject o = d.order(code.trim());
        return o != null && uid.equals(o.optString("userid")) && !o.optBoolean("removed") ? o : null;
    }

    static boolean cancellable(JSONObject o) {
        int st = o.optInt("status"), pm = o.optInt("paymentmethod");
        return pm == 1 ? st == UNPAID || st == UNHANDLED : st == 1 || st == 2;
    }

    /** Status 4 and the stock back, where the order took it. */
    static void cancel(ShopData d, JSONObject o) throws Exception {
        JSONArray items = o.getJSONArray("items");
        for (int i = 0; o.optBoolean("stocktaken") && i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject p = d.product(it.optInt("productid"));
            if (p == null) continue;
            JSONObject src = p;
            for (JSONObject sku : d.skus(p)) if (sku.optString("id").equals(it.optString("skuid"))) src = sku;
            src.put("inventory", src.optInt("inventory") + it.optInt("number"));
            p.put("sellnumber", Math.max(0, p.optInt("sellnumber") - it.optInt("number")));
        }
        o.put("status", CANCELLED);
    }

    /** An order as model.Order reads it in the order list. */
    static JSONObject summary(JSONObject o) throws Exception {
        JSONArray items = o.getJSONArray("items");
        int n = 0;
        for (int i = 0; i < items.length(); i++) n += items.getJSONObject(i).optInt("number");
        JSONObject first = items.length() > 0 ? items.getJSONObject(0) : new JSONObject();
        return obj("ordercode", o.getString("ordercode"), "createtime", o.getString("createtime"),
                "orderprice", o.getString("orderprice"), "freightprice", o.getString("freightprice"),
                "producttotalprice", o.getString("producttotalprice"), "paymentmethod", o.getInt("paymentmethod"),
                "status", o.getInt("status"), "productnum", n, "number", n,
                "productname", first.optString("productname") + (items.length() > 1 ? " and " + (items.length() - 1) + " more" : ""),
                "productid", first.optInt("productid"), "price", first.optString("price"), "marketprice", first.optString("marketprice"),
                "attr", first.optString("attr", "[]"), "showpic", first.optString("showpic"));
    }
}
