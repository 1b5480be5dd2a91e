/*
 * Stand-in for the WeChat SDK's "send message" request (outside code that can't be had).
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        /** A chat with a friend. */
        public static final int WXSceneSession = 0;
        /** The user's timeline (moments). */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
