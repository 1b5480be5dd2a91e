/*
 * Receives message 0 from FirstPageAutoFlipTask. It sets the slide-left animations on the
 * activity's viewFlipper, shows the next child, then calls FirstPageActivityStandard.nextPage.
 */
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
            // Pending 0 messages are removed first, so ticks that piled up in the queue do not
            // cause several flips in a row.
            activity.flipHandler.removeMessages(0);
            activity.viewFlipper.setInAnimation(activity.getApplicationContext(), R.anim.fp_push_left_in);
            activity.viewFlipper.setOutAnimation(activity.getApplicationContext(), R.anim.fp_push_left_out);
            activity.viewFlipper.showNext();
            FirstPageActivityStandard.nextPage(activity);
        }

    }
}
