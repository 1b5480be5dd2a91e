/*
 * Lowers the quantity field by one and then reposts itself every 100 ms. It repeats until
 * MinusButtonTouchListener removes it when the finger lifts.
 */
package com.dorteno.activity;

final class DecreaseQuantityRunnable implements Runnable {
	final CommodityActivity activity;
	
	DecreaseQuantityRunnable(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final void run() {
		activity.commodityInput.clearFocus();
		int num = 0;
		// An empty field becomes 1, and values already at 1 stay unchanged, so the floor is 1.
		if (activity.commodityInput.getText().toString().length() == 0) {
			activity.commodityInput.setText(String.valueOf(1));
		} else {
			num = Integer.valueOf(activity.commodityInput.getText().toString());
			if (num > 1) {
				num -= 1;
				activity.commodityInput.setText(String.valueOf(num));
			}
		}
		activity.handler.postDelayed(this, 100); 
	}
}
