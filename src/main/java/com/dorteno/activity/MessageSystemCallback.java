/*
 * Turns the "updateversion" reply into either the UpdateActivity screen or a short toast. Toasts
 * are built from the application context rather than the activity, and their text is the app name
 * followed by the no-update or failure string.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

/**
 * Update check started from a system message (infotype -1) in the message list: an update opens
 * UpdateActivity, otherwise a toast says the app is up to date (as AppUpdateCallback does).
 */
final class MessageSystemCallback extends JsonCallback {
	final MessageActivity activity;

	MessageSystemCallback(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable e) {
		Utils.log();
		Toast.makeText(DHotelApplication.getContext(),
				DHotelApplication.getContext().getString(R.string.app_name)
						+ DHotelApplication.getContext().getString(R.string.more_update_no_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		try {
			// A reply without "updateversion" shows nothing, neither a screen nor a toast.
			if (jsonObject.has("updateversion")) {
				JSONObject subObject = jsonObject.getJSONObject("updateversion");
				String title = subObject.optString("title", "");
				String content = subObject.optString("memo", "");
				String apkUrl = subObject.optString("updateurl", "");
				boolean update = subObject.optBoolean("updateflag", false);
				// Both conditions must hold: for example, updateflag true with an empty updateurl
				// still shows only the up-to-date toast.
				if (update && !apkUrl.equals("")) {
					Intent i = new Intent(activity, UpdateActivity.class);
					i.putExtra("apkurl", apkUrl);
					// The running app's own package name is sent along with the download link,
					// title and memo.
					i.putExtra("packagename", DHotelApplication.getContext().getPackageName());
					i.putExtra("title", title);
					i.putExtra("content", content);
					activity.startActivity(i);
				} else {
					Toast.makeText(DHotelApplication.getContext(),
							DHotelApplication.getContext().getString(R.string.app_name)
									+ DHotelApplication.getContext().getString(R.string.more_update_no),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onJsonResult(JSONObject jsonObject) {
		// Any JSON result is treated as a success.
		onSuccess(jsonObject);
	}
}
