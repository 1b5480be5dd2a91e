/*
 * Opens the multi-category screen from the home page for a result with request code 100, passing a
 * fromFirstPage string extra.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

final class FirstPageMultipleCategoryClickListener
    implements android.view.View.OnClickListener {
    final FirstPageActivity activity;

    FirstPageMultipleCategoryClickListener(FirstPageActivity firstpageactivity) {
        activity = firstpageactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, MultipleCategoryActivity.class);
        intent.putExtra("fromFirstPage", "firsrtpage");
        activity.startActivityForResult(intent, 100);
    }
}
