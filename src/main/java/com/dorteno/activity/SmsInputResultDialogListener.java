/*
 * Acts on the button of the result dialog shown by SMSPublicInputActivity. A false result or an
 * empty reply only dismisses the dialog; otherwise the activity's type decides what happens. Type
 * 1 opens SMSPublicGetAuthCodeActivity. Types 2 to 4 remove the stored token, userid and isnew and
 * finish with RESULT_OK. Type 5 stores those three values from the reply, finishes with RESULT_OK
 * and reports event RE031.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;

import org.json.JSONObject;

final class SmsInputResultDialogListener implements DialogInterface.OnClickListener
{
	final SMSPublicInputActivity activity;
	private final Boolean result;
	private final JSONObject response;

	SmsInputResultDialogListener(SMSPublicInputActivity activity, Boolean result, JSONObject response)
	{
		super();
		this.activity = activity;
		this.result = result;
		this.response = response;
	}// end constructor

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// The check short-circuits, so response is read only when result is true, and a false
		// result may come with a null response.
		if ((!result) || (response.length() == 0))
		{
			activity.dismissDialog();
		}// end if
		else
		{
			Intent intent = new Intent();
			switch (activity.type)
			{
			case 1:
				intent.putExtra("type", 3);
				intent.setClass(activity, SMSPublicGetAuthCodeActivity.class);
				activity.startActivityForResult(intent, 100);
				break;
			case 2:
				PreferenceStore.remove("token");
				PreferenceStore.remove("userid");
				PreferenceStore.remove("isnew");
				activity.setResult(-1, intent);
				activity.finish();
				break;
			case 3:
				PreferenceStore.remove("token");
				PreferenceStore.remove("userid");
				PreferenceStore.remove("isnew");
				activity.setResult(-1, intent);
				activity.finish();
				break;
			case 4:
				PreferenceStore.remove("token");
				PreferenceStore.remove("userid");
				PreferenceStore.remove("isnew");
				activity.setResult(-1, intent);
				activity.finish();
				break;
			case 5:
				// Missing fields are stored as userid 0 and as empty token and isnew strings.
				PreferenceStore.put("userid", Integer.valueOf(response.optInt("userid", 0)));
				PreferenceStore.put("token", response.optString("token", ""));
				PreferenceStore.put("isnew", response.optString("isnew", ""));
				activity.setResult(-1, intent);
				activity.finish();
				EventReporter.report(activity.getApplicationContext(), "mb", "RE031", "", "", "");
			// Any other type, including 0, does nothing here even with a non-empty reply.
			default:
				break;
			}// end switch
			if ((activity.type != 5) && (activity.type != 0) && (activity.type != 1))
			{
				if (activity.type == 2);
			}// end if
		}// end else
	}// end method
}// end class
