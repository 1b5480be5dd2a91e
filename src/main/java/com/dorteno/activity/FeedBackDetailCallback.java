/*
 * Loads one feedback entry: the showleaveword object becomes a Feedback stored in the activity's
 * dataLoader field. The message then goes to the activity's handler, marked 101 on success.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.Feedback;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class FeedBackDetailCallback extends JsonCallback {
	final FeedBackDetailActivity activity;
	private final Message message;

	FeedBackDetailCallback(FeedBackDetailActivity paramFeedBackDetailActivity, Message paramMessage) {
		this.activity = paramFeedBackDetailActivity;
		this.message = paramMessage;
	}

	@Override
	public final void onFailure(Throwable paramThrowable) {
		// Failure sends the message unchanged; code 101 is set only by onSuccess.
		this.activity.handler.sendMessage(this.message);
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		try {
			paramJSONObject.toString();
			Utils.log();
			if (paramJSONObject.has("showleaveword")) {
				JSONObject localJSONObject = paramJSONObject.optJSONObject("showleaveword");
				this.activity.dataLoader = new Feedback(localJSONObject);
			}
			// Set even when showleaveword is absent, in which case dataLoader keeps whatever value
			// it had before.
			this.message.what = 101;
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			// An exception skips the 101, but the message is still delivered with its earlier
			// code.
			this.activity.handler.sendMessage(this.message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject paramJSONObject) {
		onSuccess(paramJSONObject);
	}
}
