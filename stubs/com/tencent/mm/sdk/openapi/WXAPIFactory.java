/*
 * Stand-in for the WeChat SDK's API factory (outside code that can't be had: WeChat's share
 * service). As in the SDK, WeChat counts as installed when the package com.tencent.mm is on the
 * device. sendReq() hands nothing to WeChat: it accepts a request once the app is registered with
 * an app id and WeChat is installed, as the SDK does before it opens WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored in this stub, so the package name alone counts as WeChat
     * installed; the SDK with it set also checks WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered = null;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return registered != null && registered.length() > 0 && isWXAppInstalled()
                        && req.message != null && req.message.mediaObject != null
                        && req.message.mediaObject.checkArgs();
            }
        };
    }
}
