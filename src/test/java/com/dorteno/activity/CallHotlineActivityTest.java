package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.zsqd61.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hotline screen (menu 1): the shop's phone list page and dialling a number from it. */
@RunWith(RobolectricTestRunner.class)
public class CallHotlineActivityTest {

    @Before
    public void server() throws Exception {
        ShopTestSupport.server();
    }

    @Test
    public void choosingANumberOnThePhoneListDialsIt() throws Exception {
        Intent intent = new Intent(DHotelApplication.getContext(), CallHotlineActivity.class).putExtra("titlename", "Hotline");
        CallHotlineActivity hotline = open(CallHotlineActivity.class, intent);
        WebView web = (WebView) hotline.findViewById(R.id.wv_callhotline);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("getcalllists.do"));
        assertSame(hotline, shadowOf(web).getJavascriptInterface("call"));
        // Since API 17 the page reaches only annotated methods of the bridge.
        assertNotNull(CallHotlineActivity.class.getMethod("oneCall", String.class).getAnnotation(JavascriptInterface.class));

        // The page the web view loads (through the test proxy) offers numbers that call the bridge.
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("window.call.oneCall("));
        Matcher dial = Pattern.compile("dial\\('([^']+)'\\)").matcher(page);
        assertTrue(page, dial.find());
        String number = dial.group(1);

        hotline.oneCall(number);
        Intent call = started(hotline);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + number.replace("-", ""), call.getDataString());

        // Only the server's own pages stay in the view that holds the bridge.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/list.html"));
    }
}
