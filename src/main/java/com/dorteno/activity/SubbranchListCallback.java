/*
 * Parses the branch list reply and keeps only open branches, copying each one field by field into
 * a string map added to the activity's subbranchItems. After the loop it sends what 1 to the
 * activity's handler. showProgress records whether this request disabled rightButton and opened
 * progressDialog; both the failure path and the finally undo those only in that case.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubbranchListCallback extends JsonCallback {

	final SubbranchListActivity activity;

	private final Boolean showProgress;

	SubbranchListCallback(SubbranchListActivity act, Boolean showProgress) {
		activity = act;
		this.showProgress = showProgress;
	}

	@Override
	public final void onFailure(Throwable error) {
		// A network failure shows emptyView; a parse error below shows only a toast.
		activity.loadingLayout.setVisibility(View
				.GONE);
		activity.emptyView.setVisibility(View.VISIBLE);
		if (showProgress) {
			activity.rightButton.setEnabled(true);
			activity.progressDialog.cancel();
		}
		Toast.makeText(DHotelApplication.getContext(), R.string.subbranch_get_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		response.toString();
		Utils.log();
		JSONObject json;
		try {
			json = response;
			json.toString();
			Utils.log();
			// getJSONArray throws when getshoplist is missing. Shops added before an exception
			// stay in subbranchItems, but no handler message is sent.
			JSONArray shops = json.getJSONArray("getshoplist");
			for (int i = 0; i < shops.length(); i++) {
				JSONObject item = shops.getJSONObject(i);
				// A shop is kept when the literal "1" ends with its isopen value, so "1" is kept
				// and "0" is dropped.
				if ("1".endsWith(item.optString("isopen", ""))) {
					// Missing fields are stored as empty strings, so every kept map has all ten
					// keys.
					Map<String, String> shop = new HashMap<String, String>();
					shop.put("shopid", item.optString("shopid", ""));
					shop.put("shopname", item.optString("shopname", ""));
					shop.put("telephone", item.optString("telephone", ""));
					shop.put("province", item.optString("province", ""));
					shop.put("cityid", item.optString("cityid", ""));
					shop.put("cityname", item.optString("cityname", ""));
					shop.put("address", item.optString("address", ""));
					shop.put("longitude", item.optString("longitude", ""));
					shop.put("latitude", item.optString("latitude", ""));
					shop.put("isopen", item.optString("isopen", ""));
					activity.subbranchItems.add(shop);
				}
			}

			final Message message = activity.handler
					.obtainMessage();
			message.what = 1;
			activity.handler.sendMessage(message);
		} catch (Exception e) {

			Toast.makeText(DHotelApplication.getContext(), R.string.subbranch_get_fail, Toast.LENGTH_SHORT).show();

			e.printStackTrace();
			return;
		} finally {
			// The finally runs after both success and error, so the button, the dialog and the
			// loading view are restored either way.
			if (showProgress) {
				activity.rightButton.setEnabled(true);
				activity.progressDialog.cancel();
			}
			activity.loadingLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onJsonResult(JSONObject object) {
		onSuccess(object);
	}
}
