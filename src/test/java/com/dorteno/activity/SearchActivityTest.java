/*
 * Tests searching from the search screen as the home page's search box opens it. A keyword is
 * typed and the search button tapped. Results, the saved history, the empty-result view and the
 * refusal of a blank keyword are then checked.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static com.dorteno.activity.CatalogueTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from the home page's search box, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void server() throws Exception {
        ShopTestSupport.server();
    }

    /** Opens the search screen as the home page's search box does and searches for the keyword. */
    static SearchActivity search(String keyword) {
        SearchActivity a = open(SearchActivity.class, new Intent(DHotelApplication.getContext(), SearchActivity.class));
        // Focus is set on the input and also recorded as the activity's current focus in the
        // shadow, so code that asks for the focused view finds the search box.
        a.searchInput.requestFocus();
        shadowOf(a).setCurrentFocus(a.searchInput);
        a.searchInput.setText(keyword);
        a.searchButton.performClick();
        return a;
    }

    @Test
    public void searchListsWhatTheServerFindsAndKeepsTheKeyword() {
        SearchActivity a = search("shirt");
        ShopTestSupport.idleUntil(() -> a.productAdapter != null);

        // "shirt" matches products 1 and 2, and they show in that order.
        assertEquals(List.of(1, 2), ids(a.resultCache));
        assertEquals(View.VISIBLE, a.proList.getVisibility());
        // The keyword is kept in the "history" preference as a bracketed list, so one search gives
        // "[shirt]".
        assertEquals("[shirt]", PreferenceStore.getString("history", ""));
        // Tapping the input shows the history list with the last keyword first.
        a.searchInput.performClick();
        assertEquals(View.VISIBLE, a.appList.getVisibility());
        assertEquals("shirt", a.historyAdapter.getItem(0));
        // The second result row opens the product page for id 2.
        a.proList.performItemClick(null, 1, 1);
        assertEquals(2, started(a).getIntExtra("id", 0));
    }

    @Test
    public void searchWithoutHitsSaysSo() {
        SearchActivity a = search("umbrella");
        // The search button becomes clickable again once the request has finished, which is the
        // only sign of completion when there are no results.
        ShopTestSupport.idleUntil(() -> a.searchButton.isClickable());

        assertTrue(a.resultCache.isEmpty());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(View.GONE, a.proList.getVisibility());
    }

    @Test
    public void emptyKeywordIsRefusedWithoutARequest() {
        // A keyword of only spaces is refused with the search hint as a toast. No loading is shown
        // and no history is saved.
        SearchActivity a = search("   ");

        assertEquals(DHotelApplication.getContext().getString(R.string.xml_search_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals("", PreferenceStore.getString("history", ""));
    }
}
