/*
 * Stand-in for the com.kinkaid.acs payment SDK's data set (outside code that can't be had).
 */
package com.kinkaid.acs.protocol.interfaces.share.dataset;

public interface IDataset {
    void insertString(String name, String value);
}
