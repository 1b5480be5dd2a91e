/*
 * Network callback for PrivacyActivity that turns the reply into a message for PrivacyHandler.
 * Exactly one message is sent per request, whether it fails, parses or throws.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;

import com.dorteno.model.InfoBrief;
import com.dorteno.net.JsonCallback;

import org.json.JSONObject;

/**
 * Turns the showdydinfo response into message 1 carrying an InfoBrief, or message 2 when it failed
 * or has no content (empty client id).
 */
final class PrivacyCallback extends JsonCallback {
	final PrivacyActivity activity;
	private final Message message;

	PrivacyCallback(PrivacyActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onFailure(Throwable e) {
		message.what = 2;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			// Without showdydinfo, what keeps the value the caller set.
			if (json.has("showdydinfo")) {
				InfoBrief infoBrief = new InfoBrief(json.optJSONObject("showdydinfo"));
				if (infoBrief.getClientId().equals("")) {
					message.what = 2;
				} else {
					message.obj = infoBrief;
					message.what = 1;
				}
			}
		} catch (Exception e) {
			// Any exception while building the InfoBrief ends as what 2, and the loading layout is
			// also hidden here.
			e.printStackTrace();
			message.what = 2;
			activity.loadingLayout.setVisibility(View.GONE);
		} finally {
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}
}
