/*
 * Updates SearchActivity's views from the outcomes SearchProductResponseCallback sends. what 2
 * shows the empty view after a failure. what 1 shows either the result list or the empty view,
 * depending on whether resultCache holds anything. Both cases hide the history list and make the
 * search button clickable again.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SearchResultHandler extends Handler
{
	final SearchActivity activity;

	SearchResultHandler(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;
		case 2:
			// Drops any queued messages with what 2, so repeated failure messages are not handled
			// again.
			activity.handler.removeMessages(2);
			activity.appList.setVisibility(View.GONE);
			activity.proList.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.proList.setEmptyView(activity.emptyView);
			activity.searchButton.setClickable(true);
			break;
		case 1:
			activity.appList.setVisibility(View.GONE);
			activity.proList.setVisibility(View.VISIBLE);
			if (!activity.resultCache.isEmpty())
			{
				activity.loadingLayout.setVisibility(View.GONE);
				activity.moreLayout.setVisibility(View.VISIBLE);
				activity.moreLoadingLayout.setVisibility(View.GONE);
				// The adapter is created for the first non-empty result and only notified
				// afterwards, since it reads resultCache directly.
				if (activity.productAdapter == null)
				{
					activity.productAdapter = new ProductListAdapter(activity);
					activity.loadingLayout.setVisibility(View.GONE);
					activity.proList.setAdapter(activity.productAdapter);
				}// end if
				else
				{
					activity.productAdapter.notifyDataSetChanged();
				}// end else
				// Once the cache holds at least totalcount items, the load-more footer is removed.
				// For example, with totalcount 25 and 25 cached products, nothing is left to load.
				if ((activity.proList.getFooterViewsCount() > 0) && (activity.resultCache.size() >= activity.firstPage))
				{
					activity.proList.removeFooterView(activity.moreFooter);
				}// end if
			}// end if
			else
			{
				activity.proList.setVisibility(View.GONE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.proList.setEmptyView(activity.emptyView);
			}// end else
			activity.searchButton.setClickable(true);
		}// end switch
	}// end method
}// end class
