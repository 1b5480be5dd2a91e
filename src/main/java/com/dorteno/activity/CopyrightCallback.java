package com.dorteno.activity;

import android.os.Message;
import android.view.View;

import com.dorteno.model.InfoBrief;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class CopyrightCallback extends JsonCallback {
	final CopyrightActivity activity;
	private final Message message;

	CopyrightCallback(CopyrightActivity paramCopyrightActivity, Message paramMessage) {
		this.activity = paramCopyrightActivity;
		this.message = paramMessage;
	}

	@Override
	public final void onFailure(Throwable paramThrowable) {
		String tag = CopyrightActivity.tagName;
		Utils.log();
		this.message.what = 2;
		activity.handler.sendMessage(this.message);
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		String tag = CopyrightActivity.tagName;
		("onSuccess()..." + paramJSONObject.toString()).toString();
		Utils.log();
		// The loading overlay is hidden before parsing, whatever the result.
		activity.loadingLayout.setVisibility(View.GONE);
		try {
			if (paramJSONObject.has("showdydinfo")) {
				JSONObject localJSONObject = paramJSONObject.optJSONObject("showdydinfo");
				InfoBrief localInfoBrief = new InfoBrief(localJSONObject);
				// The early return still runs finally, so the code 2 message is sent.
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
			// If showdydinfo is absent, the message keeps its earlier what code and obj.
			this.activity.handler.sendMessage(this.message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject paramJSONObject) {
		onSuccess(paramJSONObject);
	}
}
