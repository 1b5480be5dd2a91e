/*
 * Turns a press on the plus button into repeated increments. ACTION_DOWN starts addRepeatTask
 * immediately, and ACTION_UP removes it and restores the button image.
 */
package com.dorteno.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dorteno.zsqd61.R;

final class PlusButtonTouchListener implements View.OnTouchListener {
	
	final CommodityActivity activity;
	
	PlusButtonTouchListener(CommodityActivity commdityActivity){
		this.activity = commdityActivity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.commodityAdd
					.setBackgroundResource(R.drawable.jia2);
			activity.handler.postDelayed(activity.addRepeatTask, 0);
			break;
		case MotionEvent.ACTION_UP:
			activity.commodityAdd
					.setBackgroundResource(R.drawable.jia1);
			activity.handler
					.removeCallbacks(activity.addRepeatTask);
			break;
		}
		// Consumes the event so that ACTION_UP is delivered here and the repeat stops.
		return true;
	}
}
