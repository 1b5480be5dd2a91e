/*
 * Keeps one lazily created disk cache named "request_cache" for request results, keyed by action
 * and parameters.
 */
package com.dorteno.util;

import android.content.Context;

import com.dorteno.DHotelApplication;

public final class RequestCache extends DiskCache
{
    private static RequestCache instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RequestCache getInstance()
    {
        if (instance == null) {
            instance = new RequestCache(DHotelApplication.getContext());
        }
        return instance;
    }

    private RequestCache(final Context context)
    {
        super(context);
        this.initDiskCache("request_cache");
    }

    /**
     * For example, action "list", params "p=1", data "x" at time 123 give key "list::p=1" and
     * bytes of "123::x". getBytes uses the platform default charset.
     */
    public void put(String action, String params, String data)
    {
        // stored as "<timestamp>::<data>" under the key "<action>::<params>"
        String entry = String.format("%d::%s", new Object[] { Long.valueOf(System.currentTimeMillis()), data });

        put(String.format("%s::%s", new Object[] { action, params }),
                entry.getBytes());
    }
}
