/*
 * Reads the reply to saving a feedback message and reports it to the activity's handler. Code 61
 * is set only when saveleaveword.result, once trimmed, equals succeed.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class FeedCallback extends JsonCallback {
	final FeedActivity activity;
	private final Message message;

	FeedCallback(FeedActivity paramFeedActivity, Message paramMessage) {
		this.activity = paramFeedActivity;
		this.message = paramMessage;
	}

	@Override
	public final void onFailure(Throwable paramThrowable) {
		// Failure sends the message with its prior code.
		Utils.log();
		this.activity.handler.sendMessage(this.message);
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		("onSuccess()..." + paramJSONObject.toString()).toString();
		Utils.log();
		try {
			if (paramJSONObject.has("saveleaveword")) {
				JSONObject localJSONObject = paramJSONObject.optJSONObject("saveleaveword");
				// A missing result becomes an empty string, which never matches.
				String str = localJSONObject.optString("result", "").trim();
				Utils.log();
				if ("succeed".equals(str)) {
					this.message.what = 61;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			// Any other reply, or an exception, still delivers the message with the what code it
			// already had; FeedHandler shows its error dialog only for 62.
			this.activity.handler.sendMessage(this.message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject paramJSONObject) {
		onSuccess(paramJSONObject);
	}
}
