/*
 * Cookie store codec for the HTTP client. Each cookie wrapper is Java-serialized and
 * Base64-encoded into a string, and decoding reverses this through CookieObjectInputStream so
 * stored class names are remapped.
 */
package com.dorteno.net;

import android.content.Context;

import com.vendor.lib.request.CookieStorage;
import com.a.a.request.SerializableCookie;
import com.dorteno.util.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

import org.apache.http.cookie.Cookie;

final class CookieSerializer extends CookieStorage {

  public CookieSerializer(Context paramContext) {
    super(paramContext);
  }

  @Override
  protected final String encodeCookie(SerializableCookie paramSerializableCookie) {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    try {
      // If writing fails, the bytes written so far, possibly none, are still encoded and returned.
      new ObjectOutputStream(localByteArrayOutputStream).writeObject(paramSerializableCookie);
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }
    byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
    // Base64 output is ASCII, so the default-charset String holds it unchanged.
    return new String(Base64Util.encode(arrayOfByte));
  }

  @Override
  protected final Cookie decodeCookie(String paramString) {
    byte[] arrayOfByte = Base64Util.decode(paramString);
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
    CookieObjectInputStream localCookieObjectInputStream = null;
    Cookie localCookie = null;
    // Every read failure is logged and leaves the result null, so the caller receives null instead
    // of a cookie.
    try {
      localCookieObjectInputStream = new CookieObjectInputStream(this, localByteArrayInputStream);
      // The stream is expected to hold exactly one SerializableCookie; its getCookie result is
      // what the store gets.
      localCookie = ((SerializableCookie) localCookieObjectInputStream.readObject()).getCookie();
    } catch (OptionalDataException localOptionalDataException) {
      localOptionalDataException.printStackTrace();
    } catch (StreamCorruptedException localStreamCorruptedException) {
      localStreamCorruptedException.printStackTrace();
    } catch (ClassNotFoundException localClassNotFoundException) {
      localClassNotFoundException.printStackTrace();
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }
    return localCookie;
  }
}
