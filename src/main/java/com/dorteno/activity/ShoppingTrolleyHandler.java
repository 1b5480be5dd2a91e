/*
 * Main-thread handler for ShoppingTrolleyActivity that ignores other codes. cartAdapter must exist
 * before message 1 arrives.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (cart data loaded) redraws the cart list.
 */
final class ShoppingTrolleyHandler extends Handler {
	final ShoppingTrolleyActivity activity;

	ShoppingTrolleyHandler(ShoppingTrolleyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.cartAdapter.notifyDataSetChanged();
			break;
		}
	}
}
