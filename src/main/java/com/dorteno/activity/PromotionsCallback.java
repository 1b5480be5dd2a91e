/*
 * Fills PreferentialActivity's pendingItems and totalCount from one page reply.
 * PreferentialHandler later merges that buffer into the shown list.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.Promotion;
import com.dorteno.net.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of promotions into the activity's pendingItems and the total count, then posts
 * what 1; a failure or unreadable reply posts what 2.
 */
final class PromotionsCallback extends JsonCallback {
	final PreferentialActivity activity;

	PromotionsCallback(PreferentialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable e) {
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Message message = activity.handler.obtainMessage();
		// The message defaults to failure until parsing finishes.
		message.what = 2;
		try {
			// The buffer is cleared first, so a reply without promotionslist adds nothing and no
			// earlier page is merged twice.
			activity.pendingItems.clear();
			if (json.has("promotionslist")) {
				JSONArray array = json.getJSONArray("promotionslist");
				for (int i = 0; i < array.length(); i++) {
					activity.pendingItems.add(new Promotion(array.getJSONObject(i)));
				}
			}
			// A missing totalcount reads as 0, which makes the handler treat the list as complete.
			activity.totalCount = json.optInt("totalcount", 0);
			message.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}
}
