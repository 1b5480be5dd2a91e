/*
 * Turns the detail JSON into an InfoBrief on the activity and signals InstructionHandler with what
 * 1 on success or what 2 on failure.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.net.JsonCallback;
import com.dorteno.model.InfoBrief;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class InstructionCallback extends JsonCallback {
	private final InstructionActivity activity;

	InstructionCallback(InstructionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		String tag = InstructionActivity.TAG;
		String message = "onSuccess()..." + json.toString();
		Utils.log();
		// Without the "getcorpInfodetail" key no message is sent, so the handler is never told
		// that the load ended.
		if (json.has("getcorpInfodetail")) {
			JSONObject obj = json.optJSONObject("getcorpInfodetail");
			// Assigned before the message is sent, so the handler finds detailInfo set when it
			// processes what 1.
			activity.detailInfo = new InfoBrief(obj);
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onFailure(Throwable e) {
		String tag = InstructionActivity.TAG;
		Utils.log();
		Message msg = activity.handler.obtainMessage();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onJsonResult(JSONObject json) {
		onSuccess(json);
		
	}
}
