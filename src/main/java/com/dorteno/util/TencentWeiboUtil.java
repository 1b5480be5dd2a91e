/*
 * Wraps calls into the bundled classes with one-letter names. postWeibo and update both replace
 * empty text with the R.string.send_weibo string, pass it with "json" to a new api object and log
 * the returned string at info level. They differ in their argument lists and in error handling.
 * login takes the object returned by j(); when its h() is 1, it opens the Web activity on an
 * authorize address built from e().
 */
package com.dorteno.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorteno.DHotelApplication;
import com.dorteno.activity.Web;
import com.dorteno.zsqd61.R;

public final class TencentWeiboUtil
{
    /**
     * Resolved at class load, so the application context must exist before this class is first
     * used.
     */
    public static final String utilTitle = DHotelApplication.getContext().getString(R.string.util_tx);

    public static void postWeibo(final String content, final String extra) {
        // A new api object is made on every call, so nothing is kept between posts.
        com.tencent.a.a.b api = new com.tencent.a.a.b();
        String text = "";
        // A null content throws NullPointerException here; an empty one is replaced by the default
        // R.string.send_weibo text.
        if (content.equals("")) {
            text = DHotelApplication.getContext().getString(R.string.send_weibo);
        }
        else {
            text = content;
        }
        // There is no try here, so unlike in update, any exception from this call reaches the
        // caller.
        String rs = api.a(com.tencent.a.b.a.j(), "json", text, com.tencent.a.c.b.a, extra);
        Log.i("TencentWeibo", rs);
    }

    public static void login(final Context context, final boolean newTask)
    {
        try
        {
            com.tencent.a.b.a oauth = com.tencent.a.b.a.j();

            new com.tencent.a.c.c();
            com.tencent.a.c.c.a(oauth, "ebusinessschema://tencent");
            // A value of 1 is taken as success; the user is then sent to the authorize page in the
            // Web activity.
            if (oauth.h() == 1)
            {
                String url = "http://open.t.qq.com/cgi-bin/authorize?oauth_token=" + oauth.e();

                Intent intent = new Intent(context, Web.class);
                // newTask is needed when context is not an Activity, since starting from other
                // contexts requires FLAG_ACTIVITY_NEW_TASK.
                if (newTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("path", url);
                context.startActivity(intent);
            }
            else {
                // On failure only a line goes to standard output; no exception is thrown and no
                // activity starts.
                System.out.println("Get Request Token failed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(final String content) {
        com.tencent.a.a.b api = new com.tencent.a.a.b();
        String text = "";
        // Unlike postWeibo, a null content is not an error here and is sent as is.
        if ("".equals(content)) {
            text = DHotelApplication.getContext().getString(R.string.send_weibo);
        }
        else {
            text = content;
        }
        try {
            // Two empty strings take the place of postWeibo's single extra argument.
            String s = api.a(com.tencent.a.b.a.j(), "json", text, com.tencent.a.c.b.a, "", "");
            Log.i("TencentWeibo", s);
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }
}
