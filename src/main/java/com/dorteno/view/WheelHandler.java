/*
 * Steps the wheel's scroller one frame per message and re-posts the same message until the
 * scroller finishes.
 */
package com.dorteno.view;

import android.os.Handler;
import android.os.Message;

/**
 * Drives a WheelView's scroller: message 0 scrolls (then snaps to an item), message 1 snaps.
 */
final class WheelHandler extends Handler {
	final WheelView wheel;

	WheelHandler(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void handleMessage(Message msg) {
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		// The wheel moves by the change since the last step: going from 125 to 150 gives -25.
		int delta = wheel.lastScrollY - currY;
		wheel.lastScrollY = currY;
		if (delta != 0) {
			wheel.doScroll(delta);
		}
		// The scroller may stop a pixel short of its final Y; finish it by hand.
		if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
			wheel.scroller.forceFinished(true);
		}
		if (!wheel.scroller.isFinished()) {
			sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			wheel.finishFlingScroll();
		} else {
			wheel.finishScrolling();
		}
	}
}
