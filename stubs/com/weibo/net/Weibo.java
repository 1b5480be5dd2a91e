/*
 * Stand-in for the Sina Weibo SDK's Weibo class (outside code that can't be had: Weibo's sign-in
 * service). It keeps the app key and secret the app sets up and the access token. authorize()
 * does not open the Weibo sign-in page: it signs in at once and hands the listener a token made
 * from the app key, as the SDK's dialog does after the user has signed in.
 */
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;

public class Weibo {
    /** Base address of the Weibo API the app appends its paths to. */
    public static String SERVER = "https://api.weibo.com/2/";

    private static Weibo instance;
    private static String appKey = "";
    private static String appSecret = "";
    private String redirectUrl = "";
    private AccessToken accessToken;

    public static synchronized Weibo getInstance() {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void setupConsumerConfig(String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken token) {
        accessToken = token;
    }

    public void authorize(Activity activity, WeiboDialogListener listener) {
        String token = "standin-" + appKey;
        String expiresIn = "86400";
        AccessToken at = new AccessToken(token, appSecret);
        at.setExpiresIn(expiresIn);
        accessToken = at;
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", expiresIn);
        listener.onComplete(values);
    }
}
