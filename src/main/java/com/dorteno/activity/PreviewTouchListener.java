/*
 * Turns a horizontal swipe in the image preview into a page snap: on release it moves currentIndex
 * by at most one, scrolls to that page and refreshes the "n/total" indicator.
 */
package com.dorteno.activity;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.dorteno.util.Utils;

final class PreviewTouchListener implements View.OnTouchListener {
	private final ImgPriviewActivity activity;

	PreviewTouchListener(ImgPriviewActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		boolean ret = true;

		if (activity.velocityTracker == null) {
			activity.velocityTracker = VelocityTracker.obtain();
		}
		activity.velocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_UP: {
			VelocityTracker tracker = activity.velocityTracker;
			// Velocity is in pixels per second, capped at spareInt.
			tracker.computeCurrentVelocity(1000, activity.spareInt);
			int velocity = (int) tracker.getXVelocity();
			int diff = activity.scrollView.getScrollX() - activity.currentIndex * activity.screenWidth;
			// Moves back a page on a rightward fling over 500 px/s or a drag past a third of the
			// width. For example, width 1080, index 2 and scrollX 1700 give diff -460, which is
			// below -360, so the index becomes 1.
			if ((velocity > 500 || diff < -activity.screenWidth / 3) && activity.currentIndex > 0) {
				activity.currentIndex--;
				activity.paused = true;
			} else if (velocity < -500 || diff > activity.screenWidth / 3) {
				if (activity.currentIndex < activity.imageCount - 1) {
					activity.currentIndex++;
					activity.paused = true;
				}
			}
			String s = "mTopCurrentPage = " + activity.currentIndex;
			Utils.log();

			activity.scrollView.smoothScrollTo(activity.currentIndex * activity.screenWidth, 0);
			// paused marks a page change, so the indicator is updated only then; it is reset
			// afterwards.
			if (activity.paused) {
				activity.pageIndicator.setText(String.valueOf(activity.currentIndex + 1) + "/" + activity.imageUrls.size());
				activity.paused = false;
			}
			if (activity.velocityTracker != null) {
				activity.velocityTracker.recycle();
				activity.velocityTracker = null;
			}
			break;
		}
		default:
			// Only ACTION_UP is consumed; other actions return false so the scroll view still
			// handles the drag itself.
			ret = false;
			break;
		}
		return ret;
	}
}
