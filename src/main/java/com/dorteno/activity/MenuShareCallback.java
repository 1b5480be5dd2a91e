/*
 * Stores the reply in preferences rather than touching views, so it needs no handler and does
 * nothing on failure.
 */
package com.dorteno.activity;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.PreferenceStore;

import org.json.JSONObject;

/**
 * Keeps the shop's share text and link of "share" under "msg" and "url", which the menu's SMS
 * share reads; a failed request keeps the old ones.
 */
final class MenuShareCallback extends JsonCallback {
	final MenuActivity activity;

	MenuShareCallback(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable e) {
	}

	@Override
	public final void onSuccess(JSONObject json) {
		// optJSONObject returns null when "share" is missing or is not an object, and then nothing
		// is stored. A missing msg or url inside it overwrites the stored value with an empty
		// default.
		JSONObject share = json.optJSONObject("share");
		if (share != null) {
			PreferenceStore.put("msg", share.optString("msg", ""));
			PreferenceStore.put("url", share.optString("url", ""));
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}
}
