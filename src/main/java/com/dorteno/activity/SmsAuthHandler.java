/*
 * Handles message 101 for SMSPublicGetAuthCodeActivity by reporting an RE032 event with the
 * URL-encoded register_fail text.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.util.EventReporter;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

final class SmsAuthHandler extends Handler
{
    final SMSPublicGetAuthCodeActivity activity;

    SmsAuthHandler(SMSPublicGetAuthCodeActivity smspublicgetauthcodeactivity)
    {
        super();
        activity = smspublicgetauthcodeactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 101: // 'e'
            // Clears any 101 messages still queued on activity.responseHandler before reporting,
            // so those queued copies are not processed later.
            activity.responseHandler.removeMessages(0x65);
            String s = URLEncoder.encode(activity.getString(R.string.register_fail));
            EventReporter.report(activity.getApplicationContext(), "mb", "RE032", "", "", s);
            break;
        }
    }
}
