/*
 * Stand-in for the com.kinkaid.acs payment SDK's server address (outside code that can't be had).
 */
package com.kinkaid.acs.sdk.common.config;

public final class NetworkAddr {
    private final String address;

    public NetworkAddr(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}
