/*
 * Parses the feedback list reply into FeedBackInfo objects and adds them to the activity's
 * pendingList. It then hands control to the activity's handler with the message it was given, on
 * both success and failure.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.FeedBackInfo;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class FeedBackLoadCallback extends JsonCallback {

	final ViewFeedBackActivity activity;

	private final Message message;

	FeedBackLoadCallback(ViewFeedBackActivity act, Message message) {
		activity = act;
		this.message = message;
	}

	@Override
	public final void onFailure(Throwable error) {
		// The message goes out unchanged, so its preset what decides how FeedBackHandler reads a
		// network failure.
		activity.messageHandler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			JSONObject body = response;
			body.toString();
			Utils.log();
			// A reply without getleavewordlist still counts as success with nothing added, and
			// FeedBackHandler shows it as the empty state.
			if (body.has("getleavewordlist")) {
				JSONArray feedBacks = body.getJSONArray("getleavewordlist");
				for (int i = 0; i < feedBacks.length(); i++) {
					JSONObject order = feedBacks.getJSONObject(i);

					FeedBackInfo info = new FeedBackInfo(order);
					activity.pendingList.add(info);
				}
			}

			// what becomes 0 only after every entry parses; after an exception, the finally sends
			// the message with its original what.
			message.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			activity.messageHandler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject object) {
		onSuccess(object);
	}
}
