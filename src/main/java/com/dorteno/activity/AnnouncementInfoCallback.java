/*
 * Handles the JSON reply for one announcement and ends every path by sending the caller's Message
 * to the activity handler. It copies the showmsginfo fields into the activity and turns each
 * relateproducts entry into a Product appended to infoList. The what code becomes 1 when related
 * products were found and 2 when the array is empty. It stays as the caller set it when keys are
 * missing or parsing throws.
 */
package com.dorteno.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorteno.model.Product;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class AnnouncementInfoCallback extends JsonCallback {

	final AnnouncementActivity activity;
	/**
	 * Created by the caller; its what code and data are filled in here before it goes to the
	 * handler.
	 */
	private final Message message;

	AnnouncementInfoCallback(AnnouncementActivity announcementactivity,
			Message message1) {
		super();
		activity = announcementactivity;
		message = message1;
	}

	@Override
	public final void onFailure(Throwable throwable) {
		// On failure the message is sent untouched, so the handler sees the what code the caller
		// set.
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject jsonobject) {
		try {
			// An empty object or a missing showmsginfo key skips all parsing and leaves the
			// message as given.
			if (!jsonobject.toString().equals("{}")
					&& jsonobject.has("showmsginfo")) {
				jsonobject.toString();
                Utils.log();
				JSONObject jsonobject1 = jsonobject
						.optJSONObject("showmsginfo");
				// optString and optInt fall back to an empty string or 0 when a key is missing, so
				// absent fields do not throw.
				activity.createTime = jsonobject1.optString(
						"createtime", "");
				activity.infoId = jsonobject1.optInt("infoid");//信息的id值
				activity.infoName = jsonobject1.optString("name",
						"");
				activity.showPic = jsonobject1.optString("showpic",
						"");
				activity.tenantId = jsonobject1.optInt("tenantid");
				activity.infoType = jsonobject1.optInt("infotype");//信息的类型
				activity.infoIntro = jsonobject1.optString("intro");
                Utils.log();
				// The bundle carries the text fields to the handler along with the what code.
				Bundle bundle = new Bundle();
				bundle.putString("name", activity.infoName);
				bundle.putString("intro", activity.infoIntro);
				bundle.putString("showpic", activity.showPic);
				bundle.putString("intro", activity.infoIntro);
				// Without relateproducts the message keeps its original what code and gets no
				// bundle.
				if (jsonobject1.has("relateproducts")) {
					JSONArray jsonarray = jsonobject1
							.getJSONArray("relateproducts");
					if (jsonarray.length() > 0) {
						for (int i = 0; i < jsonarray.length(); i++) {
							Product product = new Product(jsonarray
									.getJSONObject(i));
							activity.infoList.add(product);
						}

						// Returning here still runs the finally block, which sends the message.
						message.what = 1;
						message.setData(bundle);
						return;
					} else {
						message.what = 2;
						message.setData(bundle);
						return;
					}
				}
			}
		} catch (Exception exception) {
			// A malformed entry is logged; products added before it stay in infoList, and finally
			// still sends the message with its original what code.
			exception.printStackTrace();
			return;
		} finally {
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject jsonobject) {
		// Delegates so that both entry points share the same parsing and sending.
		onSuccess(jsonobject);
	}
}
