/*
 * Click handler for the popup's confirm button. It holds only the activity, whose alertDialog must
 * already exist when the click arrives.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Closes the activity's shared alert dialog.
 */
final class PopupConfirmClickListener implements View.OnClickListener{
	final CommodityActivity activity;
	
	PopupConfirmClickListener(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
