/*
 * Stand-in for the Sina Weibo SDK's sign-in dialog error (outside code that can't be had).
 */
package com.weibo.net;

public class DialogError extends Throwable {
}
