/*
 * Turns the JSON reply for the about-page info into a result code on a shared Message and sends it
 * to the activity's handler. what 1 carries the InfoBrief in obj, and what 2 marks failure. Each
 * callback path sends the message at most once.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;

import com.dorteno.model.InfoBrief;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class AboutDydInfoCallback extends JsonCallback {
	final AboutdydActivity activity;
	private final Message message;
	
	AboutDydInfoCallback(AboutdydActivity aboutdydActivity, Message msg) {
		this.activity = aboutdydActivity;
		this.message = msg;
	}

	@Override
	public final void onFailure(Throwable e) {
		Utils.log();
		// what 2 is the failure code that the activity's handler receives.
		message.what = 2;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		json.toString();
		Utils.log();
		try {
			if (json.has("showdydinfo")) {
				JSONObject infoObject = json
						.optJSONObject("showdydinfo");
				InfoBrief infoBrief = new InfoBrief(infoObject);
				// An empty client id counts as no data, so code 2 is sent without an InfoBrief.
				if(infoBrief.getClientId().equals("")){
					message.what = 2;
				}else{
					message.obj = infoBrief;
					message.what = 1;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 2;
			activity.loadingLayout.setVisibility(View.GONE);
		} finally {
			// This runs on every path through the try, so exactly one send happens. If
			// "showdydinfo" is absent, what keeps the value the caller set.
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}
}
