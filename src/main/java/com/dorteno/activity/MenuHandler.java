/*
 * Applies menu replies on the looper it was created on. It writes MenuActivity's shared menuItems
 * list and toggles loadingLayout and emptyText, using pendItems as the source.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 0x11: the "showmenu" reply (kept in pendItems by MenuPromotionCallback) is put into the grid.
 * 0x65: back on the tab, the grid shows the last reply again, as onRestart cleared menuItems.
 */
final class MenuHandler extends Handler {
	final MenuActivity activity;

	MenuHandler(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x11:
			activity.loadingLayout.setVisibility(View.GONE);
			// Cleared, then refilled, so the grid shows exactly the latest reply with no
			// duplicates from an earlier load.
			activity.menuItems.clear();
			activity.menuItems.addAll(activity.pendItems);
			if (activity.menuItems.isEmpty()) {
				activity.emptyText.setVisibility(View.VISIBLE);
			} else {
				activity.emptyText.setVisibility(View.GONE);
			}
			MenuActivity.setupGrid(activity);
			break;
		case 0x65:
			// Skipped before the grid exists or while items are still shown. This way returning to
			// the tab neither touches a null adapter nor doubles the entries.
			if (activity.adapter != null && activity.menuItems.isEmpty()) {
				activity.menuItems.addAll(activity.pendItems);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
