/*
 * Turns the category-list JSON reply into CategoryStat entries appended to the activity's
 * categories, and records counts on the activity. Every path, success or failure, ends by sending
 * the one Message it was built with to the activity's handler.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.CategoryStat;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommodityCategoryCallback extends JsonCallback {
	final CommodityCategoryActivity activity;
	private final Message message;

	CommodityCategoryCallback(CommodityCategoryActivity paramCommodityCategoryActivity, Message paramMessage) {
		this.activity = paramCommodityCategoryActivity;
		this.message = paramMessage;
	}

	@Override
	public final void onFailure(Throwable paramThrowable) {
		Utils.log();
		// Failure forwards the message with whatever what code it already had; only onSuccess sets
		// it to 1.
		activity.handler.sendMessage(this.message);
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		paramJSONObject.toString();
		Utils.log();
		try {
			if (paramJSONObject.has("categorylist")) {
				JSONArray localJSONArray = paramJSONObject.getJSONArray("categorylist");
				// loadedCount is this reply's array length, e.g. 3 entries gives 3, while the
				// entries are appended to earlier ones rather than replacing them.
				activity.loadedCount = localJSONArray.length();
				int i = 0;
				while (i < localJSONArray.length()) {
					JSONObject localJSONObject = localJSONArray.getJSONObject(i);
					CategoryStat localCommodityStat = new CategoryStat(localJSONObject);
					activity.categories.add(localCommodityStat);
					i++;
				}
			}
			if (paramJSONObject.has("totalcount")) {
				// lastPosition takes the server's totalcount, or 0 if that value is not an int.
				activity.lastPosition = paramJSONObject.optInt("totalcount", 0);
			}
			if (paramJSONObject.has("cachetime")) {
				if (activity.lastPosition != 0) {
					int i = paramJSONObject.optInt("cachetime", 0);
				}
			}
			// Reached only if no JSONException was thrown; after a parse error, entries already
			// added stay in the list and the message is still sent from finally, with its earlier
			// code.
			this.message.what = 1;
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} finally {
			this.activity.handler.sendMessage(this.message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject paramJSONObject) {
		onSuccess(paramJSONObject);
	}
}
