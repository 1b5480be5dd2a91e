/*
 * Drives the catalogue screens in Robolectric against the shared data behind
 * ShopTestSupport.server(). Each test opens an activity with the extras a real caller would send.
 * It then waits with idleUntil for a field the asynchronous load fills, and checks product ids or
 * row texts. The static helpers ids and rowNames turn loaded lists and row layouts into plain
 * values, and other test classes reuse them. Tests that add products or categories to the server
 * JSON do so while synchronized on the data object, and take them out again in a finally block so
 * later tests see the shipped data.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.model.CategoryStat;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Product lists from the home page, advert lists and the category screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Runs before every test so the server exists before any activity sends its first request; the
     * handle it returns is not needed here.
     */
    @Before
    public void server() throws Exception {
        ShopTestSupport.server();
    }

    /**
     * Maps a raw list of Product objects to their ids in the same order, so order-sensitive
     * results can be compared with List.of; any element that is not a Product throws
     * ClassCastException.
     */
    static List<Integer> ids(List products) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object p : products) ids.add(((Product) p).getId());
        return ids;
    }

    /**
     * Reads the coverInfo text of each child row in child order; every child must hold a TextView
     * with that id, or findViewById gives null and the call throws.
     */
    static List<String> rowNames(LinearLayout rows) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.coverInfo)).getText().toString());
        }
        return names;
    }

    /**
     * The type extra starts the home page on the new-products tab; clicking lowerprice and then
     * hotselling swaps the list, and the expected sequences are the exact order the shipped server
     * data yields.
     */
    @Test
    public void homePageListsNewThenLowPriceThenHotProducts() {
        Intent intent = new Intent(DHotelApplication.getContext(), HomePageActivity.class).putExtra("type", "newProduct");
        HomePageActivity a = open(HomePageActivity.class, intent);
        ShopTestSupport.idleUntil(() -> !a.displayedProducts.isEmpty());
        assertEquals(List.of(6, 3, 9, 11, 2, 5, 1, 12, 8, 10, 4, 7), ids(a.displayedProducts));

        a.findViewById(R.id.lowerprice).performClick();
        ShopTestSupport.idleUntil(() -> !a.displayedProducts.isEmpty());
        assertEquals(List.of(11, 10, 8, 1, 12, 2, 5, 3, 9, 6, 7, 4), ids(a.displayedProducts));

        a.findViewById(R.id.hotselling).performClick();
        ShopTestSupport.idleUntil(() -> !a.displayedProducts.isEmpty());
        assertEquals(8, ((Product) a.displayedProducts.get(0)).getId());
        assertEquals(View.VISIBLE, a.goodsList.getVisibility());
    }

    @Test
    public void moreOnTheHomeListAddsTheNextPageUntilAllAreShown() throws Exception {
        // Grows the server's product array to 22 by copying the first 10 entries under new ids 100
        // to 109, so one page of 20 is not enough and a second request is needed.
        stubserver.ShopData d = ShopTestSupport.server().data;
        JSONArray products = d.json.getJSONArray("products");
        // Remembers the shipped length so the finally block can trim the array back to exactly
        // that size.
        int shipped = products.length();
        synchronized (d) { // 22 products: a page of 20, then 2
            // The toString round trip makes an independent copy, so putting a new productid does
            // not change the original entry.
            for (int i = 0; i < 10; i++) products.put(new JSONObject(products.getJSONObject(i).toString()).put("productid", 100 + i));
        }
        try {
            ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class,
                    new Intent(DHotelApplication.getContext(), HomePageActivity.class)).setup();
            HomePageActivity a = c.get();
            ShopTestSupport.idleUntil(() -> a.displayedProducts.size() == 20);
            // Clicking the footer's msg view asks for the next page; once all 22 are shown the
            // footer is removed, which the footer count of 0 confirms.
            a.footerView.findViewById(R.id.msg).performClick();
            ShopTestSupport.idleUntil(() -> a.displayedProducts.size() == 22);
            assertEquals(0, a.goodsList.getFooterViewsCount());
            a.goodsList.performItemClick(null, 21, 21); // a product's page, then Back
            assertEquals(((Product) a.displayedProducts.get(21)).getId(), started(a).getIntExtra("id", 0));
            // Cycles the activity as on return from the product page; the adapter must still hold
            // all 22 rows, so a reload back to only the first page would fail the count.
            c.pause().stop().restart().start().resume();
            assertEquals(22, a.goodsList.getAdapter().getCount());
        } finally {
            synchronized (d) {
                while (products.length() > shipped) products.remove(shipped);
            }
        }
    }

    @Test
    public void advertListsItsProductsAndOpensOne() {
        Intent intent = new Intent(DHotelApplication.getContext(), SpreadActivity.class)
                .putExtra("advertId", 1).putExtra("advertName", "Summer sale");
        SpreadActivity a = open(SpreadActivity.class, intent);
        // A non-null productAdapter marks the advert's product list as loaded.
        ShopTestSupport.idleUntil(() -> a.productAdapter != null);

        assertEquals(List.of(1, 2, 5, 8, 10), ids(a.products));
        assertEquals("Summer sale", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        // Position 3 in the list [1, 2, 5, 8, 10] is product 8, which must be the id passed to the
        // product page that gets started.
        a.contentList.performItemClick(null, 3, 3);
        assertEquals(8, started(a).getIntExtra("id", 0));
    }

    /**
     * Walks the category tree: four top rows, the first starting another MultipleCategoryActivity
     * with catid 1, whose first child row opens CategoryContentActivity listing products 1 and 2.
     */
    @Test
    public void categoriesOpenLevelByLevelDownToTheirProducts() {
        Intent intent = new Intent(DHotelApplication.getContext(), MultipleCategoryActivity.class)
                .putExtra("fromFirstPageStandard", "firsrtpageStandard");
        MultipleCategoryActivity top = open(MultipleCategoryActivity.class, intent);
        ShopTestSupport.idleUntil(() -> top.bottomLayout.getChildCount() > 0);
        assertEquals(List.of("Clothing", "Shoes", "Accessories", "Gift cards"), rowNames(top.bottomLayout));

        top.bottomLayout.getChildAt(0).performClick();
        // started returns the intent the click launched; the test opens it by hand, because
        // Robolectric records started activities without running them.
        Intent toClothing = started(top);
        assertEquals(1, toClothing.getIntExtra("catid", -1));
        MultipleCategoryActivity clothing = open(MultipleCategoryActivity.class, toClothing);
        ShopTestSupport.idleUntil(() -> clothing.bottomLayout.getChildCount() > 0);
        assertEquals(List.of("T-shirts & polos", "Jackets"), rowNames(clothing.bottomLayout));

        clothing.bottomLayout.getChildAt(0).performClick();
        CategoryContentActivity content = open(CategoryContentActivity.class, started(clothing));
        ShopTestSupport.idleUntil(() -> content.adapter != null);
        assertEquals(List.of(1, 2), ids(content.products));
        assertEquals("T-shirts & polos", ((TextView) content.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void allCategoriesListStartsByItsIntentAndOpensACategory() {
        CommodityCategoryActivity a = open(CommodityCategoryActivity.class,
                new Intent(DHotelApplication.getContext(), CommodityCategoryActivity.class));
        ShopTestSupport.idleUntil(() -> a.adapter != null);

        // Four categories are shipped; clicking position 1 passes the whole CategoryStat as a
        // serializable extra, and that entry has catid 2.
        assertEquals(4, a.categoryList.getAdapter().getCount());
        a.categoryList.performItemClick(null, 1, 1);
        CategoryStat shoes = (CategoryStat) started(a).getSerializableExtra("category");
        assertEquals(2, shoes.getCatId());
    }

    @Test
    public void categoryContentPagesOnUntilAllProductsAreShown() throws Exception {
        // Adds category 90 with twelve products, 901 to 912, so the content screen needs two
        // pages: 10 first, then the remaining 2.
        JSONObject data = ShopTestSupport.server().data.json;
        synchronized (ShopTestSupport.server().data) {
            data.getJSONArray("categories").put(new JSONObject().put("catid", 90).put("parent", 0).put("categoryname", "Socks"));
            for (int i = 1; i <= 12; i++) {
                data.getJSONArray("products").put(new JSONObject().put("productid", 900 + i).put("productname", "Sock " + i)
                        .put("catid", 90).put("price", "9.00").put("specialprice", "5.00").put("inventory", 9));
            }
        }
        try {
            Intent intent = new Intent(DHotelApplication.getContext(), CategoryContentActivity.class)
                    .putExtra("id", 90).putExtra("catlevel", 1).putExtra("title", "Socks");
            CategoryContentActivity a = open(CategoryContentActivity.class, intent);
            ShopTestSupport.idleUntil(() -> a.adapter != null);
            assertEquals(10, a.products.size());
            // The first page shows 10 with the load-more footer attached; after the footer click
            // all 12 are shown and the footer is gone.
            assertEquals(1, a.list.getFooterViewsCount());

            a.footerView.findViewById(R.id.msg).performClick();
            ShopTestSupport.idleUntil(() -> a.products.size() > 10);
            assertEquals(12, a.products.size());
            // Index 11 must be 912, the last one added, showing that the second page is appended
            // after the first.
            assertEquals(912, ((Product) a.products.get(11)).getId());
            assertEquals(0, a.list.getFooterViewsCount());
        } finally {
            // Cleanup removes by id range rather than by length, because entries were added to two
            // arrays.
            synchronized (ShopTestSupport.server().data) {
                removeFrom(data.getJSONArray("categories"), "catid", 90, 90);
                removeFrom(data.getJSONArray("products"), "productid", 901, 912);
            }
        }
    }

    /**
     * Removes every object whose key lies in the inclusive range from to to; walking from the end
     * keeps the indices still to be visited valid after each remove, and a missing key reads as 0,
     * so it is kept unless the range includes 0.
     */
    static void removeFrom(JSONArray a, String key, int from, int to) {
        for (int i = a.length() - 1; i >= 0; i--) {
            int id = a.optJSONObject(i).optInt(key);
            if (id >= from && id <= to) a.remove(i);
        }
    }
}
