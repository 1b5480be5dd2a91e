/*
 * Receives the category list reply for MultipleCategoryActivity. Each parsed category is appended
 * to the activity's list and to its bottom layout, and the message always goes back to the
 * activity handler so the loading view can close. Failure, success and parse errors each end in
 * exactly one sendMessage.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dorteno.model.CategoryStat;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one row per category of the reply to the activity's bottom layout. The row tag is the
 * category's finalcat (0 opens the next level, 1 its products; see CategoryClickListener). The
 * message goes to the activity handler with what 1 once parsed, else with its original value.
 */
final class MultipleCategoryCallback extends JsonCallback {
	final MultipleCategoryActivity activity;
	/**
	 * The message comes from the caller, and its what keeps the caller's value unless parsing
	 * completes, so the handler can tell the outcomes apart.
	 */
	private final Message message;

	MultipleCategoryCallback(MultipleCategoryActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onFailure(Throwable error) {
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			// A reply without categorylist still counts as parsed: what becomes 1, and the handler
			// shows the empty view because no category was added.
			if (json.has("categorylist")) {
				JSONArray categoryArray = json.getJSONArray("categorylist");
				for (int i = 0; i < categoryArray.length(); i++) {
					CategoryStat category = new CategoryStat(categoryArray.getJSONObject(i));
					// Categories are appended, not replaced, so rows from earlier pages stay in
					// both the list and the layout.
					activity.categories.add(category);
					View row = activity.getLayoutInflater().inflate(R.layout.commoditycategory_list_item, null);
					((TextView) row.findViewById(R.id.coverInfo)).setText(category.getName());
					row.setTag(Integer.valueOf(category.getFinalCat()));
					row.setOnClickListener(new CategoryClickListener(this, category));
					activity.bottomLayout.addView(row);
				}
			}
			// This is reached only when every entry parsed. A JSONException leaves what unchanged,
			// though rows added before the bad entry stay on screen.
			message.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		// Plain JSON results take the same path as a successful request.
		onSuccess(json);
	}
}
