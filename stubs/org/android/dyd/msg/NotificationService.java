/*
 * Stand-in for the push SDK's notification service (outside code that can't be had).
 * The app starts it at launch; it holds no connection to a push server. deliver() hands a message
 * to the app as the push service does: the broadcast the app's MessageReceiver handles.
 */
package org.android.dyd.msg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {
    /** The app's package, where this service is declared. */
    static final String PACKAGE = "com.dorteno.zsqd61";

    public static Intent createIntent() {
        return new Intent().setClassName(PACKAGE, NotificationService.class.getName());
    }

    /** Sends a pushed message to the app in the given context's package. */
    public static void deliver(Context context, String title, String message, String infoId, int infoType,
            int showLocation, int promotionType, String createTime, int userId, int shopId) {
        Intent intent = new Intent("org.android.dyd.msg.MessageReceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("NOTIFICATION_TITLE", title);
        intent.putExtra("NOTIFICATION_MESSAGE", message);
        intent.putExtra("NOTIFICATION_PACKAGENAME", context.getPackageName());
        intent.putExtra("NOTIFICATION_INFOID", infoId);
        intent.putExtra("NOTIFICATION_INFOTYPE", infoType);
        intent.putExtra("NOTIFICATION_SHOWLOCATION", showLocation);
        intent.putExtra("NOTIFICATION_PROMOTIONTYPE", promotionType);
        intent.putExtra("NOTIFICATION_CREATETIME", createTime);
        intent.putExtra("NOTIFICATION_USERID", userId);
        intent.putExtra("NOTIFICATION_SHOPID", shopId);
        context.sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
