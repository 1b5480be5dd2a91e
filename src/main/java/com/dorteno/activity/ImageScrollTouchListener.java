/*
 * Tracks the finger on the product image strip with a VelocityTracker held on CommodityActivity.
 * On lift it decides whether to move one page, then snaps imglist to spareIndex times screenWidth.
 * spareIndex, currentPage and pendingFlag are shared activity fields, and the page indicator is
 * updated only when a page actually changed. All events other than a lift return false, so the
 * strip keeps scrolling with the finger.
 */
package com.dorteno.activity;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Pages the image strip one screen width per fling. spareIndex is the page that is snapped to.
 */
final class ImageScrollTouchListener implements View.OnTouchListener {
	final CommodityActivity activity;

	ImageScrollTouchListener(CommodityActivity commodityActivity) {
		this.activity = commodityActivity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean toRet = true;
		final int action = event.getAction();
		if (activity.velocityTracker == null) {
			activity.velocityTracker = VelocityTracker.obtain();
		}
		// Every event, including the down, is fed to the tracker, so the velocity at lift covers
		// the whole drag.
		activity.velocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_UP:
			VelocityTracker tracker = activity.velocityTracker;
			// A unit of 1000 gives pixels per second, capped at maxFlingVelocity.
			tracker.computeCurrentVelocity(1000,
					activity.maxFlingVelocity);
			final int initiaillVelocity = (int) tracker.getXVelocity();
			
			// Offset from the current page's left edge. It is negative when dragged right and
			// positive when dragged left.
			final int scrollX = activity.imglist.getScrollX() - activity.spareIndex * activity.screenWidth;
			// A positive x velocity goes to the previous page, only if the strip was dragged right
			// and the page is not the first.
			if (initiaillVelocity > 0 && scrollX < 0 && activity.spareIndex > 0) {
				//向右
				activity.spareIndex -= 1;
				activity.pendingFlag = true;
				if(activity.currentPage > 0){
					activity.currentPage -= 1;
				}
			} else if (initiaillVelocity < 0) {
				// A leftward fling advances only up to pageCount - 1, though currentPage may reach
				// pageCount.
				if (scrollX > 0 && activity.spareIndex < activity.pageCount - 1) {
					activity.spareIndex += 1;
					activity.pendingFlag = true;
					if(activity.currentPage < activity.pageCount){
						activity.currentPage += 1;
					}
				}
			}
			// Runs even when no page changed, so a slow or short drag springs back to the current
			// page. Example: with screenWidth 720 and spareIndex 2, the strip scrolls to x = 1440.
			activity.imglist.smoothScrollTo(activity.spareIndex * activity.screenWidth, 0);
			if(activity.pendingFlag){
				activity.pendingFlag = false;
				activity.pageControl.setCurrentPage(activity.currentPage);
			}
			// The tracker is recycled on every lift and recreated on the next touch.
			if (activity.velocityTracker != null) {
				activity.velocityTracker.recycle();
				activity.velocityTracker = null;
			}
			break;
		default:
			toRet = false;
		}
		return toRet;
	}

}
