/*
 * Keeps no state. Every broadcast it is handed, whatever its action, triggers one reloadMenu call
 * on its MenuActivity.
 */
package com.dorteno.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refresh broadcast" (sent when a menu message arrives while the menu tab is shown) reloads the
 * menu.
 */
final class MenuRefreshReceiver extends BroadcastReceiver {
	final MenuActivity activity;

	MenuRefreshReceiver(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.reloadMenu();
	}
}
