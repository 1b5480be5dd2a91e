/*
 * Parses an article detail reply into the activity's article and sends the caller's message to the
 * activity handler. The what code is set to 1 only when showpageinfo is present; otherwise it
 * keeps the caller's value.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.Article;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class ArticleDetailCallback extends JsonCallback {

	final ArticleDetailActivity activity;
	private final Message message;

	ArticleDetailCallback(ArticleDetailActivity articledetailactivity,
			Message message1) {
		super();
		activity = articledetailactivity;
		message = message1;
	}

	@Override
	public final void onFailure(Throwable throwable) {
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject jsonobject) {
		try {
			jsonobject.toString();
			Utils.log();
			if (jsonobject.has("showpageinfo")) {
				jsonobject = jsonobject.optJSONObject("showpageinfo");
				activity.article = new Article(jsonobject);
				message.what = 1;
			}
		} finally {
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject jsonobject) {
		onSuccess(jsonobject);
	}
}
