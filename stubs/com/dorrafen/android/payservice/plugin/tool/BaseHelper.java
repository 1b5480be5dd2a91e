/*
 * Stand-in for the Yijix pay plugin SDK's BaseHelper (outside code that can't be had).
 */
package com.dorrafen.android.payservice.plugin.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.IOException;

public final class BaseHelper {
    public static void log(String tag, String info) {
        Log.d(tag, info);
    }

    public static void chmod(String permission, String path) {
        try {
            Runtime.getRuntime().exec("chmod " + permission + " " + path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, String message,
            boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }
}
