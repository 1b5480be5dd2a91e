/*
 * Calls SMSetNewPassActivity.dismissDialog when a button of its alert dialog is pressed.
 */
package com.dorteno.activity;

import android.content.DialogInterface;

final class SetNewPassDialogListener implements DialogInterface.OnClickListener
{
	final SMSetNewPassActivity activity;

	SetNewPassDialogListener(SMSetNewPassActivity activity)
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
