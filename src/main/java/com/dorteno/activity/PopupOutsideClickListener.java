/*
 * Closes the product screen's shared alertDialog when the area outside it is tapped.
 */
package com.dorteno.activity;

import android.view.View;

final class PopupOutsideClickListener implements View.OnClickListener{
	final CommodityActivity activity;
	
	PopupOutsideClickListener(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void onClick(View v) {
		activity.alertDialog.dismiss();
	}
}
