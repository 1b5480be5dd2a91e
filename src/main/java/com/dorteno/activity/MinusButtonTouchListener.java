/*
 * Turns a press on the minus button into repeated decrements. ACTION_DOWN swaps the pressed
 * background and starts reduceRepeatTask at once, and ACTION_UP restores the image and removes the
 * task.
 */
package com.dorteno.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dorteno.zsqd61.R;

final class MinusButtonTouchListener implements View.OnTouchListener {
	
    final CommodityActivity activity;
	
	MinusButtonTouchListener(CommodityActivity commdityActivity){
		this.activity = commdityActivity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.commodityReduce
					.setBackgroundResource(R.drawable.jian2);
			activity.handler.postDelayed(activity.reduceRepeatTask, 0);
			break;
		case MotionEvent.ACTION_UP:
			activity.commodityReduce
					.setBackgroundResource(R.drawable.jian1);
			activity.handler
					.removeCallbacks(activity.reduceRepeatTask);
			break;
		}
		// Returning true consumes the gesture so that the later ACTION_UP reaches this listener.
		return true;
	}
}
