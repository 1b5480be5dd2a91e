/*
 * Handles RegistActivity's message 101, which RegisterCallback sends when registration fails. It
 * reports an event with code RE032 and the register_fail text.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.util.EventReporter;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

final class RegistHandler extends Handler
{
    final RegistActivity activity;

    RegistHandler(RegistActivity registactivity)
    {
        super();
        activity = registactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 101: // 'e'
            // The message text is URL-encoded before it is passed to EventReporter.
            String s = URLEncoder.encode(activity.getString(R.string.register_fail));
            EventReporter.report(activity.getApplicationContext(), "mb", "RE032", "", "", s);
            break;
        }
    }
}
