/*
 * Stand-in for the Yijix pay plugin SDK's NetworkManager (outside code that can't be had): the
 * plugin's own update server is not reachable, so nothing is sent or downloaded.
 */
package com.dorrafen.android.payservice.plugin.tool;

import android.content.Context;

public final class NetworkManager {
    public NetworkManager(Context context) {
    }

    public boolean urlDownloadToFile(Context context, String url, String path) {
        return false;
    }

    public String SendAndWaitResponse(String request, String url) {
        return null;
    }
}
