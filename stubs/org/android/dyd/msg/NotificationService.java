/*
 * Stand-in for the push SDK's notification service (outside code that can't be had).
 * The app starts it at launch; it holds no connection to a push server.
 */
package org.android.dyd.msg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {
    /** The app's package, where this service is declared. */
    static final String PACKAGE = "com.dorteno.zsqd61";

    public static Intent createIntent() {
        return new Intent().setClassName(PACKAGE, NotificationService.class.getName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
