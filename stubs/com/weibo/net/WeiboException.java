/*
 * Stand-in for the Sina Weibo SDK's API error (outside code that can't be had).
 */
package com.weibo.net;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
