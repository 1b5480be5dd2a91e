/*
 * Runnable that shows the action bar's badge layout, then hides the count view when the shared
 * static badgeCount is zero or shows it with that count as text.
 */
package com.dorteno.view;

import android.view.View;

final class ActionBarBadgeRunnable implements Runnable {

	final ActionBarView actionBar;

	ActionBarBadgeRunnable(ActionBarView actionbarview) {
		super();
		actionBar = actionbarview;
	}

	public final void run() {
		actionBar.badgeLayout.setVisibility(View.VISIBLE);
		if (ActionBarView.badgeCount == 0) {
			actionBar.badgeView.setVisibility(View.GONE);
		} else {
			actionBar.badgeView.setText(String.valueOf(ActionBarView.badgeCount));
			actionBar.badgeView.setVisibility(View.VISIBLE);
		}
	}
}
