/*
 * Turns the content-service JSON reply into an InfoBrief and passes it to the activity's handler.
 * Success sends code 1 with the InfoBrief in obj. A network failure, an empty client id or an
 * exception sends code 2.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;

import com.dorteno.model.InfoBrief;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class ContentServiceCallback extends JsonCallback {
	final ContentServiceActivity activity;
	private final Message message;

	ContentServiceCallback(ContentServiceActivity paramContentServiceActivity, Message paramMessage) {
		this.activity = paramContentServiceActivity;
		this.message = paramMessage;
	}

	@Override
	public final void onFailure(Throwable paramThrowable) {
		String tag = ContentServiceActivity.serviceTag;
		Utils.log();
		this.message.what = 2;
		activity.handler.sendMessage(this.message);
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		String tag = ContentServiceActivity.serviceTag;
		("onSuccess()..." + paramJSONObject.toString()).toString();
		Utils.log();
		// The loading overlay is hidden before parsing, whatever the outcome.
		activity.loadingLayout.setVisibility(View.GONE);
		try {
			if (paramJSONObject.has("getcorpInfodetail")) {
				JSONObject localJSONObject = paramJSONObject.optJSONObject("getcorpInfodetail");
				InfoBrief localInfoBrief = new InfoBrief(localJSONObject);
				// An empty client id counts as no data; the return still runs finally, so the code
				// 2 message is sent.
				if (localInfoBrief.getClientId().equals("")) {
					this.message.what = 2;
					return;
				}
				this.message.obj = localInfoBrief;
				this.message.what = 1;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			this.message.what = 2;
			activity.loadingLayout.setVisibility(View.GONE);
		} finally {
			// If getcorpInfodetail is absent, the message goes out with the what code and obj it
			// already had.
			this.activity.handler.sendMessage(this.message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject paramJSONObject) {
		onSuccess(paramJSONObject);
	}
}
