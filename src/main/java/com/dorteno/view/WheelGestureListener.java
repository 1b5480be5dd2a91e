/*
 * A listener that drives a WheelView through its package-visible fields and methods.
 */
package com.dorteno.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns drags and flings on a WheelView into scrolling.
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// A touch during a running scroll stops the scroller and drops the queued scroll messages.
		if (wheel.scrolling) {
			wheel.scroller.forceFinished(true);
			wheel.cancelMessages();
			return true;
		}
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.startScrolling();
		// distanceY is the previous Y minus the current Y, so it is negated: a 10 px drag down
		// scrolls by +10.
		wheel.doScroll((int) -distanceY);
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// This is an absolute position in pixels: item 3 with 40 px rows and offset 5 gives 125.
		wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
		int maxY = wheel.cyclic ? 0x7FFFFFFF : wheel.adapter.getItemsCount() * wheel.getItemHeight();
		int minY = wheel.cyclic ? -maxY : 0;
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		wheel.sendScrollMessage(0);
		return true;
	}
}
