/*
 * Handles the response to the version request sent by MessageReceiver.checkUpdate. When the JSON
 * object has an "updateversion" entry, it first adopts a new non-empty "server" value as
 * ApiClient.baseUrl and saves it. It then either shows an UpdateNotifier or, in no-dialog mode,
 * opens UpdateActivity. Failures and array responses do nothing.
 */
package com.dorteno.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorteno.DHotelApplication;
import com.dorteno.activity.UpdateActivity;
import com.dorteno.net.ApiClient;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.UpdateNotifier;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpdateCheckCallback extends JsonCallback {
	/**
	 * Set by the caller: true for showLocation 2 messages and false for showLocation 1.
	 */
	private final boolean showDialog;
	final MessageReceiver receiver;

	UpdateCheckCallback(MessageReceiver r, boolean show) {
		receiver = r;
		showDialog = show;
	}

	@Override
	public final void onFailure(Throwable e) {
		
	}

	@Override
	public final void onSuccess(JSONArray array) {

	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			SharedPreferences sp = DHotelApplication.getContext().getSharedPreferences("DHotelService", Context.MODE_PRIVATE);

			if (response.has("updateversion")) {
				final JSONObject updateversionObject = response.getJSONObject("updateversion");
				String title = updateversionObject.optString("title", "");
				String memo = updateversionObject.optString("memo", "");
				String updateUrl = updateversionObject.optString("updateurl", "");
				boolean flag = updateversionObject.optBoolean("updateflag", false);

				String server = updateversionObject.optString("server", "");
				// The base URL changes only when a non-empty server differs from the saved one.
				// commit writes synchronously, so the saved value is already on disk when the
				// update prompt is built.
				if (server != null && !server.equals("")) {
					if (!sp.getString("server", "").equals(server)) {
						ApiClient.baseUrl = server;
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("server", server);
						editor.commit();
					}
				}

				if (showDialog) {
					new UpdateNotifier(DHotelApplication.getContext(), title, memo, updateUrl, flag);
				} else {
					String packageName = DHotelApplication.getContext().getPackageName();
					// In no-dialog mode nothing is shown unless updateflag is true and updateurl
					// is non-empty, in which case UpdateActivity receives the URL, the app's own
					// package name, the title and the memo.
					if (flag && updateUrl != null && !updateUrl.equals("")) {
						Intent intent = new Intent(DHotelApplication.getContext(), UpdateActivity.class);
						intent.putExtra("apkurl",updateUrl);
						intent.putExtra("packagename", packageName);
						intent.putExtra("title", title);
						intent.putExtra("content", memo);
						intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DHotelApplication.getContext().startActivity(intent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
