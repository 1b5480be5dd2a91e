/*
 * Stand-in for the vendor HTTP library's persistent cookie store (outside code that can't be had).
 * Keeps cookies in memory and in the shared preferences "CookiePrefsFile", each stored in the form
 * that the subclass's encodeCookie makes and read back through its decodeCookie.
 */
package com.vendor.lib.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.a.a.request.SerializableCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public abstract class CookieStorage implements CookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private static final String NAMES = "names";
    private static final String PREFIX = "cookie_";
    private final ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();
    private final SharedPreferences prefs;

    public CookieStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, 0);
        String names = prefs.getString(NAMES, null);
        if (names != null) {
            for (String name : TextUtils.split(names, ",")) {
                String encoded = prefs.getString(PREFIX + name, null);
                if (encoded != null) {
                    Cookie cookie = decodeCookie(encoded);
                    if (cookie != null) {
                        cookies.put(name, cookie);
                    }
                }
            }
            clearExpired(new Date());
        }
    }

    protected abstract String encodeCookie(SerializableCookie cookie);

    protected abstract Cookie decodeCookie(String encoded);

    public void addCookie(Cookie cookie) {
        String name = cookie.getName() + cookie.getDomain();
        if (cookie.isExpired(new Date())) {
            cookies.remove(name);
        } else {
            cookies.put(name, cookie);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NAMES, TextUtils.join(",", cookies.keySet()));
        editor.putString(PREFIX + name, encodeCookie(new SerializableCookie(cookie)));
        editor.commit();
    }

    public List<Cookie> getCookies() {
        return new ArrayList<Cookie>(cookies.values());
    }

    public boolean clearExpired(Date date) {
        boolean cleared = false;
        SharedPreferences.Editor editor = prefs.edit();
        for (java.util.Map.Entry<String, Cookie> e : cookies.entrySet()) {
            if (e.getValue().isExpired(date)) {
                cookies.remove(e.getKey());
                editor.remove(PREFIX + e.getKey());
                cleared = true;
            }
        }
        if (cleared) {
            editor.putString(NAMES, TextUtils.join(",", cookies.keySet()));
        }
        editor.commit();
        return cleared;
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String name : cookies.keySet()) {
            editor.remove(PREFIX + name);
        }
        editor.remove(NAMES);
        editor.commit();
        cookies.clear();
    }
}
