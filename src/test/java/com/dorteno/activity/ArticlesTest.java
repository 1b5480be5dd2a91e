/*
 * Opens the article screens in the order the menu links them and checks what each shows, all
 * against the shared shop server. The category screen lists subcategories, a tapped row opens the
 * article list with that category's id, and a tapped article opens the detail screen. The menu
 * test feeds MenuActivity.onItemClick a hand-made adapter and checks which screen each kind of
 * item opens. Other tests cover the list's footer and an article id the server doesn't know.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.model.Article;
import com.dorteno.model.Category;
import com.dorteno.model.InfoSummary;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Article categories, lists and details as the menu opens them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Before
    public void server() throws Exception {
        ShopTestSupport.server();
    }

    /** The intent MenuActivity sends for a menu item of category 9 ("Style guides", finalcat 0). */
    static Intent styleGuides() {
        return new Intent(DHotelApplication.getContext(), ArticleCategoryActivity.class)
                .putExtra("cid", "1").putExtra("clevel", 1).putExtra("showtype", 0).putExtra("titlename", "Style guides");
    }

    @Test
    public void categoryOpensItsArticleListWhichOpensAnArticle() {
        ArticleCategoryActivity categories = open(ArticleCategoryActivity.class, styleGuides());
        // The adapter can be set before the items arrive, so the wait checks both.
        ShopTestSupport.idleUntil(() -> categories.listView.getAdapter() != null && !categories.items.isEmpty());
        List<String> names = new ArrayList<String>();
        for (Object c : categories.items) names.add(((Category) c).name);
        assertEquals(List.of("Size charts", "Care tips"), names);

        // A null view is enough here; position 1 is the second category, Care tips, whose cid is
        // 12.
        categories.listView.performItemClick(null, 1, 1);
        Intent toList = started(categories);
        assertEquals(ArticlesListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("12", toList.getStringExtra("cid"));

        ArticlesListActivity list = open(ArticlesListActivity.class, toList);
        // The adapter is set once the first page of articles has been loaded.
        ShopTestSupport.idleUntil(() -> list.adapter != null);
        assertEquals("Care tips", ((TextView) list.findViewById(R.id.title_name)).getText().toString());
        assertEquals(2, list.articles.size());
        assertEquals("Keeping leather soft", ((Article) list.articles.get(0)).getTitle());

        // Position 1 opens the second article of Care tips, Washing wool.
        list.articleList.performItemClick(null, 1, 1);
        ArticleDetailActivity detail = open(ArticleDetailActivity.class, started(list));
        ShopTestSupport.idleUntil(() -> detail.article != null);
        // A little more looper time after the article arrives lets the screen fill its title and
        // web view.
        ShopTestSupport.idleFor(50);
        assertEquals("Washing wool", detail.detailTitleView.getText().toString());
        WebView body = (WebView) detail.findViewById(R.id.article_detail_wv);
        // The body is checked through the HTML last handed to loadDataWithBaseURL.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("wool"));
        assertEquals(View.GONE, detail.loadingLayout.getVisibility());
    }

    @Test
    public void menuItemOpensTheCategoriesTheListOrTheArticle() throws Exception {
        MenuActivity menu = open(MenuActivity.class, new Intent(DHotelApplication.getContext(), MenuActivity.class));
        // The ListView is never shown; it only carries the adapter that onItemClick reads the item
        // from.
        ListView items = new ListView(menu);
        // A resource id of 0 works because only getItem is used and no row view is ever built.
        items.setAdapter(new ArrayAdapter<InfoSummary>(menu, 0, List.of(
                new InfoSummary(new JSONObject("{category:9,title:'Style guides',cate:'1',catlevel:1,finalcat:0}")),
                new InfoSummary(new JSONObject("{category:9,title:'Shop news',cate:'2',catlevel:1,finalcat:1}")),
                new InfoSummary(new JSONObject("{category:24,title:'About the shop',cate:'1'}")))));

        // The handler is called directly with the test's list, so no layout or touch is involved.
        menu.onItemClick(items, null, 0, 0);
        assertEquals(ArticleCategoryActivity.class.getName(), started(menu).getComponent().getClassName());
        menu.onItemClick(items, null, 1, 1);
        Intent list = started(menu);
        assertEquals(ArticlesListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("cid"));
        menu.onItemClick(items, null, 2, 2);
        Intent article = started(menu);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id"));
    }

    @Test
    public void articleListDropsItsFooterOnceAllArticlesAreLoaded() {
        Intent news = new Intent(DHotelApplication.getContext(), ArticlesListActivity.class)
                .putExtra("cid", "2").putExtra("clevel", 1).putExtra("titlename", "Shop news");
        ArticlesListActivity list = open(ArticlesListActivity.class, news);
        ShopTestSupport.idleUntil(() -> list.adapter != null);
        // Shop news has three articles, all of them in the first page, so page stays 1 and the
        // footer is removed.
        assertEquals(3, list.articles.size());
        assertEquals(3, list.lastItemIndex);
        assertEquals(0, list.articleList.getFooterViewsCount());
        assertEquals(1, list.page);
    }

    @Test
    public void tappingTheArticleListsLoadingFooterOpensNothing() {
        Intent news = new Intent(DHotelApplication.getContext(), ArticlesListActivity.class)
                .putExtra("cid", "2").putExtra("clevel", 1).putExtra("titlename", "Shop news");
        ArticlesListActivity list = open(ArticlesListActivity.class, news);
        ShopTestSupport.idleUntil(() -> list.adapter != null);
        list.articleList.addFooterView(list.footerView); // as scrolling to the bottom puts it back
        // Position 3 comes right after the three articles (0 to 2), which is where the footer
        // sits.
        list.articleList.performItemClick(list.footerView, 3, 3);
        // A click on the footer starts nothing and doesn't finish the screen.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }

    @Test
    public void unknownArticleShowsTheNoArticleText() {
        // The server has no article 999.
        Intent missing = new Intent(DHotelApplication.getContext(), ArticleDetailActivity.class)
                .putExtra("id", "999").putExtra("titlename", "Gone");
        ArticleDetailActivity detail = open(ArticleDetailActivity.class, missing);
        ShopTestSupport.idleUntil(() -> detail.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.no_article), detail.emptyText.getText().toString());
        // When there is no article, the content scroll view is hidden and only the empty text is
        // left showing.
        assertEquals(View.GONE, detail.scrollView.getVisibility());
    }
}
