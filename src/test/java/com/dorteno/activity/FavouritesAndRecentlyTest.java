/*
 * Fills the favourites and recently-viewed lists by opening real product pages, then opens each
 * list screen and checks the product ids it loaded. It reuses CommodityActivityTest's helpers and
 * its emptyProductStore cleanup, so rows from earlier tests do not leak in.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.CatalogueTest.ids;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.database.ProductDao;
import com.dorteno.zsqd61.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourites (CacheFoodsActivity) and recently viewed (Recentlyactivity), filled from product pages. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndRecentlyTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.server();
        CommodityActivityTest.emptyProductStore();
        // Set here because MainActivity, which normally sets it, is never started in these tests.
        MainActivity.cartBadge = new TextView(DHotelApplication.getContext());
    }

    @After
    public void tearDown() throws Exception {
        CommodityActivityTest.emptyProductStore();
    }

    @Test
    public void favouritesListShowsTheFavouredProductsAndDeletesOne() {
        CommodityActivityTest.openProduct(8).search_btn.performClick();
        CommodityActivityTest.openProduct(12).search_btn.performClick();

        Intent intent = new Intent(DHotelApplication.getContext(), CacheFoodsActivity.class).putExtra("titlename", "My favourites");
        CacheFoodsActivity a = open(CacheFoodsActivity.class, intent);
        ShopTestSupport.idleUntil(() -> a.adapter != null);
        assertEquals(List.of(8, 12), ids(a.foods));

        // Calls the long-click listener directly on position 0, product 8, and confirms the delete
        // dialog; the short idle lets the deletion finish before the list, adapter and database
        // are checked.
        a.foodList.getOnItemLongClickListener().onItemLongClick(a.foodList, null, 0, 0);
        a.confirmDialog.findViewById(R.id.button_yes).performClick();
        ShopTestSupport.idleFor(50);
        assertEquals(List.of(12), ids(a.foods));
        assertEquals(1, a.adapter.getCount());
        assertEquals(List.of(12), ids(ProductDao.getFavorites()));
    }

    @Test
    public void recentlyViewedListsTheProductsSeenNewestFirst() {
        // Viewing 4 and then 8 must list 8 first, newest on top.
        CommodityActivityTest.openProduct(4);
        CommodityActivityTest.openProduct(8);

        Intent intent = new Intent(DHotelApplication.getContext(), Recentlyactivity.class).putExtra("titlename", "Recently viewed");
        Recentlyactivity a = open(Recentlyactivity.class, intent);
        ShopTestSupport.idleUntil(() -> a.goodsAdapter != null);
        assertEquals(List.of(8, 4), ids(a.items));
        assertEquals("Recently viewed", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
    }
}
