/*
 * Interprets gestures on the home page banner. A fling turns the banner flipper one page and
 * restarts its auto-flip timer. A single tap opens the screen that the current banner points to.
 * It shares bannerFlipper, bannerTask, bannerTimer, bannerList and currentIndex with
 * FirstPageActivity, and currentIndex picks the banner map a tap acts on. FirstPageTouchListener
 * feeds it events through the activity's gestureDetector.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.Map;

final class FirstPageGestureListener
    implements GestureDetector.OnGestureListener {
    final FirstPageActivity activity;

    FirstPageGestureListener(FirstPageActivity firstpageactivity) {
        activity = firstpageactivity;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        // The touch listener returns true regardless, so this false does not stop the rest of the
        // gesture from arriving.
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent,
                                 MotionEvent motionevent1, float f, float f1) {
        // A positive x velocity is a rightward swipe, which shows the previous banner with
        // right-push animations; zero or a leftward velocity shows the next one.
        if (f > 0.0F) {
            activity.bannerFlipper.setInAnimation(activity.getApplicationContext(), R.anim.fp_push_right_in);
            activity.bannerFlipper.setOutAnimation(activity.getApplicationContext(), R.anim.fp_push_right_out);
            // The running task is cancelled and a new one scheduled, so auto-flip waits a full
            // 3000 ms after a manual swipe. A cancelled TimerTask cannot be scheduled again, which
            // is why a fresh instance is built.
            activity.bannerTask.cancel();
            activity.bannerFlipper.showPrevious();
            activity.bannerTask = new AutoFlipTask(activity, (byte) 0);
            activity.bannerTimer.schedule(activity.bannerTask, 3000L, 3000L);
            FirstPageActivity.showPreviousBanner(activity);
        } else {
            activity.bannerFlipper.setInAnimation(activity.getApplicationContext(), R.anim.fp_push_left_in);
            activity.bannerFlipper.setOutAnimation(activity.getApplicationContext(), R.anim.fp_push_left_out);
            activity.bannerTask.cancel();
            activity.bannerFlipper.showNext();
            activity.bannerTask = new AutoFlipTask(activity, (byte) 0);
            activity.bannerTimer.schedule(activity.bannerTask, 3000L, 3000L);
            FirstPageActivity.showNextBanner(activity);
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent,
                                  MotionEvent motionevent1, float f, float f1) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        (new StringBuilder()).append("currentPicNewsDot = ")
                .append(activity.currentIndex).toString();
        Utils.log();
        Intent intent = null;
        // currentIndex must be a valid index into bannerList; each value is read through toString,
        // so a missing key throws.
        Map map = (Map) activity.bannerList.get(activity.currentIndex);
        // tid is the id passed on to whichever screen the banner opens.
        int i = Integer.valueOf(map.get("tid").toString()).intValue();

        Intent intent_temp = new Intent();
        Bundle bundle = new Bundle();
        // ggtype chooses the destination; a value other than 1, 2 or 3 starts nothing.
        switch (Integer.valueOf(map.get("ggtype").toString()).intValue()) {
            // Type 1 only starts the screen and does not wait for a result.
            case 1:
                intent_temp.setClass(activity, SpreadActivity.class);
                bundle.putInt("advertId", i);
                bundle.putString("advertName", map.get("title").toString());
                intent_temp.putExtras(bundle);
                intent = intent_temp;
                activity.startActivity(intent);
                break;

            case 2:
                intent_temp.setClass(activity, CommodityActivity.class);
                bundle.putInt("id", i);
                intent_temp.putExtras(bundle);
                intent = intent_temp;
                // Request code 100 is shared by every result-returning start here and by
                // FirstPageMultipleCategoryClickListener.
                activity.startActivityForResult(intent, 100);
                break;
            case 3:
                // finalcat 0 opens the multi-category list and 1 opens the category content; for
                // example, tid 12, finalcat 1 and level 2 start CategoryContentActivity with id 12
                // and catlevel 2. Any other finalcat starts nothing.
                int j = Integer.valueOf(map.get("finalcat").toString()).intValue();
                if (j == 0) {
                    intent_temp.setClass(activity, MultipleCategoryActivity.class);
                    intent_temp.putExtra("catid", i);
                    intent_temp.putExtra("categoryname", map.get("title").toString());
                    intent = intent_temp;
                    activity.startActivityForResult(intent, 100);
                } else if (j == 1) {
                    intent_temp.setClass(activity, CategoryContentActivity.class);
                    intent_temp.putExtra("id", i);
                    intent_temp.putExtra("catlevel", Integer.valueOf(map.get("level").toString()));
                    intent_temp.putExtra("title", map.get("title").toString());
                    intent = intent_temp;
                    activity.startActivityForResult(intent, 100);
                }
                break;
        }
        // Returning false marks the tap as not consumed; the touch listener's true return is what
        // the view sees.
        return false;
    }
}
