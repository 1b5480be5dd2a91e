/*
 * Handles the reply to an update check started from HtmlMoreActivity. A failure shows a toast, and
 * a JSON array reply is only logged. A JSON object with an updateversion entry is read for a
 * server value and an APK link. A server value that differs from the one saved is written both to
 * ApiClient.baseUrl and to the activity's mPreferences. When the update flag is set and a link is
 * present, UpdateActivity is started with the link, package name, title and memo; otherwise the
 * user gets the app name followed by the more_update_no text.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.dorteno.net.ApiClient;
import com.dorteno.net.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class AppUpdateCallback extends JsonCallback {
    /**
     * the Activity that this AppUpdateCallback belongs to
     */
    final HtmlMoreActivity activity;

    AppUpdateCallback(
            final HtmlMoreActivity htmlmoreactivity) {
        this.activity = htmlmoreactivity;
    }

    @Override
    public void onFailure(Throwable e) {
        e.toString();
        Utils.log();
        // The text is the app name followed by more_update_no_fail, built from the application
        // context rather than from the activity.
        Toast.makeText(
                DHotelApplication.getContext(),
                new StringBuilder(String.valueOf(DHotelApplication.getContext()
                        .getString(R.string.app_name)))
                        .append(DHotelApplication.getContext().getString(
                                R.string.more_update_no_fail)).toString(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONArray jsonArray) {
        jsonArray.toString();
        Utils.log();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        jsonObject.toString();
        Utils.log();
        try {
            // A reply without updateversion is dropped silently: no toast is shown and no activity
            // is started.
            if (jsonObject.has("updateversion")) {
                JSONObject subObject = jsonObject
                        .getJSONObject("updateversion");
                String title = subObject.optString("title", "");
                String content = subObject.optString("memo", "");
                String apkUrl = subObject.optString("updateurl", "");
                // Missing fields fall back to empty strings and false. A partial entry therefore
                // reads as no update instead of throwing.
                boolean isuUpdate = subObject.optBoolean("updateflag",
                        false);
                // 保存服务器地址

                String server = subObject.optString("server", "");
                if (server != null && !server.equals("")) {
                    // The saved value is compared first, so the base URL and preferences are only
                    // rewritten when the server changes. An empty or missing server leaves both
                    // untouched. commit() writes the preference synchronously on this thread.
                    if (!activity.mPreferences.getString(
                            "server", "").equals(
                            server)) {
                        ApiClient.baseUrl = server;
                        SharedPreferences.Editor editor = activity.mPreferences.edit();
                        editor.putString("server", server);
                        editor.commit();
                    }
                }
                String packageName = DHotelApplication.getContext().getPackageName();
                // Both conditions must hold. updateflag true with an empty updateurl, or a link
                // with the flag false, both end in the no-update toast.
                if (isuUpdate && apkUrl != null && !apkUrl.equals("")) {
                    Intent i = new Intent(DHotelApplication.getContext(),
                            UpdateActivity.class);
                    i.putExtra("apkurl", apkUrl);
                    i.putExtra("packagename", packageName);
                    i.putExtra("title", title);
                    i.putExtra("content", content);
                    activity.startActivity(i);
                } else {
                    Toast.makeText(
                            DHotelApplication.getContext(),
                            new StringBuilder(String.valueOf(DHotelApplication
                                    .getContext().getString(R.string.app_name)))
                                    .append(DHotelApplication.getContext()
                                            .getString(R.string.more_update_no))
                                    .toString(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // A parse error, such as updateversion not being an object, is only printed, and the
            // user sees nothing.
            ex.printStackTrace();
        }
    }
}
