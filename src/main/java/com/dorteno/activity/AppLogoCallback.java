/*
 * Stores the logo URL from a JSON response in the preference store, and leaves the stored value
 * untouched when the request fails.
 */
package com.dorteno.activity;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class AppLogoCallback extends JsonCallback {
	private final LogoActivity activity;

	AppLogoCallback(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable e) {
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			PreferenceStore.remove("applogourl");
			// A response without a "logo" field stores an empty string rather than keeping the old
			// URL.
			PreferenceStore.put("applogourl", json.optString("logo", ""));
			String content = "applogo ........" + json.toString();
			Utils.log();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onJsonResult(JSONObject json) {
		onSuccess(json);
		
	}
}
