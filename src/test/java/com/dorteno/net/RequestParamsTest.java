/*
 * Exercises networking helpers under Robolectric: request parameters drop nulls and survive a
 * Parcel round trip, device info collection fills static fields without mobile data, and a cookie
 * written by one store is read by another.
 */
package com.dorteno.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    @Test
    public void paramsSkipNullsAndSurviveAParcel() {
        DHotelRequestParams params = new DHotelRequestParams();
        params.addParam("keyword", "green tea");
        params.addParam("curpage", "2");
        // A null value is expected to be dropped, so its key must not appear in toString.
        params.addParam("token", null);
        assertFalse(params.toString().contains("token"));
        assertTrue(params.toString().contains("keyword=green tea"));

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, and rewinding lets createFromParcel read from
        // the first byte.
        parcel.setDataPosition(0);
        DHotelRequestParams copy = (DHotelRequestParams) DHotelRequestParams.CREATOR.createFromParcel(parcel);
        assertEquals(params.params, copy.params);
        assertEquals(params.toNameValuePairs(), copy.toNameValuePairs());
    }

    @Test
    public void theDeviceFieldsSentWithEachRequestAreAllCollectedOnADeviceWithoutMobileData() {
        Context ctx = DHotelApplication.getContext();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null entry for TYPE_MOBILE makes the shadowed manager report no mobile network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // These static fields are blanked first so the asserts prove collectDeviceInfo set them.
        Utils.packageName = "";
        Utils.appName = "";

        Utils.collectDeviceInfo();
        assertEquals(ctx.getPackageName(), Utils.packageName);
        assertEquals(ctx.getString(R.string.app_name), Utils.appName);
    }

    @Test
    public void cookiesAreKeptAcrossStores() {
        BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", "abc123");
        cookie.setDomain("api.mb.storefront.example");
        cookie.setPath("/");
        // 3600000 ms puts expiry one hour ahead, so the cookie is still valid when read back.
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + 3600000));
        new CookieSerializer(DHotelApplication.getContext()).addCookie(cookie);

        // A fresh serializer must find the cookie, so it has to come from storage, not the first
        // instance.
        List<Cookie> kept = new CookieSerializer(DHotelApplication.getContext()).getCookies();
        assertEquals(1, kept.size());
        assertEquals("abc123", kept.get(0).getValue());
        assertEquals("api.mb.storefront.example", kept.get(0).getDomain());
    }
}
