/*
 * Footer click listener that swaps the more button for its loading indicator, advances currentPage
 * and asks the activity to load that page for currentTab. HomePageMessageHandler rolls the page
 * back if that load fails.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Loads the next page of products on the home page.
 */
final class HomePageRetryClickListener implements View.OnClickListener {
    /**
     * the Activity that this HomePageRetryClickListener belongs to
     */
    final HomePageActivity activity;

    HomePageRetryClickListener(final HomePageActivity homeactivity) {
        this.activity = homeactivity;
    }

    @Override
    public void onClick(View view) {
        // 显示loading，加载更多产品
        activity.moreLayout.setVisibility(View.GONE);
        activity.moreLoadingLayout.setVisibility(View.VISIBLE);
        activity.currentPage++;
        activity.loadProducts(activity.currentTab,
                activity.currentPage);
    }
}
