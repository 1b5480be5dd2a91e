/*
 * Gesture listener that reports a scroll as handled only when the movement is mostly vertical.
 */
package com.dorteno.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

	final CustomScrollView scrollView;

    private ScrollDirectionListener(CustomScrollView customscrollview) {
		super();
		scrollView = customscrollview;
	}

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1){
		// The distances are the change since the previous scroll event; e.g. dx 3 and dy 12 return
		// true, while dx 6 returns false whatever dy is.
		return Math.abs(f) < 5F && Math.abs(f1) > 5F;
	}

    ScrollDirectionListener(CustomScrollView customscrollview, byte byte0) {
		this(customscrollview);
	}
}
