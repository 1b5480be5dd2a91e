/*
 * Swaps the load-more button for its progress view, advances page by one (for example, from 1 to
 * 2) and requests that page.
 */
package com.dorteno.activity;

import android.view.View;

final class CategoryContentLoadMoreListener implements android.view.View.OnClickListener {
    final CategoryContentActivity activity;

    CategoryContentLoadMoreListener(CategoryContentActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.moreLayout.setVisibility(View.GONE);
        activity.moreLoading.setVisibility(View.VISIBLE);
        activity.page = 1 + activity.page;
        activity.loadProducts(activity.page);
    }
}
