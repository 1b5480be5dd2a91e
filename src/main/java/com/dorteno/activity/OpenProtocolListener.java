/*
 * Click handler in RegistActivity that opens RegisterProtocolActivity on top of it; the
 * registration screen is not finished and stays underneath.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

final class OpenProtocolListener implements android.view.View.OnClickListener
{
    final RegistActivity activity;

    OpenProtocolListener(RegistActivity registactivity)
    {
        super();
        activity = registactivity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterProtocolActivity.class);
        activity.startActivity(intent);
    }
}
