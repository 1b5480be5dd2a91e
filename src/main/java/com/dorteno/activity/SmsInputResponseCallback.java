/*
 * Handles the server reply to the SMS code submitted in SMSPublicInputActivity, branching on the
 * activity's type. On a "succeed" result, type 1 opens SMSPublicGetAuthCodeActivity with type 3.
 * Type 0 opens SMSetNewPassActivity with the mobile number and the entered code. Any other type
 * shows the success text together with the reply. A failed result shows the fail text and reports
 * event RE032. The submit button is re-enabled and the progress dismissed on every path.
 */
package com.dorteno.activity;

import android.content.Intent;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.EventReporter;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class SmsInputResponseCallback extends JsonCallback
{
	final SMSPublicInputActivity activity;

	SmsInputResponseCallback(SMSPublicInputActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onFailure(Throwable throwable)
	{
		activity.dismissProgress();
		activity.submitButton.setEnabled(true);
		activity.showAlert(activity.getString(R.string.xml_nonet), false, null);
	}// end method

	@Override
	public final void onSuccess(JSONObject response)
	{
		try
		{
			if ("succeed".equals(response.get("result").toString()))
			{
				if (activity.type == 1)
				{
					Intent intent = new Intent();
					intent.putExtra("type", 3);
					intent.setClass(activity, SMSPublicGetAuthCodeActivity.class);
					activity.startActivityForResult(intent, 100);
				}// end if
				else if (activity.type == 0)
				{
					Intent intent = new Intent();
					intent.putExtra("mobile", activity.mobile);
					intent.putExtra("authcode", activity.codeInput.getText().toString());
					intent.setClass(activity, SMSetNewPassActivity.class);
					activity.startActivityForResult(intent, 100);
				}// end else if
				else
				{
					// Passing true and the reply is what lets SmsInputResultDialogListener store
					// or clear the login values for types 2 to 5.
					activity.showAlert(activity.successText, true, response);
				}// end else
			}// end if
			else
			{
				activity.showAlert(activity.failText, false, null);
				EventReporter.report(activity.getApplicationContext(), "mb", "RE032", "", "", "");
			}// end else
		}// end try
		catch (Exception e)
		{
			// A parse error shows the no-network string through showDialog instead of showAlert.
			activity.showDialog(R.string.xml_nonet);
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
