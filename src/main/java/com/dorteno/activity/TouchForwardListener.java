/*
 * Forwards every touch on its view to the owner's gestureDetector and returns true to consume the
 * gesture, so later events, and with them flings, keep arriving.
 */
package com.dorteno.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwardListener implements View.OnTouchListener {

	TouchForwardListener(FirstPageActivityStandard owner) {
		standard = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		standard.gestureDetector.onTouchEvent(event);
		
		return true;

	}

	final FirstPageActivityStandard standard;

}
