/*
 * Starts one ShopServer for the whole class and checks its catalogue answers over HTTP on the
 * loopback address. get requests /app/v2.3/<page>?<query> and parses the body as JSON, and ids
 * pulls one integer field from each object of a named array in the server's order. The expected id
 * lists therefore fix the server's filtering, sorting, paging and search rules for its built-in
 * catalogue.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The replacement server's own catalogue rules: filtering, order, paging, search and SKU prices. */
public class CatalogEndpointsTest {
    private static ShopServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = ShopServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static JSONObject get(String page, String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/app/v2.3/" + page + "?" + query);
        // Proxy.NO_PROXY keeps any system proxy from handling the loopback request.
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        // For an error status of 400 or above, getInputStream throws, so the test fails here
        // instead of parsing an error page.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static List<Integer> ids(JSONObject reply, String key, String field) throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        JSONArray a = reply.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) ids.add(a.getJSONObject(i).getInt(field));
        return ids;
    }

    @Test
    public void productListKeepsTheCategoryWithItsSubcategoriesOrTheAdvertAndOnlyProductsOnSale() throws Exception {
        // catid 3 gives products 8 to 11, and advertid 2 gives 3, 6 and 9. The large pagesize
        // makes sure a single page holds every match.
        assertEquals(List.of(8, 9, 10, 11), ids(get("productlist.do", "advertid=0&catid=3&ordertype=0&curpage=1&pagesize=10"), "productlist", "productid"));
        assertEquals(List.of(3, 6, 9), ids(get("productlist.do", "advertid=2&catid=0&ordertype=0&curpage=1&pagesize=10000"), "productlist", "productid"));
    }

    @Test
    public void productListSortsByTheOrderTypeAndPages() throws Exception {
        // With pagesize 5, curpage 2 gives the sixth to tenth product in ordertype 3 order.
        // totalcount is 12, the count of all matches rather than the page size.
        JSONObject hot = get("productlist.do", "advertid=0&catid=0&ordertype=3&curpage=2&pagesize=5");
        assertEquals(12, hot.getInt("totalcount"));
        assertEquals(List.of(10, 9, 2, 3, 12), ids(hot, "productlist", "productid"));
        assertEquals(List.of(11, 10, 8), ids(get("productlist.do", "advertid=0&catid=0&ordertype=1&curpage=1&pagesize=3"), "productlist", "productid"));
        assertEquals(List.of(6, 3, 9), ids(get("productlist.do", "advertid=0&catid=0&ordertype=2&curpage=1&pagesize=3"), "productlist", "productid"));
    }

    @Test
    public void searchMatchesProductNamesIgnoringCaseAndSkipsProductsNoLongerSold() throws Exception {
        assertEquals(List.of(1, 2), ids(get("getProductSearch.do", "keyword=SHIRT&curpage=1&pagesize=10"), "productlist", "productid"));
        assertEquals(List.of(), ids(get("getProductSearch.do", "keyword=sunglasses&curpage=1&pagesize=10"), "productlist", "productid"));
    }

    @Test
    public void categoryListGivesTheChildrenAndMarksTheFinalOnes() throws Exception {
        JSONObject top = get("categorylist.do", "curpage=1&pagesize=5000&catid=0");
        assertEquals(List.of(1, 2, 3, 4), ids(top, "categorylist", "catid"));
        // finalcat is 0 for category 1, which has children 11 and 12, and 1 for child 11.
        assertEquals(0, top.getJSONArray("categorylist").getJSONObject(0).getInt("finalcat"));
        JSONObject clothing = get("categorylist.do", "curpage=1&pagesize=5000&catid=1");
        assertEquals(List.of(11, 12), ids(clothing, "categorylist", "catid"));
        assertEquals(1, clothing.getJSONArray("categorylist").getJSONObject(0).getInt("finalcat"));
    }

    @Test
    public void attrPriceAnswersOnlyAFullChoiceWithThatSkusPriceAndStock() throws Exception {
        JSONObject large = get("attrprice.do", "productid=1&attr=1_103,2_105").getJSONObject("attrprice");
        // Choosing attribute 1 value 103 and attribute 2 value 105 selects SKU 10106, with its own
        // price, special price and stock.
        assertEquals("10106", large.getString("id"));
        assertEquals("79.00", large.getString("price"));
        assertEquals("109.00", large.getString("specialprice"));
        assertEquals(6, large.getInt("inventory"));
        // Giving only one of the product's two attribute pairs returns id "-1" instead of a SKU.
        assertEquals("-1", get("attrprice.do", "productid=1&attr=1_103").getJSONObject("attrprice").getString("id"));
    }
}
