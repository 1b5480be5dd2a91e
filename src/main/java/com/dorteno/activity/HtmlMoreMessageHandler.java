/*
 * Handler for HtmlMoreActivity whose handleMessage only calls the base Handler, so messages sent
 * to it trigger no action.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

final class HtmlMoreMessageHandler extends Handler {
    final HtmlMoreActivity activity;

    HtmlMoreMessageHandler(final HtmlMoreActivity htmlmoreactivity) {
        this.activity = htmlmoreactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
