/*
 * Passes a successful JSON response to LogoActivity.parseInitResult. On a request failure, or on
 * any exception while parsing, it sends the Message given at construction to the activity's
 * messageHandler.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class ForwardMessageCallback extends JsonCallback {
	private final LogoActivity activity;
	private final Message message;

	ForwardMessageCallback(LogoActivity activity, Message msg) {
		this.activity = activity;
		this.message = msg;
	}

	@Override
	public final void onFailure(Throwable e) {
		activity.messageHandler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			String content = json.toString();
			Utils.log();
			// Any exception thrown here, including one from parsing, leads to the same fallback
			// message as a network failure.
			LogoActivity.parseInitResult(activity, json);
		} catch (Exception e) {
			e.printStackTrace();
			activity.messageHandler.sendMessage(message);
		}
	}

	@Override
	public void onJsonResult(JSONObject json) {
		onSuccess(json);
		
	}
}
