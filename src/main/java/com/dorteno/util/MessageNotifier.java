/*
 * Builds and posts a status-bar notification as soon as it is constructed, so creating the object
 * is the whole action. The message type picks the activity opened on tap and the extras that
 * activity gets. The fields only carry constructor arguments into that one build step. Any
 * exception in the build is printed, and no notification is posted.
 */
package com.dorteno.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.dorteno.DHotelApplication;
import com.dorteno.activity.MessageActivity;
import com.dorteno.activity.MessageDetails;
import com.dorteno.activity.OrderDetailActivity;
import com.dorteno.activity.ViewFeedBackActivity;
import com.dorteno.zsqd61.R;

public final class MessageNotifier
{
    // 状态栏通知
    private Notification notification;

    private NotificationManager notificationManager;

    // 上下文
    private Context context;

    // 消息标题
    private String title = "";

    // 消息内容
    private String content = "";

    // 消息类型
    private int msgType = 0;

    // 消息负载
    private String payload = "";

    // 消息相对编号
    private int count = 0;

    private String packageName = "";

    // notification id
    private int notifyId = 7777;

    private String shopId = "";

    /**
     * The given context builds the intent and posts the notification, while the package name comes
     * from the application context.
     */
    public MessageNotifier(final Context context, final String title, final String content, final int msgType, final String payload, final int count, final int notifyId, final String
            shopId)
    {
        this.context = context;
        this.title = title;
        this.content = content;
        this.msgType = msgType;
        this.payload = payload;
        this.count = count;
        this.notifyId = notifyId;
        this.shopId = shopId;

        try
        {
            this.packageName = DHotelApplication.getContext().getPackageName();
            this.notification = new Notification(R.drawable.icon, this.title, System.currentTimeMillis());
            this.notification.icon = R.drawable.icon;
            Intent intent = null;
            // Type 1 opens order details and passes the payload as "codes" along with the shop id.
            if (this.msgType == 1)
            {
                intent = new Intent(this.context, OrderDetailActivity.class);
                intent.putExtra("msg_type", this.msgType);
                intent.putExtra("codes", this.payload);
                intent.putExtra("shopid", this.shopId);
            }
            else if ((this.msgType == 4) || (this.msgType == 6))
            {
                // Types 4 and 6 share MessageActivity and are told apart only by the "infotype"
                // extra.
                intent = new Intent(this.context, MessageActivity.class);
                intent.putExtra("infotype", this.msgType);
            }
            else if (this.msgType == 5)
            {
                intent = new Intent(this.context, MessageDetails.class);
                // The payload must be a decimal integer here, for example "42"; anything else
                // throws NumberFormatException, which the catch below absorbs, so no notification
                // appears.
                intent.putExtra("infoid", Integer.valueOf(this.payload));
                intent.putExtra("infotype", this.msgType);
                intent.putExtra("name", this.title);
                intent.putExtra("intro", this.content);
                intent.putExtra("shopid", this.shopId);
            }
            else if (this.msgType == 2)
            {
                intent = new Intent(this.context, ViewFeedBackActivity.class);
            }
            else
            {
                // Every type not matched above, including 0 and 3, opens MessageActivity with no
                // extras.
                intent = new Intent(this.context, MessageActivity.class);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // unique data so each notification gets its own PendingIntent
            intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
            // Every notification uses request code 0. Without the distinct data URI,
            // FLAG_UPDATE_CURRENT would rewrite the extras of an earlier pending intent, so older
            // notifications would open the newest message.
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The content may contain HTML, which is reduced to plain text because this text field
            // does not render markup.
            notification.setLatestEventInfo(context, title, Html.fromHtml(content).toString(), notification.contentIntent);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with the same notifyId replaces the notification already shown under
            // that id instead of adding another.
            notificationManager.notify(notifyId, notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
