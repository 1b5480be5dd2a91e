/*
 * Stand-in for the Tencent Weibo SDK's OAuth 1.0 client (outside code that can't be had), under
 * the short name the app imports (com.tencent.a.c.c). The service is not reached: a request token
 * is handed out when the SDK has a consumer key, and a token with a verifier is authorized.
 */
package com.tencent.a.c;

public class c {
    /** Asks for a request token; the sign-in page then answers at callbackUrl. */
    public static void a(com.tencent.a.b.a oauth, String callbackUrl) {
        oauth.callback = callbackUrl;
        if (com.tencent.a.b.a.a.length() > 0 && com.tencent.a.b.a.b.length() > 0) {
            oauth.b("standin-request-token");
            oauth.status = 1;
        } else {
            oauth.status = 0;
        }
    }

    /** Exchanges the signed-in token and verifier for an access token. */
    public void a(com.tencent.a.b.a oauth) {
        oauth.authorized = oauth.e().length() > 0 && oauth.verifier.length() > 0;
    }
}
