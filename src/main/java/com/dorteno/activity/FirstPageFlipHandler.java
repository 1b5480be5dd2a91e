package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.zsqd61.R;

/**
 * Flips the first page banner to the next view and schedules the next flip.
 */
final class FirstPageFlipHandler extends Handler {
    /**
     * the Activity that this FirstPageFlipHandler belongs to
     */
    final FirstPageActivityStandard activity;

    public FirstPageFlipHandler(final FirstPageActivityStandard firstpagestandard) {
        this.activity = firstpagestandard;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg.what == 0)) {
            activity.flipHandler.removeMessages(0);
            activity.flipper.setInAnimation(activity.getApplicationContext(), R.anim.fp_push_left_in);
            activity.flipper.setOutAnimation(activity.getApplicationContext(), R.anim.fp_push_left_out);
            activity.flipper.showNext();
            activity.scheduleAutoFlip();
        }

    }
}
