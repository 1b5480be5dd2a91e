/*
 * Closes SMSetNewPassActivity with result code 101 when the user confirms the success dialog built
 * by SetNewPassResponseCallback.
 */
package com.dorteno.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class PasswordResetDoneListener implements DialogInterface.OnClickListener
{
	final SetNewPassResponseCallback callback;

	PasswordResetDoneListener(SetNewPassResponseCallback callback)
	{
		super();
		this.callback = callback;
	}// end constructor

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// The intent carries no extras; the caller receives only the result code.
		Intent intent = new Intent();
		callback.activity.setResult(101, intent);
		callback.activity.finish();
	}// end method
}// end class
