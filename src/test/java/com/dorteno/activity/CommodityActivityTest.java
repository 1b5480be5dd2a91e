/*
 * Exercises the product page in Robolectric. Each test opens CommodityActivity with a product id
 * extra and waits for the loading layout to hide. It then drives clicks on pictures, attributes,
 * favourite, cart and buy buttons, and checks the screen, the intents started and the local store
 * in ProductDao. setUp and tearDown empty the product table and set the statics other activities
 * normally fill, so every test starts from the same state. The helpers chain together: open a
 * product, pick attribute values row by row, then wait for priceId to leave "-1" before reading
 * SKU data. Edits to server tenant or product JSON are undone in finally blocks.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.loggedInAs;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static com.dorteno.activity.CatalogueTest.ids;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.database.ProductDao;
import com.dorteno.zsqd61.R;

import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product page (CommodityActivity) and the screens it opens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CommodityActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server comes up first so it is ready for requests; the product table is then cleared
        // because it outlives each test.
        ShopTestSupport.server();
        emptyProductStore();
        // Set by MainActivity (the tab host the product pages open from) and LogoActivity (init reply).
        MainActivity.cartBadge = new TextView(DHotelApplication.getContext());
        // The call row dials this number, and a test reads it back in the tel: URI.
        LogoActivity.servicePhone = "4008001234";
    }

    @After
    public void tearDown() throws Exception {
        emptyProductStore();
    }

    /**
     * ProductDao keeps one open database for the whole JVM, so rows would pass from test to test:
     * each test starts (and leaves) the local product store empty, as on a fresh install.
     */
    static void emptyProductStore() throws Exception {
        // getDatabase is private, so reflection reaches the same handle ProductDao uses;
        // invoke(null) works because the method is static.
        Method open = ProductDao.class.getDeclaredMethod("getDatabase");
        open.setAccessible(true);
        ((SQLiteDatabase) open.invoke(null)).execSQL("delete from product");
    }

    /**
     * Looks up a string resource so assertions compare against the app's own wording rather than a
     * copy of it.
     */
    static String text(int res) {
        return DHotelApplication.getContext().getString(res);
    }

    static String text(CommodityActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a product page the way the product lists do and waits for the product to load. */
    static CommodityActivity openProduct(int id) {
        Intent intent = new Intent(DHotelApplication.getContext(), CommodityActivity.class);
        intent.putExtra("id", id);
        CommodityActivity a = open(CommodityActivity.class, intent);
        // The loading layout turning GONE is taken as the sign that the product reply is shown;
        // every product test waits on it before reading views.
        ShopTestSupport.idleUntil(() -> a.theme_loading_layout.getVisibility() == View.GONE);
        return a;
    }

    /** Taps the attribute row and picks the value in the dialog that comes up. */
    static void choose(CommodityActivity a, int row, int value) {
        // row is the child index in linAttr and value is the position in the dialog's list; the
        // wait covers the dialog and its adapter, which are created after the tap.
        a.linAttr.getChildAt(row).performClick();
        ShopTestSupport.idleUntil(() -> a.attrDialog != null && a.attrListView != null && a.attrListView.getAdapter() != null);
        ListView values = a.attrListView;
        // getView builds a real row to pass along, so a click handler that reads the clicked view
        // gets a row instead of null.
        values.performItemClick(values.getAdapter().getView(value, null, values), value, value);
    }

    /** Product 1, size M and colour White: the SKU 10103 at 69.00 (list price 99.00), 12 in stock. */
    static CommodityActivity productOneInMWhite() {
        CommodityActivity a = openProduct(1);
        // Row 0 value 1 and row 1 value 0 give the selected ids 1_102 and 2_104, as the attribute
        // test asserts.
        choose(a, 0, 1);
        choose(a, 1, 0);
        ShopTestSupport.idleUntil(() -> !"-1".equals(a.priceId));
        return a;
    }

    @Test
    public void productPageShowsTheProductStoresItAsSeenAndCallsTheShop() {
        // Product 4 has one picture and both a list and a special price; just opening it must
        // record it, so listProducts(-1) contains 4.
        CommodityActivity a = openProduct(4);

        assertEquals("Down winter jacket", text(a, R.id.easydesc_food_name));
        assertEquals("¥899.00", text(a, R.id.price));
        assertEquals("¥699.00", text(a, R.id.specialprice));
        assertTrue(text(a, R.id.inventory).contains("15"));
        assertEquals(1, a.img_container.getChildCount());
        assertTrue(ids(ProductDao.listProducts(-1)).contains(4));

        // The call row starts a dial intent rather than placing the call, with a tel: URI built
        // from LogoActivity.servicePhone.
        a.linCallNum.performClick();
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());
    }

    @Test
    public void shopSettingsCanHideTheStockAndTheCallRow() throws Exception {
        // tenant() returns the live shop object, so the change reaches the next request and must
        // be set back to 1 in finally.
        JSONObject shop = ShopTestSupport.server().data.tenant();
        shop.put("showinventory", 0).put("callnummode", 0);
        try {
            CommodityActivity a = openProduct(4);
            assertEquals(View.GONE, a.LinInventory.getVisibility());
            assertEquals(View.GONE, a.linCallNum.getVisibility());
        } finally {
            shop.put("showinventory", 1).put("callnummode", 1);
        }
    }

    @Test
    public void picturesOpenInThePreviewAndFlip() {
        // Product 1 has three pictures; tapping the second opens the preview at 2/3.
        CommodityActivity a = openProduct(1);
        assertEquals(3, a.img_container.getChildCount());

        a.img_container.getChildAt(1).performClick();
        ImgPriviewActivity preview = open(ImgPriviewActivity.class, started(a));
        assertEquals("2/3", preview.pageIndicator.getText().toString());

        // One down, move and up sequence dragging right to left, from x 600 to 100, flips forward
        // one page to 3/3.
        long t = SystemClock.uptimeMillis();
        preview.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        preview.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        preview.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("3/3", preview.pageIndicator.getText().toString());
    }

    @Test
    public void lookMoreOpensTheProductWebPage() throws Exception {
        CommodityActivity a = openProduct(3);

        a.findViewById(R.id.lookMore).performClick();
        Intent intent = started(a);
        String url = intent.getStringExtra("pdviewurl");
        // The URL comes from the loaded product; the test also fetches it directly, to show the
        // server serves that product's page.
        assertEquals(a.product.getPdViewUrl(), url);
        CommodityDetailActivity detail = open(CommodityDetailActivity.class, intent);
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Lightweight rain jacket"));
        }
    }

    @Test
    public void choosingEveryAttributeFetchesThatChoicesPriceAndStock() {
        CommodityActivity a = openProduct(1);
        // Adding to the cart before any attribute is chosen names the missing ones, Size and
        // Colour, in the alert and stores nothing.
        a.commodityInput.setText("1");
        a.add_shoppingcart.performClick();
        assertEquals(text(R.string.please_select) + "Size,Colour!",
                ((TextView) a.alertDialog.findViewById(R.id.text)).getText().toString());
        assertEquals(0, ProductDao.getCartTotal());

        choose(a, 0, 1);
        ShopTestSupport.idleUntil(() -> a.attrDialog == null);
        assertEquals("M", ((TextView) a.linAttr.getChildAt(0).findViewById(R.id.attrValue)).getText().toString());
        // After one value the dialog closes but priceId stays "-1", since a SKU needs every
        // attribute chosen.
        assertEquals("-1", a.priceId);

        choose(a, 1, 0);
        ShopTestSupport.idleUntil(() -> !"-1".equals(a.priceId));
        // With both rows chosen, the SKU 10103 replaces the special price and the stock on the
        // page.
        assertArrayEquals(new String[] {"1_102", "2_104"}, a.selectedAttrIds);
        assertEquals("10103", a.priceId);
        assertEquals("¥69.00", text(a, R.id.specialprice));
        assertEquals(12, a.product.getInventory());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheProduct() {
        CommodityActivity a = openProduct(8);

        // search_btn toggles the favourite: the first tap stores 1 and the second resets it to 0,
        // each with its own toast.
        a.search_btn.performClick();
        assertEquals(text(R.string.bookmarked), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ProductDao.getFavorite(8));

        a.search_btn.performClick();
        assertEquals(text(R.string.cancel_favorite_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProductDao.getFavorite(8));
    }

    @Test
    public void buyNowGoesStraightToOrderSubmission() throws Exception {
        CommodityActivity a = openProduct(8);
        a.commodityInput.setText("2");
        a.buy_goods.performClick();
        // The first tap while logged out raises the login prompt; after a new user logs in, the
        // same tap starts order submission with priceid still "-1", since no SKU was chosen.
        AccountSteps.logInFromPrompt(a, R.string.is_not_login);

        loggedInAs(newUser("buyer" + next(), "secret1", ""));
        a.buy_goods.performClick();
        Intent submit = started(a);
        assertEquals(OrderSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("commodityActivity", submit.getStringExtra("tag"));
        assertEquals(8, submit.getIntExtra("ids", 0));
        assertEquals("-1", submit.getStringExtra("priceid"));
        assertEquals(2, submit.getIntExtra("count", 0));
    }

    @Test
    public void moreThanTheStockIsRefused() {
        // Asking for 3 of product 6 is refused with an alert; the cart stays empty and no activity
        // starts.
        CommodityActivity a = openProduct(6);
        a.commodityInput.setText("3");

        a.add_shoppingcart.performClick();
        assertEquals(text(R.string.inventory_can_not_buy),
                ((TextView) a.alertDialog.findViewById(R.id.text)).getText().toString());
        assertEquals(0, ProductDao.getCartTotal());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aProductWithoutAttributesAndAPriceRangeGoesIntoTheCart() throws Exception {
        // product(8) is the live server object; its two SKUs have no attribute values, so the page
        // shows the lowest and highest special price, 59.00 and 69.00, as a range.
        JSONObject tote = ShopTestSupport.server().data.product(8);
        synchronized (ShopTestSupport.server().data) { // two SKUs without attribute values: the price is a range
            tote.put("skus", new JSONArray()
                    .put(new JSONObject("{id:'80101',values:[],price:'89.00',specialprice:'59.00',inventory:50}"))
                    .put(new JSONObject("{id:'80102',values:[],price:'99.00',specialprice:'69.00',inventory:50}")));
        }
        try {
            CommodityActivity a = openProduct(8);
            assertEquals("¥59.00-69.00", text(a, R.id.specialprice));
            a.commodityInput.setText("1");
            a.add_shoppingcart.performClick();
            // The add is asynchronous, so the test waits for the cart total to reach 1 before the
            // skus are removed.
            ShopTestSupport.idleUntil(() -> ProductDao.getCartTotal() == 1);
        } finally {
            synchronized (ShopTestSupport.server().data) {
                tote.remove("skus");
            }
        }
        // Read after cleanup: the toast was already shown by the time the cart total reached 1.
        assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
    }
}
