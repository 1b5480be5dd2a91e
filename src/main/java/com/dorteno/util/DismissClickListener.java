package com.dorteno.util;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    // Relies on Utils.loginDialog being set before the click.
    Utils.loginDialog.dismiss();
  }
}
