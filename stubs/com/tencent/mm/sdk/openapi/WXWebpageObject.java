/*
 * Stand-in for the WeChat SDK's web page share object (outside code that can't be had).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;

    /** As in the SDK: a link is needed, of at most 10 KB. */
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
    }
}
