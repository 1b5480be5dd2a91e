/*
 * Stand-in for the com.kinkaid.acs payment SDK's event factory (outside code that can't be had):
 * makes plain events that hold their data set.
 */
package com.kinkaid.acs.sdk.common.event;

import com.kinkaid.acs.protocol.interfaces.share.dataset.IDataset;
import com.kinkaid.acs.sdk.interfaces.event.INetworkEvent;

public final class EventFactory {
    public static INetworkEvent getEvent(final int subSystemNo, final int functionId) {
        return new INetworkEvent() {
            private IDataset dataset;

            @Override
            public void setDataset(IDataset d) {
                dataset = d;
            }

            @Override
            public IDataset getDataset() {
                return dataset;
            }

            @Override
            public int getFunctionId() {
                return functionId;
            }

            /** Never answered by a server here: -1. */
            @Override
            public int getReturnCode() {
                return -1;
            }

            @Override
            public int getSubSystemNo() {
                return subSystemNo;
            }
        };
    }
}
