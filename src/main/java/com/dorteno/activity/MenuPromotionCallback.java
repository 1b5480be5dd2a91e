/*
 * Links the network reply to MenuHandler. It writes pendItems, then sends the one Message it was
 * built with, so the handler hears back once for each reply or failure.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.InfoSummary;
import com.dorteno.net.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the menu items of "showmenu" into pendItems and always hands the message on to MenuHandler;
 * a failed request leaves the previous items.
 */
final class MenuPromotionCallback extends JsonCallback {
	final MenuActivity activity;
	private final Message message;

	MenuPromotionCallback(MenuActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onFailure(Throwable e) {
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			JSONArray items = json.getJSONArray("showmenu");
			// Cleared only after "showmenu" is found, so a reply without that array keeps the old
			// items. A bad entry partway through keeps the entries parsed before it.
			activity.pendItems.clear();
			for (int i = 0; i < items.length(); i++) {
				activity.pendItems.add(new InfoSummary(items.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the handler is told whether parsing worked or threw.
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		// Every JSON result is handled as a success.
		onSuccess(json);
	}
}
