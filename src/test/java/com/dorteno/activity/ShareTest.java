/*
 * Drives each share path through the real screens against the shop's test server. The paths are
 * the product page's share popup to WeChat, Sina Weibo and Tencent Weibo, an article to Sina, and
 * the Share and ShareDialog screens. setUp puts the share keys into PreferenceStore and sets the
 * static cart badge and service phone the screens read. The static, package-visible helpers share,
 * articleToSina, productToSina and downloaded do the shared steps. Assertions then inspect the
 * WeChat request a task built, the intent a screen started, or the latest toast.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static com.dorteno.activity.CommodityActivityTest.openProduct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.model.Article;
import com.dorteno.model.Product;
import com.dorteno.model.SettingsManager;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Sharing a product, an article or the shop through the share SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Server from ShopTestSupport.server(), kept to build image addresses for the picture tests.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Gets the test server before any screen opens, since the screens fetch from it while they
        // are set up.
        server = ShopTestSupport.server();
        // A new view in this test's context for the static cart badge, so the product page has a
        // badge to update.
        MainActivity.cartBadge = new android.widget.TextView(ctx());
        // A non-empty service phone, as init would leave it.
        LogoActivity.servicePhone = "4008001234";
        // The share keys as init hands them over (LogoActivity.parseInitResult).
        PreferenceStore.put("sina_sapp_key", "sina-app-key");
        PreferenceStore.put("sina_sapp_secret", "sina-app-secret");
        PreferenceStore.put("tencent_sapp_key", "tencent-app-key");
        PreferenceStore.put("tencent_sapp_secret", "tencent-app-secret");
        // The WeChat app id set here shows up as wxkey in shared WeChat links, as the first
        // product test checks.
        PreferenceStore.put("wxapp_id", "wx-app-id");
    }

    static Context ctx() {
        return DHotelApplication.getContext();
    }

    /**
     * Looks up a string resource so assertions compare against the app's own text rather than a
     * literal.
     */
    static String text(int res) {
        return ctx().getString(res);
    }

    /** WeChat on the device: the WeChat SDK looks for its package. */
    static void installWeChat() {
        // Builds a minimal PackageInfo with its applicationInfo filled in too, then registers it
        // with the shadow package manager.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(ctx().getPackageManager()).installPackage(wx);
    }

    /** Taps the product page's share button and the named choice of the popup. */
    static ShareClickTask share(CommodityActivity page, int choice) {
        // Opens the share popup; the popup is then taken from the application's latest
        // PopupWindow, not from the page.
        page.right_btn.performClick();
        PopupWindow popup = shadowOf((android.app.Application) ctx()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.category_lv_pop);
        // Finds the row by its label text, so the order of the popup's choices does not matter;
        // for example, R.string.xml_share_sina matches whichever row shows that text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(choice).equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Returns the task that the listener created for this click, so the caller can
                // wait on its WeChat request and progress dialog.
                return ((ShareItemClickListener) list.getOnItemClickListener()).sharePopup;
            }
        }
        // Reached only when no row's label equals the requested choice's text.
        throw new AssertionError("no share choice " + text(choice));
    }

    // ------------------------------------------------------------------ 1. a product

    @Test
    public void productGoesToWeChatMomentsWithItsLinkAndAThumbnail() {
        installWeChat();
        CommodityActivity page = openProduct(1);
        Product product = page.product;

        ShareClickTask task = share(page, R.string.xml_share_weixinfriend);
        // Waits for both conditions: the request is set and the progress dialog has closed.
        ShopTestSupport.idleUntil(() -> task.wxRequest != null && !task.progressDialog.isShowing());

        SendMessageToWX.Req req = task.wxRequest;
        // Timeline is the Moments scene; the Share and ShareDialog tests below expect
        // WXSceneSession instead.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("Classic cotton T-shirt", req.message.title);
        assertEquals("Soft 100% cotton crew-neck tee.", req.message.description);
        String link = req.message.mediaObject.webpageUrl;
        assertTrue(link, link.startsWith("http://m.shop.example/wap/getsharedetail.do?clientid="));
        // The link carries the product's id, sharetype=1 for this product share, and the WeChat
        // app id from setUp as wxkey.
        assertTrue(link, link.contains("&systype=android&productid=" + product.getId() + "&sharetype=1&wxkey=wx-app-id"));
        // Shrunk to about 30 KB, within the 32 KB WeChat takes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
        // The task's WeChat API must accept the request it built.
        assertTrue(task.wxApi.sendReq(req));
    }

    @Test
    public void productGoesToSinaWeiboAfterSigningInWithTheTextItComposed() {
        CommodityActivity page = openProduct(1);
        Product product = page.product;

        share(page, R.string.xml_share_sina);
        // The Sina choice goes straight to WeiboShareActivity with the data uri "sina", and the
        // Sina access token is already stored in PreferenceStore at this point.
        Intent next = started(page);
        assertEquals(WeiboShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.parse("sina"), next.getData());
        assertEquals("standin-sina-app-key", PreferenceStore.getString("accessToken", ""));

        WeiboShareActivity weibo = open(WeiboShareActivity.class, next);
        // The expected text embeds the product's special price, so it is built from the product
        // rather than written out.
        String composed = "I recommend Classic cotton T-shirt (" + product.getSpecialPrice()
                + "), found with the Dorteno Shop app";
        assertEquals(composed, weibo.contentEdit.getText().toString());
        // The counter shows 140 minus the text length; a 60-character text, for example, shows 80.
        assertEquals(String.valueOf(140 - composed.length()), weibo.countText.getText().toString());

        weibo.findViewById(R.id.go).performClick();
        // A successful post finishes the screen, so the toast is read only after that.
        ShopTestSupport.idleUntil(() -> weibo.isFinishing());
        assertEquals(text(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productGoesToTencentWeiboAfterSigningInOnTheTencentPage() {
        CommodityActivity page = openProduct(2);

        share(page, R.string.xml_share_tencent);
        Intent signIn = started(page);
        // Tencent sign-in goes through the Web screen, which loads the authorize page carrying the
        // request token.
        assertEquals(Web.class.getName(), signIn.getComponent().getClassName());
        Web web = open(Web.class, signIn);
        WebView view = (WebView) web.findViewById(R.id.web1);
        assertEquals("http://open.t.qq.com/cgi-bin/authorize?oauth_token=standin-request-token",
                shadowOf(view).getLastLoadedUrl());

        // The sign-in page sends the browser to the app's callback address.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "ebusinessschema://tencent?oauth_token=standin-request-token&oauth_verifier=318004");
        // Handling the callback address closes the Web screen and starts WeiboShareActivity.
        assertTrue(web.isFinishing());
        Intent back = started(web);
        assertEquals(WeiboShareActivity.class.getName(), back.getComponent().getClassName());

        WeiboShareActivity weibo = open(WeiboShareActivity.class, back);
        // The Tencent token is stored under the key tencent.
        assertEquals("standin-request-token", PreferenceStore.getString("tencent", ""));
        weibo.findViewById(R.id.go).performClick();
        ShopTestSupport.idleUntil(() -> weibo.isFinishing());
        assertEquals(text(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ 2. an article

    @Test
    public void articleGoesToSinaWeiboWithItsPictureDownloaded() throws Exception {
        // The picture download needs mounted external storage, and the file is looked for there
        // afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject article;
        // Reads the article exactly as the server serves it, so the expected title and picture
        // address match what the app receives.
        try (InputStream in = new URL(ShopServer.HOST + "app/v2.3/showpageinfo.do?pageid=1").openStream()) {
            article = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("showpageinfo");
        }
        String picture = article.getString("showpic");
        ArticleShareActivity share = articleToSina(article);
        assertEquals("I recommend About the Dorteno Store, found with the Dorteno Shop app",
                share.contentEdit.getText().toString());

        share.findViewById(R.id.go).performClick();
        ShopTestSupport.idleUntil(() -> share.isFinishing());
        assertEquals(text(R.string.send_success), ShadowToast.getTextOfLatestToast());
        // The file name is whatever follows the last slash of the picture address; for example,
        // …/upload/a.jpg gives a.jpg.
        String name = picture.substring(picture.lastIndexOf('/') + 1);
        assertTrue(name, downloaded(Environment.getExternalStorageDirectory(), name));
    }

    /** What ArticleDetailActivity's share button and a stored Sina token lead to. */
    static ArticleShareActivity articleToSina(JSONObject article) {
        // Puts the article and a counter value into the application object, then stores the Sina
        // token both in PreferenceStore and on the Weibo singleton before the share screen opens.
        DHotelApplication app = (DHotelApplication) ctx();
        app.dataManager = new Article(article);
        app.counter = 4;
        PreferenceStore.put("accessToken", "standin-sina-app-key");
        com.weibo.net.Weibo.getInstance().setAccessToken(new com.weibo.net.AccessToken("standin-sina-app-key", "sina-app-secret"));
        return open(ArticleShareActivity.class,
                new Intent(ctx(), ArticleShareActivity.class).setData(Uri.parse("sina")));
    }

    @Test
    public void anArticleWhosePictureCannotBeFetchedIsNotPostedWithTheErrorPageAsItsPicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Builds a picture address on the same server under a path it does not serve, by replacing
        // everything from /img/ onward in an image URL.
        String missing = server.imageUrl("x").replaceFirst("/img/.*", "/upload/missing-picture.jpg");
        ArticleShareActivity share = articleToSina(new JSONObject().put("title", "Gone").put("showpic", missing));

        share.findViewById(R.id.go).performClick();
        // Waits only for the dialog to close, because a failed post keeps the screen open.
        ShopTestSupport.idleUntil(() -> !share.progressDialog.isShowing());
        assertEquals(text(R.string.send_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        // No file named after the missing picture may be written; for example, an error page saved
        // under that name would fail this check.
        assertFalse(downloaded(Environment.getExternalStorageDirectory(), "missing-picture.jpg"));
    }

    @Test
    public void aSinaPostThatTheServiceRefusesIsReportedAsFailedAndNeverAsSent() {
        // 150 x characters, which is 10 over the 140-character limit, so the service refuses the
        // post.
        String tooLong = new String(new char[150]).replace('\0', 'x');
        WeiboShareActivity weibo = productToSina();
        weibo.contentEdit.setText(tooLong);
        weibo.findViewById(R.id.go).performClick();
        ShopTestSupport.idleUntil(() -> !weibo.progressDialog.isShowing());
        assertEquals(text(R.string.send_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(weibo.isFinishing());

        // Unlike the product screen, the article screen finishes after a refused post, and its
        // failure toast adds a colon and the reason.
        ArticleShareActivity share = articleToSina(new JSONObject());
        share.contentEdit.setText(tooLong);
        share.findViewById(R.id.go).performClick();
        ShopTestSupport.idleUntil(() -> share.isFinishing());
        // Gives a later success toast time to appear, so showedToast can rule it out.
        ShopTestSupport.idleFor(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(text(R.string.send_fail) + ":"));
        assertFalse(ShadowToast.showedToast(text(R.string.send_success)));
    }

    @Test
    public void withoutASinaTokenBothShareScreensAskToSignInAgain() {
        WeiboShareActivity weibo = productToSina();
        // An empty token on the Weibo singleton, set after the screen opened, makes the post ask
        // the user to sign in again.
        com.weibo.net.Weibo.getInstance().setAccessToken(new com.weibo.net.AccessToken("", "sina-app-secret"));
        weibo.findViewById(R.id.go).performClick();
        ShopTestSupport.idleUntil(() -> !weibo.progressDialog.isShowing());
        assertEquals(text(R.string.aouth_again), ShadowToast.getTextOfLatestToast());
        assertFalse(weibo.isFinishing());

        ArticleShareActivity share = articleToSina(new JSONObject());
        com.weibo.net.Weibo.getInstance().setAccessToken(new com.weibo.net.AccessToken("", "sina-app-secret"));
        share.findViewById(R.id.go).performClick();
        ShopTestSupport.idleUntil(() -> !share.progressDialog.isShowing());
        assertEquals(text(R.string.aouth_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkFailureOfAnArticlePostIsReportedAndDropsTheSinaToken() throws Exception {
        ArticleShareActivity share = articleToSina(new JSONObject());
        // The Sina SDK calls its listener on the request's own thread.
        Thread request = new Thread(() -> share.onIOException(new java.io.IOException("connection reset")));
        request.start();
        // join makes sure the callback has run before the main looper is idled.
        request.join();
        ShopTestSupport.idleUntil(() -> share.isFinishing());
        assertEquals(text(R.string.send_fail) + ":connection reset", ShadowToast.getTextOfLatestToast());
        // The stored Sina token is cleared to an empty string.
        assertEquals("", PreferenceStore.getString("accessToken", ""));
    }

    /** The product page's Sina choice, signed in, up to the share screen. */
    static WeiboShareActivity productToSina() {
        CommodityActivity page = openProduct(1);
        share(page, R.string.xml_share_sina);
        return open(WeiboShareActivity.class, started(page));
    }

    /** Whether a non-empty file whose name ends with the given name is under dir. */
    static boolean downloaded(File dir, String name) {
        // listFiles returns null for a missing or unreadable directory, and that case is treated
        // as no files.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            // Descends into subdirectories; a file matches only if its name ends with the given
            // name and it holds at least one byte, so an empty file does not count.
            if (f.isDirectory() ? downloaded(f, name) : f.getName().endsWith(name) && f.length() > 0) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ 4. Share and ShareDialog

    @Test
    public void shareScreenSendsTheProductToWeChatAndShareDialogListsTheChannels() throws Exception {
        installWeChat();
        CommodityActivity page = openProduct(1);

        // favoritestype 0 shares the product opened on the product page above, as the productid
        // check later confirms.
        Share shareScreen = open(Share.class, new Intent(ctx(), Share.class).putExtra("favoritestype", 0));
        // button1 leads to the Weibo share screen; button3 sends to WeChat.
        shareScreen.findViewById(R.id.button1).performClick();
        assertEquals(WeiboShareActivity.class.getName(), started(shareScreen).getComponent().getClassName());
        shareScreen.findViewById(R.id.button3).performClick();
        ShopTestSupport.idleUntil(() -> text(R.string.share_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // WXSceneSession is a chat, unlike the Timeline scene used by the popup's friends choice.
        assertEquals(SendMessageToWX.Req.WXSceneSession, shareScreen.sendRequest.scene);
        assertTrue(shareScreen.sendRequest.message.mediaObject.webpageUrl.contains("&productid=" + page.product.getId()));

        ShareDialog dialog = open(ShareDialog.class, new Intent(ctx(), ShareDialog.class).putExtra("favoritestype", 0));
        ListView list = dialog.shareListView;
        // Four channels are listed; position 2 leads to WeChat chat, as the scene assertion shows.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShopTestSupport.idleUntil(() -> dialog.wxRequest != null && !dialog.progressDialog.isShowing());
        assertEquals(SendMessageToWX.Req.WXSceneSession, dialog.wxRequest.scene);
        assertEquals("Classic cotton T-shirt", dialog.wxRequest.message.title);
    }

    @Test
    public void shareScreenSendsAnotherItemToWeChatWithItsOwnPicture() {
        installWeChat();
        ((DHotelApplication) ctx()).settingsManager =
                new SettingsManager("7", "Summer sale", "2024-06-01 10:00:00", server.imageUrl("summer"));

        // favoritestype 2 shares the settingsManager item: its id 7 goes into productid with
        // sharetype=4, and its picture becomes the thumbnail.
        Share shareScreen = open(Share.class, new Intent(ctx(), Share.class).putExtra("favoritestype", 2));
        shareScreen.findViewById(R.id.button3).performClick();
        ShopTestSupport.idleUntil(() -> text(R.string.share_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shareScreen.sendRequest.message.mediaObject.webpageUrl.contains("&productid=7&sharetype=4"));
        assertTrue(shareScreen.sendRequest.message.thumbData.length > 0);
    }

    // ------------------------------------------------------------------ the share text and its limit

    @Test
    public void theCounterShowsWhatIsLeftOfTheHundredAndFortyCharacters() {
        DHotelApplication app = (DHotelApplication) ctx();
        // An empty article set directly on the application, with no token, because only the
        // counter is checked.
        app.dataManager = new Article(new JSONObject());
        app.counter = 4;
        ArticleShareActivity share = open(ArticleShareActivity.class,
                new Intent(ctx(), ArticleShareActivity.class).setData(Uri.parse("sina")));
        String typed = new String(new char[150]).replace('\0', 'x');
        // 150 characters against the 140 limit gives 140 − 150 = −10.
        share.contentEdit.setText(typed);
        // Nothing stops longer text: the count goes below zero.
        assertEquals("You can enter -10 more characters", share.countText.getText().toString());
    }
}
