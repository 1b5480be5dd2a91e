// Replacement for the app's backend server, used by tests and the start command: launch/config,
// shops, home page, menu, event statistics and the More / hotline web pages.
package stubserver;

import static stubserver.ShopServer.HOST;
import static stubserver.ShopServer.obj;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LaunchEndpoints {
    private LaunchEndpoints() {}

    static void register(final ShopServer s) {
        final ShopData d = s.data;

        // LogoActivity.parseInitResult reads {"init":{...}}.
        s.register("init.do", r -> {
            JSONObject t = d.tenant();
            String uid = d.userIdOf(r);
            boolean badToken = !r.param("token", "").isEmpty() && uid == null;
            // "isopen" "0" sends the app back to the shop list: the shop it has stored is closed.
            JSONObject current = d.shopOf(r);
            boolean shopClosed = current != null && "0".equals(current.optString("isopen"));
            JSONObject init = obj(
                    "server", HOST,
                    "tenantid", t.optString("tenantid"),
                    "shareurl", t.optString("shareurl"),
                    "warn", d.warnCount(uid),
                    "isopen", shopClosed ? "0" : t.optString("isopen", "1"),
                    "resulteflag", badToken ? "2" : "1",
                    "servicephone", servicePhone(d, r),
                    "share", t.optJSONArray("sharekeys") == null ? new JSONArray() : t.optJSONArray("sharekeys"));
            JSONArray pics = new JSONArray();
            for (JSONObject p : d.list("splash")) {
                String url = s.imageUrl(p.optString("image"));
                pics.put(obj("title", p.optString("title"), "content", p.optString("content"), "desc", p.optString("content"),
                        "showpic", url, "image", url, "imageurl", url));
            }
            init.put("showpic", pics);
            // The same version check as updateversion.do: an update when the app is older.
            JSONObject update = ContentEndpoints.updateVersion(r).getJSONObject("updateversion");
            init.put("updateflag", String.valueOf(update.getBoolean("updateflag")));
            for (String k : new String[] {"forceupdate", "memo", "updateurl"}) init.put(k, update.get(k));
            if (t.optBoolean("singleshop", false)) {
                JSONObject shop = d.shop(t.optString("fixedshopid"));
                if (shop != null) init.put("shop", obj("shopid", shop.optString("shopid"), "shopname", shop.optString("shopname"),
                        "telephone", shop.optString("telephone")));
            }
            // init's pay path ids: 1 Alipay, 2 TFT, 3 cash on delivery, 4 invoice.
            JSONObject pay = payment(d);
            init.put("getpaypathlist", new JSONArray()
                    .put(obj("paypathid", "1", "isopen", flag(pay, "alipay")))
                    .put(obj("paypathid", "2", "isopen", flag(pay, "tft")))
                    .put(obj("paypathid", "3", "isopen", flag(pay, "cod")))
                    .put(obj("paypathid", "4", "isopen", flag(pay, "invoice"))));
            return obj("init", init);
        });

        s.register("getApplogo.do", r -> obj("result", "succeed", "logo", s.imageUrl(d.tenant().optString("logo", "applogo"))));

        s.register("statevent.do", r -> {
            d.events.add(new JSONObject(r.params));
            return obj("result", "succeed", "count", d.events.size());
        });

        // Menu grid items (model.InfoSummary); one per category code MenuActivity handles.
        s.register("showmenu.do", r -> {
            JSONArray items = new JSONArray();
            int i = 0;
            for (JSONObject m : d.list("menu")) {
                int cat = m.optInt("category");
                String cate = m.optString("cate", "0");
                if (cat == 25) cate = CatalogEndpoints.pdViewUrl(m.optInt("productid"));
                String pic = s.imageUrl(m.optString("icon", "menu" + cat));
                items.put(obj("category", cat, "title", m.optString("title"), "cate", cate,
                        "catlevel", m.optInt("catlevel", 0), "finalcat", m.optInt("finalcat", 0),
                        "showtype", m.optInt("showtype", 1), "showpic", pic, "icon", pic, "opt", "",
                        "infoname", m.optString("title"), "infoid", ++i, "infointro", ""));
            }
            return obj("result", "succeed", "totalcount", items.length(), "showmenu", items);
        });

        // MenuActivity's SMS share text (prefs "DHotel" msg/url).
        s.register("share.do", r -> {
            JSONObject sh = d.tenant().optJSONObject("share");
            return obj("result", "succeed", "share", obj(
                    "msg", sh == null ? "" : sh.optString("msg"), "url", sh == null ? "" : sh.optString("url")));
        });

        // SubbranchListCallback: {"getshoplist":[...]}; the app itself hides shops whose isopen is not "1".
        s.register("getshoplist.do", r -> {
            String city = r.param("cityname", "");
            JSONArray all = new JSONArray();
            for (JSONObject shop : d.list("shops"))
                if (city.isEmpty() || city.equals(shop.optString("cityname"))) all.put(shop);
            return obj("result", "succeed", "totalcount", all.length(),
                    "getshoplist", page(all, r.intParam("curpage", 1), r.intParam("pagesize", 20)));
        });

        // The chosen shop arrives as the common param "shopid". UpdateShopIdCallback reads status/warn/servicephone/share.
        s.register("updateshopid.do", r -> {
            JSONObject shop = d.shop(r.param("shopid", ""));
            if (shop == null || !"1".equals(shop.optString("isopen")))
                return obj("status", "fail", "result", "fail", "errorcode", "1", "errormsg", "no such open shop");
            String uid = d.userIdOf(r);
            d.chosenShop.put(r.param("clientid", ""), shop.optString("shopid"));
            if (uid != null) d.chosenShop.put("user:" + uid, shop.optString("shopid"));
            JSONArray keys = d.tenant().optJSONArray("sharekeys");
            return obj("status", "success", "result", "succeed", "shopid", shop.optString("shopid"),
                    "shopname", shop.optString("shopname"), "warn", d.warnCount(uid),
                    "servicephone", new JSONArray().put(obj("phone", shop.optString("telephone"))),
                    "share", keys == null ? new JSONArray() : keys);
        });

        // HomeDataCallback (FirstPageActivity).
        s.register("getfsgglist.do", r -> obj("result", "succeed", "advlist", blocks(s),
                "getfsgglist", obj("lunbo", items(s, "lunbo"), "xiaotu", items(s, "xiaotu"))));

        // StandardDataCallback (FirstPageActivityStandard).
        s.register("getgglist.do", r -> {
            JSONArray icons = new JSONArray();
            JSONObject home = d.json.optJSONObject("home");
            JSONArray a = home == null ? null : home.optJSONArray("icons");
            for (int i = 0; a != null && i < a.length(); i++)
                icons.put(obj("desc", a.getJSONObject(i).optString("desc"), "pic", s.imageUrl(a.getJSONObject(i).optString("image"))));
            return obj("result", "succeed", "icon", icons,
                    "getgglist", obj("lunbo", items(s, "lunbo"), "xiaotu", items(s, "xiaotu")));
        });

        s.register("getMroeHtml5.do", r -> moreHtml(d));
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject payment(ShopData d) {
        JSONObject p = d.json.optJSONObject("payment");
        return p == null ? new JSONObject() : p;
    }

    static String flag(JSONObject o, String key) { return o.optBoolean(key, false) ? "1" : "0"; }

    static JSONArray servicePhone(ShopData d, ShopServer.Request r) {
        JSONObject shop = d.shopOf(r);
        String phone = shop != null ? shop.optString("telephone") : d.tenant().optString("servicephone");
        return new JSONArray().put(obj("phone", phone));
    }

    static JSONArray page(JSONArray all, int curpage, int pagesize) {
        JSONArray out = new JSONArray();
        if (pagesize <= 0) pagesize = 10;
        if (curpage <= 0) curpage = 1;
        for (int i = (curpage - 1) * pagesize; i < all.length() && i < curpage * pagesize; i++) out.put(all.opt(i));
        return out;
    }

    /** Home page entry {ggtype,tid} -> what the home callbacks read; null when the target does not exist. */
    static JSONObject ggItem(ShopServer s, JSONObject e) {
        ShopData d = s.data;
        int type = e.optInt("ggtype"), tid = e.optInt("tid");
        String title, pic;
        int level = 0, finalcat = 0;
        if (type == 1) {
            JSONObject a = null;
            for (JSONObject x : d.list("adverts")) if (x.optInt("advertid") == tid) a = x;
            if (a == null) return null;
            title = a.optString("advname");
            pic = a.optString("image");
        } else if (type == 2) {
            JSONObject p = d.product(tid);
            if (p == null || !d.onSale(p)) return null;
            title = p.optString("productname");
            pic = CatalogEndpoints.mainPic(p);
        } else if (type == 3) {
            JSONObject c = d.category(tid);
            if (c == null) return null;
            title = c.optString("categoryname");
            pic = "cat" + tid;
            level = d.catLevel(tid);
            finalcat = d.childCategories(tid).isEmpty() ? 1 : 0;
        } else {
            return null;
        }
        title = e.optString("title", title);
        return obj("ggtype", String.valueOf(type), "tid", String.valueOf(tid), "title", title, "advname", title,
                "showpic", s.imageUrl(pic), "showtype", "1", "ispic", "1",
                "level", String.valueOf(level), "finalcat", String.valueOf(finalcat));
    }

    static JSONArray items(ShopServer s, String key) {
        JSONArray out = new JSONArray();
        JSONObject home = s.data.json.optJSONObject("home");
        JSONArray a = home == null ? null : home.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject it = a.optJSONObject(i) == null ? null : ggItem(s, a.optJSONObject(i));
            if (it != null) out.put(it);
        }
        return out;
    }

    static JSONArray blocks(ShopServer s) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject home = s.data.json.optJSONObject("home");
        JSONArray a = home == null ? null : home.optJSONArray("blocks");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject b = a.getJSONObject(i);
            JSONArray list = new JSONArray();
            JSONArray l = b.optJSONArray("list");
            for (int j = 0; l != null && j < l.length(); j++) {
                JSONObject it = ggItem(s, l.getJSONObject(j));
                // FirstPageActivity shows the first entry as the block's picture (ispic "1") and the others as its rows.
                if (it != null) list.put(it.put("ispic", list.length() == 0 ? "1" : "0"));
            }
            out.put(obj("ggid", String.valueOf(b.optInt("ggid")), "title", b.optString("title"), "title2", b.optString("title2"),
                    "showpic", s.imageUrl(b.optString("image", "block" + b.optInt("ggid"))), "list", list));
        }
        return out;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String js(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\x22").replace("<", "\\x3c");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:0;padding:8px;color:#222}"
                + "a.row{display:block;padding:14px 10px;border-bottom:1px solid #ddd;color:#222;text-decoration:none}"
                + "h1{font-size:18px}.price{color:#c00;font-size:20px}.old{text-decoration:line-through;color:#888}"
                + "img{max-width:100%}table{border-collapse:collapse}td{padding:4px 8px;border:1px solid #ddd}</style>"
                + "</head><body>" + body + "</body></html>";
    }

    /** The More tab (HtmlMoreActivity): each row calls the JS bridge "more" with the item type. */
    static String moreHtml(ShopData d) {
        StringBuilder b = new StringBuilder();
        b.append("<script>function go(t,id,name){var m=window.more;if(!m)return false;")
         .append("if(m.getMores){m.getMores(t,id,name);}else{m.more(t,id,name);}return false;}</script>");
        b.append("<h1>").append(esc(d.tenant().optString("name", "More"))).append("</h1>");
        List<JSONObject> more = d.list("more");
        for (JSONObject m : more) {
            String t = String.valueOf(m.optInt("type")), id = m.optString("infoid", ""), title = m.optString("title");
            b.append("<a class=\"row\" id=\"more").append(t).append("\" href=\"#\" onclick=\"return go('")
             .append(esc(js(t))).append("','").append(esc(js(id))).append("','").append(esc(js(title)))
             .append("')\">").append(esc(title)).append("</a>");
        }
        return html("More", b.toString());
    }

}
