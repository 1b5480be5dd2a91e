package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the category screen marked as launched from the first page.
 */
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
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, so the result for request 100 may be
        // cancelled immediately instead of delivered.
        intent.addFlags(0x10000000);
        activity.startActivityForResult(intent, 100);
    }
}
