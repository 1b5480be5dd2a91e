/*
 * Handles the server reply to an auth-code request from the user settings screen. On "succeed" it
 * opens SMSPublicGetAuthCodeActivity with the requested type and request code 100. For errorcode 1
 * it either asks first (type 2) or opens that screen directly with type 4. For errorcode 2 it
 * shows a dialog whose OK button logs the user out. Every outcome re-enables the change-password
 * and rebind layouts and dismisses the progress dialog, so the rows disabled before the request
 * can be used again.
 */
package com.dorteno.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class BindAuthCodeCallback extends JsonCallback {

	final UserSetActivity activity;

	/**
	 * Passed through to the code screen on success; a value of 2 selects the confirmation dialog
	 * when errorcode is 1.
	 */
	private final int type;

	BindAuthCodeCallback(UserSetActivity act, int type) {
		activity = act;
		this.type = type;
	}

	@Override
	public final void onFailure(Throwable error) {
		activity.dismissProgress();
		activity.changePassLayout.setEnabled(true);
		activity.anewBindLayout.setEnabled(true);
		activity.showAlert(activity.getString(R.string.login_fail_commit));
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			JSONObject json = response;
			// get throws if "result" is missing, which lands in the catch and shows the failure
			// alert.
			if ("succeed".equals(json.get("result").toString())) {
				Intent intent = new Intent(activity, SMSPublicGetAuthCodeActivity.class);
				intent.putExtra("type", type);
				activity.startActivityForResult(intent, 100);
			} else {
				// An absent errorcode reads as 0; 0, or any value other than 1 or 2, ends quietly
				// with no dialog.
				int errorCode = json.optInt("errorcode", 0);
				if (errorCode == 1) {
					if (type == 2) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder
								.setMessage(activity.getString(R.string.binding_reset_pass))
								.setCancelable(false)
								.setPositiveButton(R.string.binding_now, new BindResetConfirmListener(this))
								.setNegativeButton(R.string.back, new BindResetCancelListener(this));

						builder.create().show();
					} else {
						Intent intent = new Intent(activity, SMSPublicGetAuthCodeActivity.class);
						intent.putExtra("type", 4);
						activity.startActivityForResult(intent, 100);
					}
				} else if (errorCode == 2) {

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(activity.getString(R.string.uesr_state_unknow))
							.setCancelable(false)
							.setPositiveButton(R.string.i_konw, new BindStateOkListener(this));

					builder.create().show();
				}
			}

		} catch (Exception e) {
			// The return does not skip the finally block, which still restores both layouts and
			// the progress state.
			activity.showAlert(activity.getString(R.string.login_fail_commit));
			return;
		} finally {
			activity.changePassLayout.setEnabled(true);
			activity.anewBindLayout.setEnabled(true);
			activity.dismissProgress();
		}
	}

	@Override
	public final void onJsonResult(JSONObject object) {
		onSuccess(object);
	}
}
