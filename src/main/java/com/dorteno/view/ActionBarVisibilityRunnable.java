/*
 * Runnable that shows the action bar's notice view while the shared static noticeCount is
 * positive, and sets it to GONE at zero or below.
 */
package com.dorteno.view;

import android.view.View;

final class ActionBarVisibilityRunnable implements Runnable {

	final ActionBarView actionBar;

	ActionBarVisibilityRunnable(ActionBarView actionbarview) {
		super();
		actionBar = actionbarview;
	}

	public final void run() {
		if (ActionBarView.noticeCount > 0) {
			actionBar.noticeView.setVisibility(View.VISIBLE);
		} else {
			actionBar.noticeView.setVisibility(View.GONE);
		}
	}
}
