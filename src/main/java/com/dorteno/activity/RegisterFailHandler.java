/*
 * Reports a registration-failure event when it receives message 101, with the URL-encoded
 * register_fail text as the last value. Other message codes are ignored.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.util.EventReporter;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

final class RegisterFailHandler extends Handler
{
	final SMSPublicInputActivity activity;

	RegisterFailHandler(SMSPublicInputActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void handleMessage(Message msg)
	{
		String s = null;
		switch (msg.what)
		{
		case 101:
			// The one-argument URLEncoder.encode uses the platform default charset.
			s = URLEncoder.encode(activity.getString(R.string.register_fail));
			EventReporter.report(activity.getApplicationContext(), "mb", "RE032", "", "", s);
		}
	}// end method
}// end class
