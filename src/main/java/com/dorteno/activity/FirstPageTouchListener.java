/*
 * Sends every touch on its view into the activity's gestureDetector and consumes it, so the view
 * keeps receiving the whole gesture.
 */
package com.dorteno.activity;

import android.view.MotionEvent;
import android.view.View;

final class FirstPageTouchListener implements android.view.View.OnTouchListener {
    final FirstPageActivity activity;

    FirstPageTouchListener(FirstPageActivity firstpageactivity) {
        activity = firstpageactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        activity.gestureDetector.onTouchEvent(motionevent);
        return true;
    }
}
