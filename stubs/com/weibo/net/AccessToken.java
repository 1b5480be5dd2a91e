/*
 * Stand-in for the Sina Weibo SDK's access token (outside code that can't be had).
 */
package com.weibo.net;

public class AccessToken {
    private final String token;
    private final String secret;
    private String expiresIn = "";

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
