/*
 * Parses one page of article categories from JSON, appends them to the activity's items and
 * records totalcount. It then sends the caller's message with the what code supplied at
 * construction. The message is sent on every outcome, failure included.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.Category;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ArticleCategoryCallback extends JsonCallback {

	final ArticleCategoryActivity activity;
	private final Message message;
	/**
	 * What code to report on success, chosen by the caller so that the handler can tell one kind
	 * of load from another.
	 */
	private final int resultWhat;

	ArticleCategoryCallback(ArticleCategoryActivity articlecategoryactivity, Message message1, int i) {
		super();
		activity = articlecategoryactivity;
		message = message1;
		resultWhat = i;
	}

	@Override
	public final void onFailure(Throwable throwable) {
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject jsonobject) {
		int i;
		try {
			jsonobject.toString();
			Utils.log();
			if (jsonobject.has("getpagecategorylist")) {
                JSONArray array = jsonobject.getJSONArray("getpagecategorylist");
				// Categories are appended, so each page adds to the rows already loaded.
				for (i = 0; i < array.length(); i++) {
					JSONObject jsonobject1 = array.getJSONObject(i);
					Category category = new Category(jsonobject1);
					activity.items.add(category);
				}

			}
			if (jsonobject.has("totalcount")) {
				// Updated only when the key is present; a value that is not a number becomes 0.
				activity.totalCount = jsonobject.optInt("totalcount", 0);
			}
			message.what = resultWhat;
		} catch (JSONException jsonexception) {
			// On a parse error the what code stays as the caller set it, while categories parsed
			// before the error remain in items.
			jsonexception.printStackTrace();
		} finally {
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject jsonobject) {
		onSuccess(jsonobject);
	}
}
