/*
 * Turns a JSON reply of attribute values into CommodityActivity.selectedAttrList and then notifies
 * the activity's handler. Each value becomes a one-key map from its space-stripped name to its
 * showpic and attrvalueid. Whatever the outcome, exactly one message is sent, with what set to 23
 * or 24.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills selectedAttrList for one attribute and then reports 23 (ready) or 24 (failed) to the
 * activity handler.
 */
final class AttrValueCallback extends JsonCallback {
	final CommodityActivity activity;
	private final Message message;
	private final String title;
	/**
	 * Row index as text, copied into the header so the reply can be matched to its row.
	 */
	private final String viewId;
	
	AttrValueCallback(CommodityActivity commodityActivity, Message msg, String viewId, String title) {
		this.activity = commodityActivity;
		this.message = msg;
		this.viewId = viewId;
		this.title = title;
	}

	@Override
	public final void onFailure(Throwable e) {
		// On failure the list is left as it was.
		message.what = 24;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject json) {
			try {
				json.toString();
				Utils.log();
				message.what = 23;
				// The list is rebuilt from scratch. Entry 0 is always the header holding the row
				// index and title, which the handler and the item listener read from index 0.
				activity.selectedAttrList.clear();
				
				Map<String, Object> viewItem = new HashMap<String, Object>();
				Map<String, String> viewCall = new HashMap<String, String>();
				viewCall.put("viewId", viewId);
				viewCall.put("title", title);
				viewItem.put("viewCall", viewCall);
				activity.selectedAttrList.add(viewItem);
				// An empty array still yields 23 with only the header present. A missing key
				// yields 24.
				if (json.has("attrvaluelist")) {
					JSONArray attrvalues = json.getJSONArray("attrvaluelist");
					if (attrvalues.length() > 0) {
						for (int i = 0; i < attrvalues.length(); i++) {
							// A non-object element throws, so the whole reply reports 24 with a
							// partly filled list. For example, two valid values give a list of
							// size 3: the header plus two rows.
							JSONObject tempObj = (JSONObject) attrvalues.get(i);
							Map<String, Object> item = new HashMap<String, Object>();
							Map<String, String> child = new HashMap<String, String>();
							// A missing picture or id becomes "".
							child.put("showpic", tempObj.optString("showpic", ""));
							child.put("attrvalueid", tempObj.optString("attrvalueid", ""));
							// Spaces are removed from the value name so that the one-key map's key
							// matches what is shown and looked up later.
							item.put(tempObj.optString("attrvalue", "").replace(" ", ""), child);
							activity.selectedAttrList.add(item);
						}
					}
				} else {
					message.what = 24;
				}
			} catch (Exception e) {
				message.what = 24;
				e.printStackTrace();
			} finally {
				// The message is sent even after an exception, carrying 24.
				activity.handler.sendMessage(message);
			}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		// Both callback paths share the same parsing.
		onSuccess(json);
	}

}
