/*
 * Switches MultipleCategoryActivity between its loading, list and empty states on the main thread.
 * The what codes come from the category request and its callback.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 0 reloads the categories, 1 shows the loaded ones (or the empty view when there are none), and
 * 2 shows the empty view.
 */
final class MultipleCategoryHandler extends Handler {
	final MultipleCategoryActivity activity;

	MultipleCategoryHandler(MultipleCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Drops queued reload messages, so several pending 0s trigger only one request.
			activity.handler.removeMessages(0);
			activity.loadCategories(activity.curPage, activity.catId);
			break;
		case 1:
			activity.loadingLayout.setVisibility(View.GONE);
			// A successful load with no rows still ends on the empty view.
			if (activity.categories.isEmpty()) {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
