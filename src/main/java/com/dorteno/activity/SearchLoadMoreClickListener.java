/*
 * Footer click handler for SearchActivity's result list that advances curPage and requests that
 * page.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * Asks for the next result page and shows the loading footer instead of the "more" button.
 */
final class SearchLoadMoreClickListener implements View.OnClickListener
{
	final SearchActivity activity;

	SearchLoadMoreClickListener(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onClick(View v)
	{
		activity.moreLayout.setVisibility(View.GONE);
		activity.moreLoadingLayout.setVisibility(View.VISIBLE);
		// curPage is raised before the request, so after page 1 the request asks for page 2 with
		// the new value.
		activity.curPage = (1 + activity.curPage);
		// Searching stays disabled until the handler applies this page's result.
		activity.searchButton.setClickable(false);
		activity.loadPage(activity.curPage);
	}// end method
}// end class
