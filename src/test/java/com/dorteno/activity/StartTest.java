/*
 * Launches the app as the launcher would and follows it through init's splash, the shop list, the
 * tab host's five tabs, and the no-network dialog. Each test checks what a screen stores and
 * starts against the test server's data. setUp resets the static fields that LogoActivity,
 * ConfigChecker and MainActivity keep between screens. launch, skipSplash, openMain and tab build
 * activities with Robolectric and idle the main looper; click and started read the intent a tap
 * launched. The class-level Config installs the HostedTabs shadows for the tab host, its tab specs
 * and tab content.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.loggedInAs;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.HostedTabs;
import com.dorteno.ShopTestSupport;
import com.dorteno.database.MessageDatabase;
import com.dorteno.database.ProductDao;
import com.dorteno.model.InfoSummary;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.util.ConfigChecker;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.TabItemView;
import com.dorteno.zsqd61.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ShopServer;

/** The start: launcher, shop choice, the tab host and its five tabs, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostedTabs.RealTabHost.class, HostedTabs.RealTabSpec.class, HostedTabs.TabContent.class})
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen starts, because init and the tabs fetch from it.
        ShopTestSupport.server();
        // Static state the app keeps between screens; each test starts from a fresh install.
        LogoActivity.shopId = "0";
        // isOpen starts false because the closed-shop test asserts it is false afterwards.
        LogoActivity.isOpen = false;
        LogoActivity.servicePhone = "";
        // When true, versionFlag switches the home tab to the standard page; the one test that
        // sets it restores it in a finally block.
        ConfigChecker.versionFlag = false;
        // A new menu badge view, whose visibility and background the tab tests check.
        MainActivity.menuBadge = new TextView(DHotelApplication.getContext());
    }

    static Context ctx() {
        return DHotelApplication.getContext();
    }

    static String text(int res) {
        return ctx().getString(res);
    }

    /** The app as the launcher starts it. */
    static LogoActivity launch() {
        // Builds the same main/launcher intent the home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ctx(), LogoActivity.class);
        // setup() takes the activity through creation to resumed and visible, so init has started
        // when this returns.
        return Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
    }

    /** Waits for the splash pictures of init, then taps "Skip" and returns the screen LogoActivity opens. */
    static Intent skipSplash(LogoActivity logo) {
        // The splash flipper must be visible before its first button is tapped.
        ShopTestSupport.idleUntil(() -> logo.viewFlipper.getVisibility() == View.VISIBLE);
        // The first button in the current splash view is the Skip button.
        ShopTestSupport.firstButton(logo.viewFlipper.getCurrentView()).performClick();
        // Returns the intent LogoActivity launched when Skip was tapped.
        return started(logo);
    }

    /** The tab host as LogoActivity / SubbranchListActivity start it. */
    static MainActivity openMain() {
        // from_msg is put with a null String value, so the extra key exists even though it has no
        // value, matching what the launch test checks.
        Intent intent = new Intent(ctx(), MainActivity.class).putExtra("from_msg", (String) null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets work posted to the main looper during setup run before the caller looks at the
        // tabs.
        ShopTestSupport.idleFor(50);
        return main;
    }

    static <T> T tab(MainActivity main, int index, Class<T> cls) {
        // tabHost is a static field, so the switch goes through the class, not through main.
        MainActivity.tabHost.setCurrentTab(index);
        ShopTestSupport.idleFor(50);
        // cast throws ClassCastException if the index holds another screen; for example, tab(main,
        // 2, OrderActivity.class) fails because index 2 is the cart.
        return cls.cast(main.getCurrentActivity());
    }

    static int icon(TabItemView tabView) {
        // Reads which resource the tab's first child image was created from, so selected and plain
        // icons can be told apart.
        return shadowOf(((ImageView) tabView.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    static String label(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ShopServer server() throws Exception {
        return ShopTestSupport.server();
    }

    // ------------------------------------------------------------------ 1. launch

    @Test
    public void launchAsksInitShowsItsSplashPicturesAndOpensMainWithItsExtras() throws Exception {
        // A logged-in user with one order of status 0 and payment method 1, which leads to the
        // warn value of 1 asserted below.
        JSONObject u = newUser("start" + next(), "pw", "");
        loggedInAs(u);
        // Edits to the shared server data are made while holding its lock.
        synchronized (server().data) {
            server().data.orders.add(new JSONObject().put("ordercode", "S" + next()).put("userid", u.getString("userid"))
                    .put("status", 0).put("paymentmethod", 1));
        }
        // The shop is set in both the preference and the static field, so skipping the splash
        // opens main rather than the shop list.
        PreferenceStore.put("shopid", "1");
        LogoActivity.shopId = "1";

        LogoActivity logo = launch();
        ShopTestSupport.idleUntil(() -> logo.viewFlipper.getVisibility() == View.VISIBLE);
        // Two splash pages: the first shows a title, the second a content line.
        assertEquals(2, logo.viewFlipper.getChildCount());
        assertEquals("Welcome to Dorteno", label(logo.viewFlipper.getChildAt(0), R.id.pop_title));
        assertEquals("On orders of 199 or more", label(logo.viewFlipper.getChildAt(1), R.id.pop_content));
        assertEquals(1, PreferenceStore.getInt("warn", 0));
        // Init keeps the logged-in user's token.
        assertEquals(u.getString("token"), PreferenceStore.getString("token", ""));

        Intent next = skipSplash(logo);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The key must be present, even though its value was null.
        assertTrue(next.getExtras().containsKey("from_msg"));
        assertTrue(logo.isFinishing());
    }

    @Test
    public void initReplyIsKeptAsTheConfigAndAStaleLoginIsDropped() throws Exception {
        // A token, user id and base URL the server does not recognise, which init must replace or
        // clear.
        PreferenceStore.put("token", "stale" + next());
        PreferenceStore.put("userid", Integer.valueOf(424242));
        PreferenceStore.put("shopid", "2");
        LogoActivity.shopId = "2";
        ApiClient.baseUrl = "http://old.example/";

        LogoActivity logo = launch();
        // Also waiting for applogourl ensures the whole init reply was stored, not just the splash
        // shown.
        ShopTestSupport.idleUntil(() -> logo.viewFlipper.getVisibility() == View.VISIBLE
                && !PreferenceStore.getString("applogourl", "").isEmpty());

        assertEquals(ShopServer.HOST, ApiClient.baseUrl);
        // The server address is kept in the DHotelService preferences as well as in
        // ApiClient.baseUrl.
        assertEquals(ShopServer.HOST, ctx().getSharedPreferences("DHotelService", 0).getString("server", ""));
        assertEquals("10086", LogoActivity.tenantId);
        assertEquals(0, PreferenceStore.getInt("warn", -1));
        assertEquals("021-6300-2002", LogoActivity.servicePhone);
        assertEquals("true", PreferenceStore.getString("ZFBPAY", ""));
        assertEquals("true", PreferenceStore.getString("HDFKPAY", ""));
        assertEquals("sina-app-key", PreferenceStore.getString("sina_sapp_key", ""));
        assertEquals("tencent-app-secret", PreferenceStore.getString("tencent_sapp_secret", ""));
        assertEquals("wx-app-id", PreferenceStore.getString("wxapp_id", ""));
        assertTrue(ctx().getSharedPreferences("DHotel", 0).getBoolean("multiunitShop", false));
        assertEquals(server().imageUrl("applogo"), PreferenceStore.getString("applogourl", ""));
        // The stale login is cleared: the token becomes empty and userid becomes 0.
        assertEquals("", PreferenceStore.getString("token", ""));
        assertEquals(0, PreferenceStore.getInt("userid", 0));
    }

    // ------------------------------------------------------------------ 2. shop choice

    @Test
    public void withoutAShopTheLaunchOpensTheShopListAndPickingOneStoresItAndOpensMain() throws Exception {
        LogoActivity logo = launch();
        Intent next = skipSplash(logo);
        // With shopId "0" from setUp and no stored shop, skipping the splash opens the shop list.
        assertEquals(SubbranchListActivity.class.getName(), next.getComponent().getClassName());

        SubbranchListActivity list = Robolectric.buildActivity(SubbranchListActivity.class, next).setup().get();
        ShopTestSupport.idleUntil(() -> list.subbranchAdapter != null);
        ListView lv = list.subbranchListView;
        assertEquals(3, lv.getAdapter().getCount()); // the closed shop is not offered
        // Row 1 is Riverside, whose id is 2, as the stored shopid shows.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Riverside", label(row, R.id.subbranchName));
        lv.performItemClick(row, 1, 1);

        Intent main = started(list);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Picking a shop stores its id and name, sets the static shopId and servicePhone, and
        // records the choice on the server under Utils.uid.
        assertEquals("2", PreferenceStore.getString("shopid", ""));
        assertEquals("Riverside", PreferenceStore.getString("shopName", ""));
        assertEquals("2", LogoActivity.shopId);
        assertEquals("021-6300-2002", LogoActivity.servicePhone);
        synchronized (server().data) {
            assertEquals("2", server().data.chosenShop.get(Utils.uid));
        }
    }

    @Test
    public void aStoredShopThatClosedSendsTheUserBackToTheShopListWithANotice() throws Exception {
        // Shop 4 is the closed shop, the one the list leaves out.
        PreferenceStore.put("shopid", "4");
        LogoActivity.shopId = "4";

        Intent next = skipSplash(launch());
        assertEquals(SubbranchListActivity.class.getName(), next.getComponent().getClassName());

        SubbranchListActivity list = Robolectric.buildActivity(SubbranchListActivity.class, next).setup().get();
        ShopTestSupport.idleUntil(() -> list.subbranchAdapter != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(text(R.string.the_shop_closed), shadowOf(notice).getMessage().toString());
        assertFalse(LogoActivity.isOpen);
    }

    @Test
    public void theHomeTabShopButtonSwitchesShopAndGoesBack() throws Exception {
        PreferenceStore.put("shopid", "1");
        PreferenceStore.put("shopName", "Downtown");
        // multiunitShop set to true makes the home tab show its shop button.
        PreferenceStore.put("multiunitShop", Boolean.TRUE);
        LogoActivity.shopId = "1";

        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class,
                new Intent(ctx(), FirstPageActivity.class)).setup().get();
        Button shopButton = (Button) home.findViewById(R.id.gohome_btn);
        assertEquals(View.VISIBLE, shopButton.getVisibility());
        // The button shows "Do" for the stored name Downtown.
        assertEquals("Do", shopButton.getText().toString());
        shopButton.performClick();
        Intent next = started(home);
        // canBack is set to true, so the list returns to the home tab instead of starting main.
        assertTrue(next.getBooleanExtra("canBack", false));

        SubbranchListActivity list = Robolectric.buildActivity(SubbranchListActivity.class, next).setup().get();
        ShopTestSupport.idleUntil(() -> list.subbranchAdapter != null);
        ListView lv = list.subbranchListView;
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        ShopTestSupport.idleUntil(list::isFinishing);
        // With canBack set, the list finishes without starting anything; the chosen shop is stored
        // and changeshop is set to the string "true".
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("3", PreferenceStore.getString("shopid", ""));
        assertEquals("true", PreferenceStore.getString("changeshop", ""));
    }

    // ------------------------------------------------------------------ 3. tab host and badges

    @Test
    public void mainHasFiveTabsInOrderWithIconsAndBadges() throws Exception {
        // A shop id no earlier test used, so the local cart and messages start empty for it.
        String shop = "9" + next();
        PreferenceStore.put("shopid", shop);
        loggedInAs(newUser("tabs" + next(), "pw", ""));
        // A warn value of 2 shows as the order badge's count.
        PreferenceStore.put("warn", Integer.valueOf(2));
        // One product in the local cart, which makes the cart badge read 3.
        ProductDao.insert(new Product(1, "Classic cotton T-shirt", "39.00", "59.00", "", 100, 0, "", "", "", 0, 3, "", "-1"));
        // A message for this shop turns the menu badge on with the newpop background.
        MessageDatabase.insertMessage(3, "Hello", "New in store", "", "m" + next(), "2024-01-01 10:00:00", "", 0, 0, 0, shop);

        MainActivity main = openMain();
        assertEquals(5, MainActivity.tabHost.getTabWidget().getTabCount());
        assertEquals("HOME", MainActivity.tabHost.getCurrentTabTag());
        assertTrue(main.getCurrentActivity() instanceof FirstPageActivity);
        assertEquals("3", MainActivity.cartBadge.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.cartBadge.getVisibility());
        assertEquals("2", MainActivity.orderBadge.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.orderBadge.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.menuBadge.getVisibility());
        assertEquals(R.drawable.newpop, shadowOf(MainActivity.menuBadge.getBackground()).getCreatedFromResId());

        String[] tags = {"MENU", "HOME", "SHOPCART", "ORDER", "MORE"};
        Class<?>[] screens = {MenuActivity.class, FirstPageActivity.class, ShoppingTrolleyActivity.class,
                OrderActivity.class, HtmlMoreActivity.class};
        int[] selected = {R.drawable.icon_03_h, R.drawable.icon_04_h, R.drawable.icon_05_h, R.drawable.icon_06_h, R.drawable.more_h};
        // Walks the tabs from last to first, so the loop ends on MENU at index 0; HOME at index 1
        // is then unselected and must show its plain icon, which the next line checks.
        for (int i = tags.length - 1; i >= 0; i--) {
            Object screen = tab(main, i, Object.class);
            assertEquals(tags[i], MainActivity.tabHost.getCurrentTabTag());
            assertEquals(screens[i], screen.getClass());
            assertEquals(selected[i], icon((TabItemView) MainActivity.tabHost.getTabWidget().getChildTabViewAt(i)));
        }
        assertEquals(R.drawable.icon_04, icon((TabItemView) MainActivity.tabHost.getTabWidget().getChildTabViewAt(1)));
    }

    @Test
    public void badgesHideForAnEmptyCartNoWaitingOrdersAndAVisitedMenu() throws Exception {
        String shop = "9" + next();
        PreferenceStore.put("shopid", shop);
        loggedInAs(newUser("badges" + next(), "pw", ""));
        // A warn value of 0 hides the order badge.
        PreferenceStore.put("warn", Integer.valueOf(0));
        MessageDatabase.insertMessage(3, "Hello", "New in store", "", "m" + next(), "2024-01-01 10:00:00", "", 0, 0, 0, shop);

        MainActivity main = openMain();
        assertEquals(View.GONE, MainActivity.cartBadge.getVisibility());
        assertEquals(View.GONE, MainActivity.orderBadge.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.menuBadge.getVisibility());
        // Visiting the menu tab hides the menu badge.
        tab(main, 0, MenuActivity.class);
        assertEquals(View.GONE, MainActivity.menuBadge.getVisibility());
    }

    // ------------------------------------------------------------------ 4. home tab

    @Test
    public void homeTabShowsTheBannersAndBlocksFlipsAndOpensWhatEachNames() throws Exception {
        PreferenceStore.put("shopid", "1");
        LogoActivity.shopId = "1";
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class,
                new Intent(ctx(), FirstPageActivity.class)).setup().get();
        // Waits until all four banners have been added.
        ShopTestSupport.idleUntil(() -> home.bannerFlipper.getChildCount() == 4);
        assertEquals("Summer sale", home.flipperText.getText().toString());
        assertEquals(4, home.pageControl.getChildCount());
        assertEquals(2, home.popularContainer.getChildCount());
        assertEquals(3, home.listContainer.getChildCount()); // two blocks and the hidden spacer
        View bestSellers = home.listContainer.getChildAt(0);
        assertEquals("Best sellers", label(bestSellers, R.id.itemTitle));
        assertEquals("Canvas sneakers", label(bestSellers.findViewById(R.id.detailItem1), R.id.detailtitle));

        ShopTestSupport.idleUntil(() -> home.currentIndex == 1); // the timer flips every 3 s
        assertEquals("Lightweight rain jacket", home.flipperText.getText().toString());
        assertEquals(1, home.bannerFlipper.getDisplayedChild());

        // A down and an up at the same point 50 ms apart count as a tap, which opens the displayed
        // banner's product, id 3 here.
        long t = SystemClock.uptimeMillis();
        home.bannerFlipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        home.bannerFlipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // next tap's intent.
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(3, banner.getIntExtra("id", 0));

        home.popularContainer.getChildAt(0).findViewById(R.id.popularizeLin).performClick();
        Intent popular = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryContentActivity.class.getName(), popular.getComponent().getClassName());
        assertEquals(11, popular.getIntExtra("id", 0));

        bestSellers.findViewById(R.id.detailItem1).performClick();
        Intent row = shadowOf(home).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(5, row.getIntExtra("id", 0));

        home.refresh(null); // the Retry button of the "no content" screen
        ShopTestSupport.idleUntil(() -> home.loadingLayout.getVisibility() == View.GONE);
        assertEquals(4, home.bannerFlipper.getChildCount());
        assertEquals(2, home.popularContainer.getChildCount());
        // The counts after the reload match the first load, so a refresh does not add a second set
        // of views.
        assertEquals(3, home.listContainer.getChildCount());
    }

    @Test
    public void withVer1TheHomeTabIsTheStandardPageWithIconsBannersAndTiles() throws Exception {
        PreferenceStore.put("shopid", "1");
        LogoActivity.shopId = "1";
        // Set inside try/finally so later tests get the default home page back.
        ConfigChecker.versionFlag = true;
        try {
            MainActivity main = openMain();
            // With versionFlag set, the home tab holds FirstPageActivityStandard; the cast fails
            // otherwise.
            FirstPageActivityStandard home = (FirstPageActivityStandard) main.getCurrentActivity();
            ShopTestSupport.idleUntil(() -> home.viewFlipper.getChildCount() == 4);
            assertEquals(4, home.pageControl.getChildCount());
            assertEquals(2, home.xiaotuLayout.getChildCount());
            View tile = home.xiaotuLayout.getChildAt(0).findViewById(R.id.popularizeLin2);
            assertEquals("Sneakers", label(tile, R.id.popularizeName2));
            tile.performClick();
            // Tiles start their screens through the tab host activity, so the intent is read from
            // main.
            Intent next = started(main);
            assertEquals(CategoryContentActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(21, next.getIntExtra("id", 0));

            home.findViewById(R.id.LinNewProduct).performClick();
            Intent newProducts = started(main);
            assertEquals(HomePageActivity.class.getName(), newProducts.getComponent().getClassName());
            assertEquals("newProduct", newProducts.getStringExtra("type"));
        } finally {
            ConfigChecker.versionFlag = false;
        }
    }

    // ------------------------------------------------------------------ 5. menu tab

    @Test
    public void menuTabListsTheShopServicesKeepsTheShareTextAndOpensEachByItsCode() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(ctx(), MenuActivity.class)).setup().get();
        // Eleven items plus a non-empty msg preference mean the menu reply has been fully handled.
        ShopTestSupport.idleUntil(() -> menu.adapter != null && menu.adapter.getCount() == 11
                && !PreferenceStore.getString("msg", "").isEmpty());
        GridView grid = menu.gridView;
        assertEquals("Hotline", label(grid.getAdapter().getView(0, null, grid), R.id.menu_item_name));
        // The menu reply's share address is stored as url and reused in the SMS body.
        assertEquals("http://m.storefront.example/app", PreferenceStore.getString("url", ""));

        // Menu items are matched by category code: 1 is the hotline, 4 an SMS, 9 articles, 25 a
        // product page, and 10 and 23 need a login.
        Intent hotline = click(menu, 1);
        assertEquals(CallHotlineActivity.class.getName(), hotline.getComponent().getClassName());
        assertEquals("Hotline", hotline.getStringExtra("titlename"));
        Intent sms = click(menu, 4);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The body is the stored msg followed by url, with two spaces between them.
        assertEquals("Shop the Dorteno Store on your phone:  http://m.storefront.example/app", sms.getStringExtra("sms_body"));
        Intent articles = click(menu, 9);
        assertEquals(ArticleCategoryActivity.class.getName(), articles.getComponent().getClassName());
        assertEquals("1", articles.getStringExtra("cid"));
        Intent product = click(menu, 25);
        assertEquals(CommodityDetailActivity.class.getName(), product.getComponent().getClassName());
        assertTrue(product.getStringExtra("pdviewurl").startsWith("http"));

        assertNull(click(menu, 10)); // feedback and the account need a login
        // Completes the login from the prompt that names feedback; the account item's prompt
        // follows.
        AccountSteps.logInFromPrompt(menu, R.string.more_msg_message);
        assertNull(click(menu, 23));
        AccountSteps.logInFromPrompt(menu, R.string.more_msg);
    }

    /** Taps the menu item with the given category code; returns what it started, or null. */
    static Intent click(MenuActivity menu, int category) {
        GridView grid = menu.gridView;
        // Matches by the item's category code rather than its position, and returns null when the
        // tap started nothing, as for the items that need a login.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((InfoSummary) grid.getAdapter().getItem(i)).getCategory() == category) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return shadowOf(menu).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu item " + category);
    }

    // ------------------------------------------------------------------ 6.-8. cart, order and more tabs

    @Test
    public void cartTabShowsTheLocalCartEmptyAtFirst() throws Exception {
        // A new shop id, so the local cart is empty.
        PreferenceStore.put("shopid", "9" + next());
        MainActivity main = openMain();
        ShoppingTrolleyActivity cart = tab(main, 2, ShoppingTrolleyActivity.class);
        assertEquals(View.VISIBLE, cart.emptyLayout.getVisibility());
        assertEquals(0, cart.cartItems.size());
    }

    @Test
    public void orderTabAsksALoggedOutUserToLogIn() throws Exception {
        // No login is made in this test, so the order tab shows its logged-out state.
        MainActivity main = openMain();
        OrderActivity orders = tab(main, 3, OrderActivity.class);
        assertEquals(View.VISIBLE, orders.emptyLayout.getVisibility());
        assertEquals(text(R.string.util_no_logon), orders.emptyText.getText().toString());
        assertEquals(text(R.string.to_login), orders.goLookButton.getText().toString());
        // The button's tap starts the login screen through the tab host activity.
        orders.goLookButton.performClick();
        assertEquals(LogInActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void moreTabLoadsItsPageFromTheServerAndThePageLinksReachTheAppThroughItsBridge() throws Exception {
        // The more page's address is built from the server stored in DHotelService.
        ctx().getSharedPreferences("DHotelService", 0).edit().putString("server", ShopServer.HOST).commit();
        MainActivity main = openMain();
        HtmlMoreActivity more = tab(main, 4, HtmlMoreActivity.class);
        WebView web = more.mWebview;
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ShopServer.HOST + "app/v2.3/getMroeHtml5.do?tenantid="));

        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Finds a go('5', …, …) call on the page, the favourites entry, and captures its three
        // arguments for the bridge.
        Matcher favourites = Pattern.compile("go\\('(5)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, favourites.find());
        Object bridge = shadowOf(web).getJavascriptInterface("more");
        assertEquals(more, bridge);
        assertNotNull(HtmlMoreActivity.class.getMethod("getMores", String.class, String.class, String.class)
                .getAnnotation(JavascriptInterface.class));
        // Calls the bridge with the page's own arguments, just as the page's script would.
        more.getMores(favourites.group(1), favourites.group(2), favourites.group(3));
        Intent next = started(main);
        assertEquals(CacheFoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("My favorites", next.getStringExtra("titlename"));

        // Only the server's own pages stay in the view that holds the bridge.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ShopServer.HOST + "app/v2.3/getMroeHtml5.do"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/more.html"));
    }

    // ------------------------------------------------------------------ 9. no network

    @Test
    public void withoutNetworkTheLaunchShowsItsDialogInsteadOfGoingOn() throws Exception {
        // A null active network is how the launch is made to see the device as offline.
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        LogoActivity logo = launch();
        // Idles long enough for the launch's network check to run and show its dialog.
        ShopTestSupport.idleFor(2500);
        assertTrue(logo.netDialog.isShowing());
        assertEquals(text(R.string.net_pormpt), ((TextView) logo.netDialog.findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(logo).getNextStartedActivity());
        // The splash never appears, and nothing is started while offline.
        assertEquals(View.GONE, logo.viewFlipper.getVisibility());

        logo.netDialog.findViewById(R.id.button_yes).performClick();
        // The dialog's yes button opens the wireless settings and leaves needNetCheck set to true.
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(logo).getNextStartedActivity().getAction());
        assertTrue(LogoActivity.needNetCheck);
    }
}
