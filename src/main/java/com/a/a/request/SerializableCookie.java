/*
 * Makes an HttpClient Cookie serializable by writing its fields by hand, since both cookie fields
 * are transient. A newly built instance wraps the given cookie. A deserialized one rebuilds a
 * BasicClientCookie from the stream, and getCookie prefers that rebuilt copy. writeObject and
 * readObject must keep exactly the same field order.
 */
package com.a.a.request;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SerializableCookie implements Serializable {
    /**
     * Because this field is transient and final, it is null after deserialization, and only cookie
     * holds data.
     */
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(originalCookie.getName());
        out.writeObject(originalCookie.getValue());
        out.writeObject(originalCookie.getComment());
        out.writeObject(originalCookie.getDomain());
        out.writeObject(originalCookie.getExpiryDate());
        out.writeObject(originalCookie.getPath());
        out.writeInt(originalCookie.getVersion());
        out.writeBoolean(originalCookie.isSecure());
    }

    /**
     * Reads name and value first, because the BasicClientCookie constructor needs them. The
     * remaining fields follow in the order writeObject wrote them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        cookie = new BasicClientCookie((String) in.readObject(), (String) in.readObject());
        cookie.setComment((String) in.readObject());
        cookie.setDomain((String) in.readObject());
        cookie.setExpiryDate((Date) in.readObject());
        cookie.setPath((String) in.readObject());
        cookie.setVersion(in.readInt());
        cookie.setSecure(in.readBoolean());
    }
}
