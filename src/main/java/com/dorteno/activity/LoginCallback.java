/*
 * Handles the login response. On "succeed" it replaces the stored token, userid and isnew, saves
 * warn, returns the token to the caller and updates the order badge; otherwise it shows a reason
 * toast. Each outcome sends what 100 or 101 to activity.loginHandler. In onSuccess, the finally
 * block re-enables submit and dismisses the progress dialog whichever branch ran, and onFailure
 * does the same directly.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class LoginCallback extends JsonCallback {
	private final LogInActivity activity;

	LoginCallback(LogInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable e) {
		activity.progressDialog.dismiss();
		activity.submitButton.setEnabled(true);
		Toast.makeText(activity, R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			String content = json.toString();
			Utils.log();
			// getJSONObject and get throw JSONException when "login", "result", "token" or
			// "status" is missing; the catch below turns that into a failure toast and what 101.
			JSONObject jsonObject = json.getJSONObject("login");
			String result = jsonObject.get("result").toString();
			if ("succeed".equals(result)) {
				int warn = jsonObject.optInt("warn", 0);
				// Old values are removed before the new ones are put; a missing userid or isnew is
				// stored as 0.
				PreferenceStore.remove("token");
				PreferenceStore.remove("userid");
				PreferenceStore.remove("isnew");

				String token = jsonObject.get("token").toString();
				PreferenceStore.put("token", jsonObject.get("token").toString());
				PreferenceStore.put("userid", Integer.valueOf(jsonObject.optInt("userid", 0)));
				PreferenceStore.put("isnew", Integer.valueOf(jsonObject.optInt("isnew", 0)));
				PreferenceStore.put("warn", Integer.valueOf(warn));

				Intent data = new Intent();
				data.putExtra("token", token);
				// -1 is Activity.RESULT_OK, and the token travels back in the "token" extra.
				activity.setResult(-1, data);
				activity.finish();
				if (MainActivity.cartBadge != null) {
					// For example, warn 3 sets orderCount to 3 and shows "3" on the order badge,
					// while warn 0 or an absent warn hides the badge.
					if (warn > 0) {
						MainActivity.orderCount = warn;
						MainActivity.orderBadge.setText(warn + "");
						MainActivity.orderBadge.setVisibility(View.VISIBLE);
					} else {
						MainActivity.orderBadge.setVisibility(View.GONE);
					}
				}
				Toast.makeText(DHotelApplication.getContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
				Message msg_success = new Message();
				msg_success.what = 100;
				activity.loginHandler.sendMessage(msg_success);
			} else {
				String status = jsonObject.get("status").toString();
				// A status of "0" gets the disabled-account message; any other failed status gets
				// the generic one.
				if ("0".equals(status)) {
					Toast.makeText(DHotelApplication.getContext(), R.string.login_disable, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_msg, Toast.LENGTH_SHORT).show();
				}
				Message msg_fail = new Message();
				msg_fail.what = 101;
				activity.loginHandler.sendMessage(msg_fail);
			}
		} catch (Exception e) {
			Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_msg, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			Message msg_exception = new Message();
			msg_exception.what = 101;
			activity.loginHandler.sendMessage(msg_exception);
		} finally {
			activity.submitButton.setEnabled(true);
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onJsonResult(JSONObject json) {
		onSuccess(json);
		
	}
}
