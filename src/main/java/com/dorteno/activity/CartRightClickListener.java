/*
 * Each tap flips the cart between its two modes and swaps the title button's image and label to
 * match. It then redraws the list so the rows reflect the new selectedIndex.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.zsqd61.R;

/**
 * The title-bar edit button: switches the cart between edit mode (selectedIndex 2, delete and
 * quantity controls shown) and normal mode (selectedIndex 1).
 */
final class CartRightClickListener implements View.OnClickListener {
	final ShoppingTrolleyActivity activity;

	CartRightClickListener(ShoppingTrolleyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Any value other than 2, including the starting one, leads into edit mode.
		if (activity.selectedIndex == 2) {
			activity.selectedIndex = 1;
			activity.rightButton.setBackgroundResource(R.drawable.edit);
			activity.rightButton.setText(R.string.edit);
		} else {
			activity.selectedIndex = 2;
			activity.rightButton.setBackgroundResource(R.drawable.finish);
			activity.rightButton.setText(R.string.address_area_done);
		}
		// Asks the list to rebind its rows, so the new mode shows at once rather than on the next
		// scroll.
		activity.cartAdapter.notifyDataSetChanged();
	}
}
