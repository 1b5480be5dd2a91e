/*
 * Positive-button handler for the dialog SmsAuthCallback shows on error code 1; it clears the
 * stored login and sends the user to LogInActivity.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorteno.util.PreferenceStore;

final class LoginRedirectListener implements DialogInterface.OnClickListener
{
	final SmsAuthCallback owner;
	LoginRedirectListener(SmsAuthCallback smsauthcallback)
	{
		super();
		owner = smsauthcallback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
			// The token, user id and "isnew" entries are removed before the login screen starts,
			// and the SMS activity is finished so back does not return to it.
			PreferenceStore.remove("token");
			PreferenceStore.remove("userid");
			PreferenceStore.remove("isnew");
			Intent intent = new Intent(owner.activity, LogInActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.finish();
	}
};
