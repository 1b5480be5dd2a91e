/*
 * Stand-in for the com.kinkaid.acs payment SDK's network event (outside code that can't be had).
 */
package com.kinkaid.acs.sdk.interfaces.event;

import com.kinkaid.acs.protocol.interfaces.share.dataset.IDataset;

public interface INetworkEvent {
    void setDataset(IDataset dataset);

    IDataset getDataset();

    int getFunctionId();

    int getReturnCode();

    int getSubSystemNo();
}
