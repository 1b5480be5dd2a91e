/*
 * Stand-in for the WeChat SDK's API (outside code that can't be had: WeChat's share service).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
