/*
 * Stand-in for the Tencent Weibo SDK's status API (outside code that can't be had: the Tencent
 * Weibo API is not reachable here), under the short name the app imports (com.tencent.a.a.b).
 * Nothing is posted: the reply is the one the API gives, ret 0 for an authorized token, else 3.
 */
package com.tencent.a.a;

import org.json.JSONObject;

public class b {
    /** Posts a status with a picture (picPath). */
    public String a(com.tencent.a.b.a oauth, String format, String content, String clientIp, String picPath) {
        return reply(oauth, content);
    }

    /** Posts a text status (with optional longitude and latitude). */
    public String a(com.tencent.a.b.a oauth, String format, String content, String clientIp, String longitude,
            String latitude) {
        return reply(oauth, content);
    }

    private static String reply(com.tencent.a.b.a oauth, String content) {
        if (!oauth.k()) {
            return "{\"ret\":3,\"msg\":\"check sign error\"}";
        }
        return "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"text\":" + JSONObject.quote(content) + "}}";
    }
}
