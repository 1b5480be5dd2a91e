/*
 * Handles the server reply to setting a new password in SMSetNewPassActivity. A "succeed" result
 * shows a non-cancelable dialog. That dialog's button, through PasswordResetDoneListener, finishes
 * the activity with result 101. A failed result, a parse error and a network failure each show a
 * different alert and keep the activity open. The submit button is re-enabled and the progress
 * dismissed on every path.
 */
package com.dorteno.activity;

import android.app.AlertDialog;

import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class SetNewPassResponseCallback extends JsonCallback
{
	final SMSetNewPassActivity activity;

	SetNewPassResponseCallback(SMSetNewPassActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onFailure(Throwable throwable)
	{
		activity.dismissProgress();
		activity.submitButton.setEnabled(true);
		activity.showAlert(activity.getString(R.string.validation_fails));
	}// end method

	@Override
	public final void onSuccess(JSONObject response)
	{
		try
		{
			if ("succeed".equals(response.get("result").toString()))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// setCancelable(false) stops a back press from closing the dialog, so the user
				// leaves it through the button.
				builder.setMessage(activity.getString(R.string.set_reset_succeed)).setCancelable(false).setPositiveButton(R.string.i_konw, new PasswordResetDoneListener(this));
				activity.alertDialog = builder.create();
				activity.alertDialog.show();
			}// end if
			else
			{
				activity.showAlert(activity.getString(R.string.password_reset_fail));
			}// end else
		}// end try
		catch (Exception e)
		{
			activity.showAlert(activity.getString(R.string.validation_is_not_complete));
			e.printStackTrace();
		}// end catch
		finally
		{
			activity.submitButton.setEnabled(true);
			activity.dismissProgress();
		}// end finally
	}// end method

	@Override
	public final void onJsonResult(JSONObject response)
	{
		onSuccess(response);
	}// end method
}// end class
