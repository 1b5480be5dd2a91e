package com.a.a.request;

import java.io.Serializable;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SerializableCookie implements Serializable {
    private final transient Cookie originalCookie;
    private transient BasicClientCookie cookie;

    public SerializableCookie(Cookie cookie) {
        originalCookie = cookie;
    }

    public final Cookie getCookie() {
        Cookie bestCookie = originalCookie;
        if (cookie != null) {
            bestCookie = cookie;
        }
        return bestCookie;
    }
}
