/*
 * Stand-in for the Tencent Weibo SDK's OAuth 1.0 state (outside code that can't be had: Tencent
 * Weibo's sign-in service), under the short name the app imports (com.tencent.a.b.a). It holds
 * the consumer key and secret the SDK is set up with (a, b: the real SDK carried the app's own;
 * here the ones the replacement server's init hands out), the oauth token and verifier of the
 * sign-in, and whether the token has been authorized.
 */
package com.tencent.a.b;

public class a {
    /** Consumer (app) key. */
    public static String a = "tencent-app-key";
    /** Consumer (app) secret. */
    public static String b = "tencent-app-secret";

    private static a instance;

    // State shared with the SDK's client (com.tencent.a.c.c).
    public String token = "";
    public String verifier = "";
    public String callback = "";
    public int status = 0;
    public boolean authorized = false;

    /** The one OAuth state of the app. */
    public static synchronized a j() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** Sets the oauth token the sign-in page answered with. */
    public void b(String oauthToken) {
        token = oauthToken == null ? "" : oauthToken;
    }

    /** Sets the oauth verifier the sign-in page answered with. */
    public void c(String oauthVerifier) {
        verifier = oauthVerifier == null ? "" : oauthVerifier;
    }

    /** Takes back a token the app kept from an earlier sign-in (see i()). */
    public void d(String savedToken) {
        token = savedToken == null ? "" : savedToken;
        authorized = token.length() > 0;
    }

    /** The oauth token (the request token while signing in). */
    public String e() {
        return token;
    }

    /** 1 when the last token request was answered. */
    public int h() {
        return status;
    }

    /** The token the app keeps to sign in again later (given back through d()). */
    public String i() {
        return token;
    }

    /** Whether the token is authorized to post. */
    public boolean k() {
        return authorized;
    }
}
