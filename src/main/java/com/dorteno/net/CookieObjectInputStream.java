/*
 * Object stream that CookieSerializer uses to read back stored cookies. Matching is by substring,
 * so a cookie written from a class of that simple name in any package still deserializes, provided
 * its fields fit the current class.
 */
package com.dorteno.net;

import com.a.a.request.SerializableCookie;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class CookieObjectInputStream extends ObjectInputStream {
	CookieObjectInputStream(CookieSerializer obj, InputStream paramInputStream)
			throws IOException {
		super(paramInputStream);

		this.owner = obj;
	}

	final CookieSerializer owner;

	// Maps stored cookie classes to the current SerializableCookie class
	protected final ObjectStreamClass readClassDescriptor() throws IOException,
			ClassNotFoundException {
		ObjectStreamClass localObjectStreamClass = super
				.readClassDescriptor();
		if (localObjectStreamClass.getName().contains("SerializableCookie")) {
			localObjectStreamClass = ObjectStreamClass
					.lookup(SerializableCookie.class);
		}
		return localObjectStreamClass;
	}
}
