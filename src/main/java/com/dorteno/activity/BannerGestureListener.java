/*
 * Turns gestures on the standard first page's advert flipper into actions. A single tap opens the
 * screen for the advert at the owner's currentIndex, chosen by its ggtype. A fling moves the
 * flipper one view back or forward, restarts the auto-flip task so the 3-second countdown starts
 * over, and updates the page position through previousPage or nextPage.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.Map;

final class BannerGestureListener implements GestureDetector.OnGestureListener {

	BannerGestureListener(FirstPageActivityStandard owner) {
		standard = owner;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		
		String string = "currentPicNewsDot = " + standard.currentIndex;
		Utils.log();
		
		
		// currentIndex must stay within advertList, or get throws IndexOutOfBoundsException.
		Map<String, Object> bannerMap = standard.advertList.get(standard.currentIndex);
		
		// tid and ggtype are stored as strings defaulting to "", so Integer.valueOf throws
		// NumberFormatException when either is empty or not numeric.
		int tid = Integer.valueOf(bannerMap.get("tid").toString());
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Types 1, 2 and 3 open the spread, commodity and category screens; any other type opens
		// nothing. Types 2 and 3 use request code 100 so the result returns to the standard page.
		switch (Integer.valueOf(bannerMap.get("ggtype").toString())) {
		case 1:
			intent.setClass(standard, SpreadActivity.class);
			bundle.putInt("advertId", tid);
			bundle.putString("advertName", bannerMap.get("title").toString());
			intent.putExtras(bundle);
			standard.startActivity(intent);
			break;
		case 2:
			intent.setClass(standard, CommodityActivity.class);
			bundle.putInt("id", tid);
			intent.putExtras(bundle);
			standard.startActivityForResult(intent, 100);
			break;
		case 3:
			intent.setClass(standard, CategoryContentActivity.class);
			intent.putExtra("id", tid);
			intent.putExtra("title", bannerMap.get("title").toString());
			standard.startActivityForResult(intent, 100);
			break;
		}
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A positive horizontal velocity is a rightward swipe; zero or negative velocity takes the
		// else branch and shows the next view.
		if (velocityX > 0) {//向右滑动，显示上一张
			standard.viewFlipper.setInAnimation(standard.getApplicationContext(), R.anim.fp_push_right_in);
			standard.viewFlipper.setOutAnimation(standard.getApplicationContext(), R.anim.fp_push_right_out);
			// A TimerTask cannot be scheduled twice, so the running one is cancelled and a fresh
			// instance is scheduled; without the cancel both would keep firing.
			standard.flipTask.cancel();
			standard.viewFlipper.showPrevious();
			standard.flipTask = new FirstPageAutoFlipTask(standard);
			standard.timer.schedule(standard.flipTask, 3000, 3000);//每隔3秒，自动循环播放其中的View
			FirstPageActivityStandard.previousPage(standard);
		} else {//向左滑动，显示下一张
			standard.viewFlipper.setInAnimation(standard.getApplicationContext(), R.anim.fp_push_left_in);
			standard.viewFlipper.setOutAnimation(standard.getApplicationContext(), R.anim.fp_push_left_out);
			standard.flipTask.cancel();
			standard.viewFlipper.showNext();
			standard.flipTask = new FirstPageAutoFlipTask(standard);
			standard.timer.schedule(standard.flipTask, 3000, 3000);//每隔3秒，自动循环播放其中的View
			FirstPageActivityStandard.nextPage(standard);	
		}
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		
		return false;
	}

	final FirstPageActivityStandard standard;

}
