/*
 * Stand-in for the com.kinkaid.acs payment SDK's network factory (outside code that can't be had).
 * Its manager connects nowhere: posted events get no answer.
 */
package com.kinkaid.acs.sdk.common.net;

import android.os.Handler;

import com.kinkaid.acs.sdk.common.config.NetworkAddr;
import com.kinkaid.acs.sdk.interfaces.event.INetworkEvent;
import com.kinkaid.acs.sdk.interfaces.net.NetworkManager;

public final class NetworkFactory {
    private static final NetworkManager MANAGER = new NetworkManager() {
        @Override
        public void setNetworkType(int type) {
        }

        @Override
        public void addNetworkAddr(NetworkAddr addr) {
        }

        @Override
        public void establishConnection() {
        }

        @Override
        public void postEvent(INetworkEvent event, Handler handler) {
        }
    };

    public static NetworkManager getStaticNetManager() {
        return MANAGER;
    }
}
