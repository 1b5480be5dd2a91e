/*
 * Opens the branch list screen from the home page with canBack set to true, without waiting for a
 * result.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

final class FirstPageSubbranchClickListener
    implements android.view.View.OnClickListener {
    final FirstPageActivity activity;

    FirstPageSubbranchClickListener(FirstPageActivity firstpageactivity) {
        activity = firstpageactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SubbranchListActivity.class);
        intent.putExtra("canBack", true);
        activity.startActivity(intent);
    }
}
