/*
 * Scrolls the first page to bring one list section near the top; it reads view heights, so it only
 * gives sensible positions after layout.
 */
package com.dorteno.activity;

import android.widget.LinearLayout;

final class ScrollToHintRunnable implements Runnable {

	ScrollToHintRunnable(FirstPageListItemClickListener owner, LinearLayout layout, int index) {
		this.owner = owner;
		this.layout = layout;
		this.index = index;
	}

	@Override
	public final void run() {
		// Assumes equal-height sections: container height minus this one, split over the other
		// children, times index. E.g. 1000 and 200 with 5 children gives 200 per step; index 2
		// gives 400.
		int h = (owner.activity.listContainer.getHeight() - this.layout.getHeight()) / (owner.activity.listContainer.getChildCount() - 1) * this.index;
		owner.activity.scrollView.scrollTo(0, h + owner.activity.bannerFlipper.getHeight() + owner.activity.popularContainer.getHeight() - 80);
	}

	private final LinearLayout layout;
	private final int index;
	final FirstPageListItemClickListener owner;
}
