/*
 * Handles the server's check of an order before it is saved. A "fail" result shows an alert chosen
 * by errorcode, clears the progress and stops; any other result calls saveOrder. The submit button
 * is re-enabled in finally, so every path through onSuccess frees it, including the early return.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubmitOrderCallback extends JsonCallback {
	final  OrderSubmitActivity activity;
	
	SubmitOrderCallback(OrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try{
			if("fail".equals(json.optString("result", ""))){
				if("1".equals(json.optString("errorcode", ""))){
					activity.showAlert(activity.getResources().getString(R.string.the_shop_closed));
				} else if ("2".equals(json.optString("errorcode", ""))) {
					activity.showAlert(activity.getResources().getString(R.string.the_shop_delete));
				} else {
					// A missing productlist leaves array null, so the loop throws and ends in the
					// error toast.
					JSONArray array = json.optJSONArray("productlist");
					String s = "";
					// Names are joined with a trailing comma, e.g. "A,B,", which substring trims
					// to "A,B" for codes 3 and 4. Other codes build the list but show no alert.
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = (JSONObject) array.get(i);
						s = new StringBuilder(String.valueOf(s)).append(o.optString("productname", "")).append(",").toString();
					}
					if ("3".equals(json.optString("errorcode",""))) {
						activity.showAlert(String.format(activity.getString(R.string.offTheShelves), s.substring(0, s.length() - 1)));
					} else if ("4".equals(json.optString("errorcode", ""))) {
						activity.showAlert(String.format(activity.getString(R.string.understock), s.substring(0, s.length() - 1)));
					}
				}
				activity.dismissProgress();
				return;
			}
			activity.saveOrder();
		} catch (Exception e) {
			activity.dismissProgress();
			Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
		} finally {
			activity.submitButton.setEnabled(true);
		}
		
	}

	@Override
	public final void onFailure(Throwable t) {
		activity.dismissProgress();
		Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}

}
