/*
 * pageNo and pageSize are static on PreferentialActivity. The page counter is therefore shared by
 * every instance for as long as the class stays loaded.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Asks for the next page of promotions and shows the loading footer instead of the "more" text.
 */
final class LoadMoreClickListener implements View.OnClickListener {
	final PreferentialActivity activity;

	LoadMoreClickListener(PreferentialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.moreLayout.setVisibility(View.GONE);
		activity.moreLoadingLayout.setVisibility(View.VISIBLE);
		// Incremented before the request, so each tap asks for the page after the last one
		// requested.
		PreferentialActivity.pageNo++;
		activity.loadPage(PreferentialActivity.pageNo, PreferentialActivity.pageSize);
	}
}
