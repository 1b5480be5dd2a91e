package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.zsqd61.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Usage instructions, terms of service and the shop's information pages, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    @Before
    public void server() throws Exception {
        ShopTestSupport.server();
    }

    /**
     * "titlename" is always set, but "infoid" is added only when infoId is non-null. So page(X,
     * "Terms", null) leaves the extra out entirely instead of storing a null.
     */
    static Intent page(Class<? extends Activity> cls, String title, String infoId) {
        Intent i = new Intent(DHotelApplication.getContext(), cls).putExtra("titlename", title);
        return infoId == null ? i : i.putExtra("infoid", infoId);
    }

    /**
     * Blocks until the screen hides theme_loading_layout. The tests take that as the sign that the
     * page request has finished; assertions made earlier could still see the screen before its
     * content arrives.
     */
    static void loaded(Activity a) {
        ShopTestSupport.idleUntil(() -> a.findViewById(R.id.theme_loading_layout).getVisibility() == View.GONE);
    }

    /**
     * Reads the data string of the last loadDataWithBaseURL call on content_wv, as Robolectric's
     * WebView shadow recorded it, rather than anything rendered.
     */
    static String html(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.content_wv)).getLastLoadDataWithBaseURL().data;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void instructionsAndTermsShowTheShopsTexts() {
        // Instructions and terms are opened with no "infoid" extra; the screen itself decides
        // which text to fetch.
        InstructionActivity usage = open(InstructionActivity.class, page(InstructionActivity.class, "How to shop", null));
        loaded(usage);
        assertTrue(html(usage).contains("add it to the cart"));
        assertEquals("How to shop", text(usage, R.id.title_name));

        ContentServiceActivity terms = open(ContentServiceActivity.class, page(ContentServiceActivity.class, "Terms", null));
        loaded(terms);
        assertTrue(html(terms).contains("sales conditions"));
    }

    @Test
    public void moreTabLinkOpensItsInformationPage() {
        AboutdydActivity about = open(AboutdydActivity.class, page(AboutdydActivity.class, "About us", "5"));
        loaded(about);
        assertTrue(html(about).contains("family business"));
        assertEquals("About us", text(about, R.id.title_name));
        assertEquals(View.VISIBLE, about.imageView.getVisibility());
        assertEquals(View.GONE, about.emptyView.getVisibility());
    }

    @Test
    public void copyrightPrivacyAndHelpShowTheirPagesFromTheirIntents() {
        CopyrightActivity copyright = open(CopyrightActivity.class, page(CopyrightActivity.class, "Copyright", "3"));
        loaded(copyright);
        assertTrue(text(copyright, R.id.tv_about_content).contains("belong to the Dorteno Store"));

        PrivacyActivity privacy = open(PrivacyActivity.class, page(PrivacyActivity.class, "Privacy", "2"));
        loaded(privacy);
        assertTrue(text(privacy, R.id.tv_about_content).contains("never sell your data"));
        // The privacy title is compared with the secrect string resource, not with the "Privacy"
        // passed in the intent, so this screen shows its own title instead of "titlename".
        assertEquals(privacy.getString(R.string.secrect), text(privacy, R.id.title_name));

        HelpActivity help = open(HelpActivity.class, page(HelpActivity.class, "Help", "1"));
        loaded(help);
        assertTrue(text(help, R.id.tv_about_content).contains("Call our hotline"));
    }

    @Test
    public void pageWithoutContentShowsTheNoContentText() {
        String noData = DHotelApplication.getContext().getString(R.string.nodata);
        // All four screens get the same empty page, id "6". Each must show the empty view with the
        // nodata text and hide tv_about_content. The class's simple name is the assertion message,
        // so a failure names the screen.
        for (Class<? extends Activity> cls : java.util.List.of(AboutdydActivity.class, PrivacyActivity.class,
                CopyrightActivity.class, HelpActivity.class)) {
            Activity a = open(cls, page(cls, "Empty", "6"));
            loaded(a);
            assertEquals(cls.getSimpleName(), View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
            assertEquals(cls.getSimpleName(), noData, text(a, R.id.empty));
            assertFalse(cls.getSimpleName(), a.findViewById(R.id.tv_about_content).isShown());
        }
    }

    @Test
    public void offlineThePrivacyAndProtocolPagesSayToCheckTheNetwork() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) DHotelApplication.getContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With a null active network the connectivity manager reports no connection, and each
        // screen is expected to toast check_the_network.
        shadowOf(cm).setActiveNetworkInfo(null);
        String check = DHotelApplication.getContext().getString(R.string.check_the_network);
        for (Class<? extends Activity> cls : java.util.List.of(PrivacyActivity.class, RegisterProtocolActivity.class)) {
            // Clears earlier toasts, so the latest toast read below belongs to the screen opened
            // in this iteration and not to the previous one.
            ShadowToast.reset();
            // No loaded() wait here: the toast is expected as soon as the screen opens, before any
            // request.
            open(cls, page(cls, "Offline", "2"));
            assertEquals(cls.getSimpleName(), check, ShadowToast.getTextOfLatestToast());
        }
    }
}
