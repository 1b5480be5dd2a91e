/*
 * Home page click listener that starts MultipleCategoryActivity for a result with request code
 * 100. It passes the same extra key and value as FirstPageOpenCategoryListener.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens MultipleCategoryActivity from the home page.
 */
final class HomePageCategoryClickListener implements View.OnClickListener {
    /**
     * the Activity that this HomePageCategoryClickListener belongs to
     */
    final HomePageActivity activity;

    HomePageCategoryClickListener(
            final HomePageActivity homeactivity) {
        this.activity = homeactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                MultipleCategoryActivity.class);
        intent.putExtra("fromFirstPageStandard", "firsrtpageStandard");
        activity.startActivityForResult(intent, 100);
    }
}
