/*
 * Timer task that posts message 0 to the activity's flipHandler on every run, so the flip itself
 * is done by the handler and not on the timer thread.
 */
package com.dorteno.activity;

import java.util.TimerTask;

/**
 * Timer task that asks the first page to flip to the next view.
 */
final class FirstPageAutoFlipTask extends TimerTask {
    /**
     * the Activity that this FirstPageAutoFlipTask belongs to
     */
    final FirstPageActivityStandard activity;

    FirstPageAutoFlipTask(final FirstPageActivityStandard firstpagestandard) {
        this.activity = firstpagestandard;
    }

    @Override
    public void run() {
        activity.flipHandler.sendEmptyMessage(0);
    }
}
