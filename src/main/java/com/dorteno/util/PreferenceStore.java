/*
 * Reads and writes key/value pairs in the private "DHotel" shared preferences through the
 * application context. That context must be available before any call. Writes are committed
 * synchronously.
 */
package com.dorteno.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorteno.DHotelApplication;

public final class PreferenceStore
{
    public static int getInt(String key, int defValue)
    {
        return DHotelApplication.getContext().
                getSharedPreferences("DHotel", Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    public static String getString(String key, String defValue)
    {
        return DHotelApplication.getContext().
                getSharedPreferences("DHotel", Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public static void remove(String key)
    {
        SharedPreferences sp = DHotelApplication.getContext().
                getSharedPreferences("DHotel", Context.MODE_PRIVATE);

        // Returning early when the key is absent avoids opening an editor and writing to disk for
        // nothing.
        if (!sp.contains(key)) {
            return;
        }
        sp.edit().remove(key).commit();
    }

    public static void put(String key, Object value)
    {
        SharedPreferences sp =  DHotelApplication.getContext().
                getSharedPreferences("DHotel", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // Each value is converted to text and parsed back into its boxed type. Other types, such
        // as Double, are stored as their string form. A null value matches no branch and throws
        // NullPointerException at toString in the final branch.
        if (value instanceof String)
        {
            editor.putString(key, value.toString());
        }
        else if (value instanceof  Boolean)
        {
            editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
        }
        else if (value instanceof Float)
        {
            editor.putFloat(key, Float.parseFloat(value.toString()));
        }
        else if (value instanceof Integer)
        {
            editor.putInt(key, Integer.parseInt(value.toString()));
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, Long.parseLong(value.toString()));
        }
        else
        {
            editor.putString(key, value.toString());
        }
        // commit blocks until the write finishes, so a read right after put sees the new value.
        editor.commit();
    }
}
