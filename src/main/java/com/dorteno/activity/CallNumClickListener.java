/*
 * Dials the service number when the consult button on the product page is tapped.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Calls the service phone number held statically by LogoActivity.
 */
final class CallNumClickListener implements View.OnClickListener{
	final CommodityActivity activity;
	
	CallNumClickListener(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void onClick(View v) {
		//咨询电话
    	activity.callPhone(LogoActivity.servicePhone);
	}
}
