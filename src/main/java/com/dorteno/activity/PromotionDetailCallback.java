/*
 * Network callback for PreferentialDetailActivity. A successful reply is unpacked into a Bundle
 * and the activity's items, and exactly one message then goes to PreferentialDetailHandler.
 */
package com.dorteno.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorteno.model.Product;
import com.dorteno.net.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the showpromotions reply: the promotion's title, intro and period go to the message data,
 * its products into the activity's items. Posts what 1, or what 2 when the request failed or the
 * reply holds no promotion.
 */
final class PromotionDetailCallback extends JsonCallback {
	final PreferentialDetailActivity activity;

	PromotionDetailCallback(PreferentialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable e) {
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Message message = activity.handler.obtainMessage();
		// what starts at 2, so any path that does not reach the end of the parse reports failure.
		message.what = 2;
		try {
			JSONObject promotion = json.optJSONObject("showpromotions");
			if (promotion != null) {
				Bundle bundle = new Bundle();
				bundle.putString("title", promotion.optString("title", ""));
				bundle.putString("intro", promotion.optString("intro", ""));
				// Missing times default to 0.
				bundle.putLong("begintime", promotion.optLong("begintime", 0));
				bundle.putLong("endtime", promotion.optLong("endtime", 0));
				JSONArray products = promotion.optJSONArray("productlist");
				if (products != null) {
					for (int i = 0; i < products.length(); i++) {
						// Products are appended to items. An error partway through keeps the
						// earlier ones in the list while what stays 2.
						activity.items.add(new Product(products.getJSONObject(i)));
					}
				}
				message.setData(bundle);
				message.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}
}
