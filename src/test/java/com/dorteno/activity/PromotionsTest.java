/*
 * Tests the promotions list, its paging, a promotion's detail with its products, and the promotion
 * info page. PreferentialActivity keeps pageNo and pageSize in static fields shared by every test
 * in the process, so setup resets the page number before each test and teardown restores both
 * values.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.model.Promotion;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The promotions list (menu 7), a promotion with its products, and the promotion info page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    @Before
    public void server() throws Exception {
        ShopTestSupport.server();
        // pageNo is reset before opening because a previous test may have left it at 2, which
        // would make the first load ask for the second page.
        PreferentialActivity.pageNo = 1;
    }

    @After
    public void resetPaging() {
        PreferentialActivity.pageNo = 1;
        // The paging test shrinks the page size to 1, so 20 is put back for whatever runs next.
        PreferentialActivity.pageSize = 20;
    }

    /**
     * The items list is untyped, so each entry is cast to Promotion to read its title.
     */
    static List<String> titles(List promotions) {
        List<String> titles = new ArrayList<String>();
        for (Object p : promotions) titles.add(((Promotion) p).getTitle());
        return titles;
    }

    @Test
    public void promotionOpensWithItsProductsWhichOpenTheProductPage() {
        PreferentialActivity list = open(PreferentialActivity.class,
                new Intent(DHotelApplication.getContext(), PreferentialActivity.class));
        ShopTestSupport.idleUntil(() -> list.adapter != null);
        // The winter clearance has ended, so only the running promotions are listed.
        assertEquals(List.of("Spring sale", "Buy two, get one free"), titles(list.items));

        // The first row is the spring sale, and clicking it starts the detail screen with
        // promotionsid "1".
        list.listView.performItemClick(null, 0, 0);
        Intent toDetail = started(list);
        assertEquals("1", toDetail.getStringExtra("promotionsid"));
        PreferentialDetailActivity detail = open(PreferentialDetailActivity.class, toDetail);
        ShopTestSupport.idleUntil(() -> detail.adapter != null);
        assertEquals("Spring sale", detail.detailTitleView.getText().toString());
        assertEquals("Up to 30% off selected items.", detail.contentView.getText().toString());
        // The period is shown as two dates in the form yyyy.MM.dd joined by " - ", for example
        // 2020.03.01 - 2020.03.31.
        assertTrue(detail.timeView.getText().toString().matches("\\d{4}\\.\\d\\d\\.\\d\\d - \\d{4}\\.\\d\\d\\.\\d\\d"));
        assertEquals(3, detail.listView.getAdapter().getCount());

        // The third product row opens the product page for product id 3.
        detail.listView.performItemClick(null, 2, 2);
        Intent toProduct = started(detail);
        assertEquals(CommodityActivity.class.getName(), toProduct.getComponent().getClassName());
        assertEquals(3, toProduct.getIntExtra("id", 0));
    }

    @Test
    public void moreLoadsTheNextPageUntilAllPromotionsAreShown() {
        // With a page size of 1, the first load holds only one of the two running promotions, so a
        // "more" footer is added.
        PreferentialActivity.pageSize = 1;
        PreferentialActivity list = open(PreferentialActivity.class,
                new Intent(DHotelApplication.getContext(), PreferentialActivity.class));
        ShopTestSupport.idleUntil(() -> list.adapter != null);
        assertEquals(List.of("Spring sale"), titles(list.items));
        assertEquals(1, list.listView.getFooterViewsCount());

        // Tapping the footer loads page 2. With both promotions now shown, pageNo is 2, endReached
        // is set and the footer is removed.
        list.footerView.findViewById(R.id.msg).performClick();
        ShopTestSupport.idleUntil(() -> list.items.size() == 2);
        assertEquals(List.of("Spring sale", "Buy two, get one free"), titles(list.items));
        assertEquals(2, PreferentialActivity.pageNo);
        assertEquals(0, list.listView.getFooterViewsCount());
        assertTrue(list.endReached);
    }

    @Test
    public void promotionPageShowsThePromotionFromItsIntent() {
        // The intro is HTML, and the page shows its text with tags dropped. An empty showpic hides
        // the image, and the page needs no loading.
        Intent intent = new Intent(DHotelApplication.getContext(), PromotionActivity.class)
                .putExtra("infoid", 1).putExtra("infoname", "Spring sale")
                .putExtra("infointro", "<b>Up to 30%</b> off").putExtra("showpic", "");
        PromotionActivity page = open(PromotionActivity.class, intent);
        assertEquals("Spring sale", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals("Up to 30% off", ((TextView) page.findViewById(R.id.tv_about_content)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.theme_loading_layout).getVisibility());
    }
}
