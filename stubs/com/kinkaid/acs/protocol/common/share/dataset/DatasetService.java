/*
 * Stand-in for the com.kinkaid.acs payment SDK's data set factory (outside code that can't be
 * had): hands out plain in-memory data sets.
 */
package com.kinkaid.acs.protocol.common.share.dataset;

import com.kinkaid.acs.protocol.interfaces.share.dataset.IDataset;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DatasetService {
    private static final DatasetService INSTANCE = new DatasetService();

    public static DatasetService getDefaultInstance() {
        return INSTANCE;
    }

    public IDataset getDataset() {
        return new IDataset() {
            private final Map<String, String> values = new LinkedHashMap<String, String>();

            @Override
            public void insertString(String name, String value) {
                values.put(name, value);
            }
        };
    }
}
