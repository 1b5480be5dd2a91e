/*
 * Stand-in for the Tencent Weibo SDK's client-address helper (outside code that can't be had),
 * under the short name the app imports (com.tencent.a.c.b).
 */
package com.tencent.a.c;

public class b {
    /** The client IP sent with each post. */
    public static String a = "127.0.0.1";
}
