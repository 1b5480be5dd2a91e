/*
 * Shows or hides RegistActivity's getPsDetailLayout when a checkbox changes, with a fade-in or
 * fade-out animation.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

final class PasswordVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final RegistActivity activity;

    PasswordVisibilityListener(RegistActivity registactivity)
    {
        super();
        activity = registactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1)
    {
        // Reads activity.getPasswordCheck rather than the button and state passed in, so the panel
        // follows that checkbox whichever button fired the event.
        if(activity.getPasswordCheck.isChecked())
        {
            activity.getPsDetailLayout.setVisibility(View.VISIBLE);
            android.view.animation.Animation animation = AnimationUtils.loadAnimation(DHotelApplication.getContext(), R.anim.get_password_detial_fadein);
            activity.getPsDetailLayout.setAnimation(animation);
        } else
        {
            // GONE rather than INVISIBLE, so the hidden panel also gives up its space in the
            // layout.
            activity.getPsDetailLayout.setVisibility(View.GONE);
            android.view.animation.Animation animation1 = AnimationUtils.loadAnimation(DHotelApplication.getContext(), R.anim.get_password_detial_fadeout);
            activity.getPsDetailLayout.setAnimation(animation1);
        }
    }

}
