/*
 * A ScrollView that runs its interception decision through a GestureDetector built around itself.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that takes a touch from its children only for a near-vertical scroll, so horizontal
 * swipes still reach a banner inside it.
 */
public class CustomScrollView extends ScrollView {

	private GestureDetector gestureDetector;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollDirectionListener(this, (byte) 0));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Both checks must agree, and && short-circuits, so the gesture detector sees an event
		// only when the ScrollView itself would intercept it.
		return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
	}
}
