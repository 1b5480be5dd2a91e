/*
 * Stand-in for the com.kinkaid.acs payment SDK's connection manager (outside code that can't be had).
 */
package com.kinkaid.acs.sdk.interfaces.net;

import android.os.Handler;

import com.kinkaid.acs.sdk.common.config.NetworkAddr;
import com.kinkaid.acs.sdk.interfaces.event.INetworkEvent;

public interface NetworkManager {
    void setNetworkType(int type);

    void addNetworkAddr(NetworkAddr addr);

    void establishConnection();

    void postEvent(INetworkEvent event, Handler handler);
}
