/*
 * Click handler in SMSPublicGetAuthCodeActivity that opens RegisterProtocolActivity, the same
 * screen OpenProtocolListener opens from RegistActivity. The current activity stays underneath.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

final class SmsProtocolClickListener  implements android.view.View.OnClickListener
{
    final SMSPublicGetAuthCodeActivity activity;

    SmsProtocolClickListener(SMSPublicGetAuthCodeActivity smspublicgetauthcodeactivity)
    {
        super();
        activity = smspublicgetauthcodeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterProtocolActivity.class);
        activity.startActivity(intent);
    }
}
