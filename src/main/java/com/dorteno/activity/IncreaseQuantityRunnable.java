/*
 * Raises the quantity field by one and then reposts itself every 100 ms. It repeats until
 * PlusButtonTouchListener removes it on release.
 */
package com.dorteno.activity;

final class IncreaseQuantityRunnable implements Runnable {
	final CommodityActivity activity;
	
	IncreaseQuantityRunnable(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void run() {
		activity.commodityInput.clearFocus();
		int num = 0;
		if (activity.commodityInput.getText().toString().length() == 0) {
			activity.commodityInput.setText(String.valueOf(1));
		} else {
			num = Integer.valueOf(activity.commodityInput.getText().toString());
			// The cap of 999999999 keeps num + 1 well below Integer.MAX_VALUE.
			if (num < 999999999) {
				num += 1;
				activity.commodityInput.setText(String.valueOf(num));
			}
		}
		activity.handler.postDelayed(this, 100); 
	}
}
