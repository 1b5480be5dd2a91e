/*
 * Click listener that closes the shared login dialog and then opens LogInActivity from the Context
 * it was built with.
 */
package com.dorteno.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorteno.activity.LogInActivity;

final class LoginRedirectListener
  implements View.OnClickListener
{
  private final Context context;

  LoginRedirectListener(Context context)
  {
    // The listener holds this Context for its whole lifetime, so the click must come while that
    // Context can still start activities.
    this.context = context;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    // Utils.loginDialog is shared static state; it must be set before this listener fires, or the click
    // throws.
    Utils.loginDialog.dismiss();
    intent.setClass(this.context, LogInActivity.class);
    // Assumes context can start activities without FLAG_ACTIVITY_NEW_TASK, as an Activity can.
    this.context.startActivity(intent);
  }
}
