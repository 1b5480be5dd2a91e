// Replacement for the app's backend server, used by tests and the start command: catalogue
// (product lists, categories, search, product detail, attributes/SKU prices, product web page).
package stubserver;

import static stubserver.LaunchEndpoints.esc;
import static stubserver.LaunchEndpoints.page;
import static stubserver.ShopServer.HOST;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class CatalogEndpoints {
    private CatalogEndpoints() {}

    static void register(final ShopServer s) {
        final ShopData d = s.data;

        // HomePageDataCallback / CategoryContentCallback / ProductListCallback: {"totalcount","productlist":[...]}.
        s.register("productlist.do", r -> {
            int advertid = r.intParam("advertid", 0), catid = r.intParam("catid", 0);
            List<JSONObject> ps = new ArrayList<JSONObject>();
            if (advertid > 0) {
                for (JSONObject a : d.list("adverts")) {
                    if (a.optInt("advertid") != advertid) continue;
                    JSONArray ids = a.optJSONArray("products");
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        JSONObject p = d.product(ids.optInt(i));
                        if (p != null) ps.add(p);
                    }
                }
            } else {
                ps.addAll(d.list("products"));
            }
            Set<Integer> cats = catid > 0 ? d.categoryAndBelow(catid) : null;
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (JSONObject p : ps) if (d.onSale(p) && (cats == null || cats.contains(p.optInt("catid")))) hits.add(p);
            switch (r.intParam("ordertype", 0)) {
                case 1: hits.sort(Comparator.comparing(d::lowPrice)); break;                                        // low price
                case 2: hits.sort(Comparator.comparing((JSONObject p) -> p.optString("createtime")).reversed()); break; // new
                case 3: hits.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("sellnumber")).reversed()); break; // hot
                default: break;
            }
            return productPage(s, hits, r);
        });

        // CommodityCategoryCallback / MultipleCategory: children of catid (0 = top level).
        s.register("categorylist.do", r -> {
            int catid = Math.max(0, r.intParam("catid", 0));
            JSONArray all = new JSONArray();
            for (JSONObject c : d.childCategories(catid)) {
                int id = c.optInt("catid");
                int n = 0;
                Set<Integer> below = d.categoryAndBelow(id);
                for (JSONObject p : d.list("products")) if (d.onSale(p) && below.contains(p.optInt("catid"))) n++;
                all.put(obj("catid", id, "categoryname", c.optString("categoryname"), "catlevel", d.catLevel(id),
                        "finalcat", d.childCategories(id).isEmpty() ? 1 : 0, "totalcount", n,
                        "showpic", s.imageUrl("cat" + id), "parentid", catid));
            }
            return obj("result", "succeed", "totalcount", all.length(), "cachetime", 0,
                    "categorylist", page(all, r.intParam("curpage", 1), r.intParam("pagesize", 20)));
        });

        // SearchProductResponseCallback; the app URL-encodes keyword itself, so it is decoded once more.
        s.register("getProductSearch.do", r -> {
            String kw = r.decodedParam("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (JSONObject p : d.list("products"))
                if (d.onSale(p) && p.optString("productname").toLowerCase(Locale.ROOT).contains(kw)) hits.add(p);
            return productPage(s, hits, r);
        });

        // ProductInfoCallback: the product object itself at top level.
        s.register("showproductinfo.do", r -> {
            JSONObject p = d.product(r.intParam("productid", -1));
            if (p == null) return fail("1", "no such product");
            JSONObject o = listItem(s, p);
            JSONArray pics = new JSONArray();
            for (String name : pics(p)) pics.put(obj("smallpic", s.imageUrl(name), "bigpic", s.imageUrl(name)));
            JSONArray attrs = new JSONArray();
            JSONArray a = p.optJSONArray("attrs");
            for (int i = 0; a != null && i < a.length(); i++)
                attrs.put(obj("attrid", a.getJSONObject(i).optInt("attrid"), "attrname", a.getJSONObject(i).optString("attrname")));
            o.put("result", "succeed");
            o.put("showpicfile", pics);
            o.put("attrlist", attrs);
            o.put("productdetail", p.optString("productdetail"));
            o.put("showinventory", d.tenant().optInt("showinventory"));
            o.put("callnummode", d.tenant().optInt("callnummode"));
            o.put("onsale", d.onSale(p) ? 1 : 0);
            return o;
        });

        // AttrValuesCallback: {"attrvaluelist":[{"attrvalue","attrvalueid","showpic"}]}.
        s.register("attrvaluelist.do", r -> {
            JSONObject p = d.product(r.intParam("productid", -1));
            if (p == null) return fail("1", "no such product");
            JSONObject attr = attr(p, r.param("attrid", ""));
            if (attr == null) return fail("2", "no such attribute");
            JSONArray out = new JSONArray();
            JSONArray v = attr.optJSONArray("values");
            for (int i = 0; v != null && i < v.length(); i++) {
                JSONObject x = v.getJSONObject(i);
                out.put(obj("attrvalueid", String.valueOf(x.optInt("attrvalueid")), "attrvalue", x.optString("attrvalue"),
                        "showpic", x.has("pic") ? s.imageUrl(x.optString("pic")) : ""));
            }
            return obj("result", "succeed", "attrvaluelist", out);
        });

        // PriceCallback. The app shows "price" as the selling price and "specialprice" as the list
        // price (the reverse of the product JSON), so the SKU's selling price goes into "price".
        s.register("attrprice.do", r -> {
            JSONObject p = d.product(r.intParam("productid", -1));
            if (p == null) return fail("1", "no such product");
            List<String> chosen = new ArrayList<String>();
            for (String pair : r.param("attr", "").split(",")) {
                pair = pair.trim();
                if (pair.isEmpty()) continue;
                String[] iv = pair.split("_");
                chosen.add(iv[iv.length - 1]);
            }
            if (d.skus(p).isEmpty() && chosen.isEmpty())
                return obj("result", "succeed", "attrprice", obj("price", d.priceText(p, "specialprice"),
                        "specialprice", d.priceText(p, "price"), "inventory", d.inventory(p), "id", "0"));
            JSONObject sku = d.sku(p, chosen);
            if (sku == null)
                return obj("result", "fail", "errormsg", "not a valid choice",
                        "attrprice", obj("price", "", "specialprice", "", "inventory", 0, "id", "-1"));
            return obj("result", "succeed", "attrprice", obj("price", ShopData.money(sku.optString("specialprice")),
                    "specialprice", ShopData.money(sku.optString("price")), "inventory", sku.optInt("inventory"),
                    "id", sku.optString("id")));
        });

        // The product web page (pdviewurl, CommodityDetailActivity / menu code 25).
        s.register("pdview.do", r -> productHtml(s, d.product(r.intParam("productid", -1))));
    }

    // ------------------------------------------------------------------ helpers

    static String pdViewUrl(int productid) {
        return HOST + "app/v2.3/pdview.do?productid=" + productid;
    }

    static List<String> pics(JSONObject p) {
        List<String> out = new ArrayList<String>();
        JSONArray a = p.optJSONArray("pics");
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        if (out.isEmpty()) out.add("product" + p.optInt("productid"));
        return out;
    }

    static String mainPic(JSONObject p) { return pics(p).get(0); }

    static JSONObject attr(JSONObject p, String attrid) {
        JSONArray a = p.optJSONArray("attrs");
        for (int i = 0; a != null && i < a.length(); i++)
            if (String.valueOf(a.optJSONObject(i).optInt("attrid")).equals(attrid.trim())) return a.optJSONObject(i);
        return null;
    }

    /** attrid, attrname, attrvalueid, attrvalue of a value id of p, or null. */
    static JSONObject attrValue(JSONObject p, String valueId) {
        JSONArray a = p.optJSONArray("attrs");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONArray v = a.optJSONObject(i).optJSONArray("values");
            for (int j = 0; v != null && j < v.length(); j++)
                if (String.valueOf(v.optJSONObject(j).optInt("attrvalueid")).equals(valueId))
                    return obj("attrid", String.valueOf(a.optJSONObject(i).optInt("attrid")), "attrname", a.optJSONObject(i).optString("attrname"),
                            "attrvalueid", valueId, "attrvalue", v.optJSONObject(j).optString("attrvalue"));
        }
        return null;
    }

    /** A product as the list callbacks read it (model.Product keys); price = list price, specialprice = selling price. */
    static JSONObject listItem(ShopServer s, JSONObject p) {
        ShopData d = s.data;
        int id = p.optInt("productid");
        return obj("productid", id, "productname", p.optString("productname"),
                "price", d.priceText(p, "price"), "specialprice", d.priceText(p, "specialprice"),
                "showpic", s.imageUrl(mainPic(p)), "inventory", d.inventory(p), "sellnumber", p.optInt("sellnumber"),
                "productinfo", p.optString("productinfo"), "pdviewurl", pdViewUrl(id), "pdtype", p.optInt("pdtype", 0),
                "pageisshow", d.tenant().optInt("pageisshow"), "recommendlanguage", p.optString("recommendlanguage", ""),
                "catid", p.optInt("catid"), "createtime", p.optString("createtime"));
    }

    static JSONObject productPage(ShopServer s, List<JSONObject> hits, ShopServer.Request r) {
        JSONArray all = new JSONArray();
        for (JSONObject p : hits) all.put(listItem(s, p));
        return obj("result", "succeed", "totalcount", all.length(),
                "productlist", page(all, r.intParam("curpage", 1), r.intParam("pagesize", 10)));
    }

    static String productHtml(ShopServer s, JSONObject p) {
        if (p == null) return LaunchEndpoints.html("Not found", "<h1>This product does not exist.</h1>");
        ShopData d = s.data;
        StringBuilder b = new StringBuilder();
        b.append("<h1 id=\"name\">").append(esc(p.optString("productname"))).append("</h1>");
        for (String pic : pics(p)) b.append("<img src=\"").append(esc(s.imageUrl(pic))).append("\" alt=\"\">");
        b.append("<p><span class=\"price\" id=\"price\">&yen;").append(esc(d.priceText(p, "specialprice")))
         .append("</span> <span class=\"old\">&yen;").append(esc(d.priceText(p, "price"))).append("</span></p>");
        int stock = d.inventory(p);
        b.append("<p id=\"stock\">").append(!d.onSale(p) ? "No longer sold" : stock > 0 ? stock + " in stock" : "Sold out").append("</p>");
        JSONArray a = p.optJSONArray("attrs");
        if (a != null && a.length() > 0) {
            b.append("<table>");
            for (int i = 0; i < a.length(); i++) {
                JSONArray v = a.optJSONObject(i).optJSONArray("values");
                List<String> names = new ArrayList<String>();
                for (int j = 0; v != null && j < v.length(); j++) names.add(v.optJSONObject(j).optString("attrvalue"));
                b.append("<tr><td>").append(esc(a.optJSONObject(i).optString("attrname"))).append("</td><td>")
                 .append(esc(String.join(" / ", names))).append("</td></tr>");
            }
            b.append("</table>");
        }
        b.append("<div id=\"info\">").append(p.optString("productinfo")).append("</div>");
        b.append("<div id=\"detail\">").append(p.optString("productdetail")).append("</div>");
        return LaunchEndpoints.html(p.optString("productname"), b.toString());
    }
}
