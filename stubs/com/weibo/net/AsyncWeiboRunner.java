/*
 * Stand-in for the Sina Weibo SDK's background request runner (outside code that can't be had:
 * the Weibo API is not reachable here). request() answers on a background thread, as the SDK
 * does: with an error when there is no access token or the status is longer than the 140 characters
 * that the app's counters allow, else with the new status as the API would return it
 * ({"text": status}). Nothing is posted anywhere.
 */
package com.weibo.net;

import android.content.Context;

import java.io.IOException;

import org.json.JSONObject;

public class AsyncWeiboRunner {
    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onError(WeiboException e);
    }

    private final Weibo weibo;

    public AsyncWeiboRunner(Weibo weibo) {
        this.weibo = weibo;
    }

    public void request(Context context, final String url, final WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                AccessToken token = weibo.getAccessToken();
                if (token == null || token.getToken() == null || token.getToken().length() == 0) {
                    listener.onError(new WeiboException("auth faild! " + url));
                    return;
                }
                String status = params.values.get("status");
                if (status != null && status.length() > 140) {
                    listener.onError(new WeiboException("text too long: " + status.length()));
                    return;
                }
                listener.onComplete("{\"text\":" + JSONObject.quote(status == null ? "" : status) + "}");
            }
        }.start();
    }
}
