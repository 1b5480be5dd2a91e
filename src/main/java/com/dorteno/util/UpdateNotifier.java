/*
 * Posts an update notification for a downloadable apk from its constructor, but only when asked to
 * show one and given a non-empty URL. Tapping it opens UpdateActivity with the URL, package name,
 * title and content. Any exception is printed, and nothing is posted.
 */
package com.dorteno.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.dorteno.DHotelApplication;
import com.dorteno.activity.UpdateActivity;
import com.dorteno.zsqd61.R;

public final class UpdateNotifier
{
    // 状态栏通知
    private Notification notification;

    private NotificationManager notificationManager;

    // 上下文
    private Context context;

    // apk下载的url
    private String apkUrl = "";

    // 是否显示状态栏通知
    private boolean showNotification = false;

    private String packageName = "";

    // 消息标题
    private String title = (DHotelApplication.getContext().getString(R.string.app_name) + DHotelApplication.getContext().getString(R.string.update_title));
    // 消息内容
    private String content = DHotelApplication.getContext().getString(R.string.update_content);

    // apk升级
    private final int notifyId = 8888;

    public UpdateNotifier(final Context context, final String customTitle, final String customContent, final String url, final boolean show)
    {
        this.context = context;
        // Null or empty custom text keeps the resource defaults, so callers can override just the
        // title or just the content.
        if ((customTitle != null) && (!customTitle.equals("")))
        {
            this.title = customTitle;
        }
        if ((customContent != null) && (!customContent.equals("")))
        {
            this.content = customContent;
        }
        this.apkUrl = url;
        this.showNotification = show;

        try
        {
            this.packageName = DHotelApplication.getContext().getPackageName();
            // When show is false or the URL is empty, the constructor does nothing visible.
            if ((showNotification) && (apkUrl != null) && (!"".equals(apkUrl)))
            {
                notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
                notification.icon = R.drawable.icon;
                Intent intent = new Intent(context, UpdateActivity.class);

                intent.putExtra("apkurl", apkUrl);
                intent.putExtra("packagename", packageName);
                intent.putExtra("title", title);
                intent.putExtra("content", content);

                // Request code 0 with FLAG_UPDATE_CURRENT and no distinct data lets a later update
                // notification refresh the extras of the existing pending intent.
                notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.setLatestEventInfo(context, title, Html.fromHtml(content).toString(), notification.contentIntent);
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 8888 makes each new update notification replace the previous one.
                notificationManager.notify(notifyId, notification);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
