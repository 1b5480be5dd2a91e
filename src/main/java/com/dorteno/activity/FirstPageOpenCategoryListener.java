/*
 * Click listener that opens MultipleCategoryActivity for a result and tags the intent with the
 * fromFirstPageStandard extra.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

/**
 * set category click event in first page
 */
final class FirstPageOpenCategoryListener implements View.OnClickListener {
    /**
     * the Activity that this FirstPageOpenCategoryListener belongs to
     */
    final FirstPageActivityStandard activity;

    FirstPageOpenCategoryListener(
            final FirstPageActivityStandard firstpagestandard) {
        this.activity = firstpagestandard;
    }

    /**
     * starts MultipleCategoryActivity
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MultipleCategoryActivity.class);
        intent.putExtra("fromFirstPageStandard", "firsrtpageStandard");
        // The outcome returns to the activity's onActivityResult under request code 100.
        activity.startActivityForResult(intent, 100);
    }
}
