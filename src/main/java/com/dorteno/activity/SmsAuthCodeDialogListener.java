/*
 * Calls SMSPublicGetAuthCodeActivity.dismissDialog when a button of its alert dialog is pressed.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class SmsAuthCodeDialogListener implements DialogInterface.OnClickListener
{
	final SMSPublicGetAuthCodeActivity activity;

	SmsAuthCodeDialogListener(SMSPublicGetAuthCodeActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		activity.dismissDialog();
	}// end method
}// end class
