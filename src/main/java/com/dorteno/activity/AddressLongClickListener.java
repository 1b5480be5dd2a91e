/*
 * Opens the activity's delete dialog on a long press, passing the pressed row's tag parsed as an
 * integer.
 */
package com.dorteno.activity;

import android.view.View;

final class AddressLongClickListener implements View.OnLongClickListener
{
	final SelectAddressActivity activity;

	AddressLongClickListener(SelectAddressActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final boolean onLongClick(View v)
	{
		activity.showDeleteDialog(Integer.valueOf(v.getTag().toString()));
		// Returning false leaves the long click unconsumed.
		return false;
	}// end method
}// end class
