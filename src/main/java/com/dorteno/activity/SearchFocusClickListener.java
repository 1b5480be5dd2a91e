/*
 * Shows the saved search history under the search box when the box is clicked while focused and
 * some history is stored; otherwise it hides the history list. To show it, the code clears
 * historyItems, runs SearchActivity.showHistory, sets a fresh HistoryListAdapter, and slides the
 * list in.
 */
package com.dorteno.activity;

import android.util.Log;
import android.view.View;

import com.dorteno.util.PreferenceStore;

final class SearchFocusClickListener implements View.OnClickListener
{
	final SearchActivity activity;

	SearchFocusClickListener(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onClick(View v)
	{
		if (activity.searchInput.hasFocus())
		{
			if (!PreferenceStore.getString("history", "").equals(""))
			{
				Log.i("SearchActivity", PreferenceStore.getString("history", "") + "  HASFOCUS");
				activity.appList.removeFooterView(activity.historyFooter);
				// historyItems is emptied before showHistory runs, so entries from an earlier
				// click are not kept.
				activity.historyItems.clear();
				SearchActivity.showHistory(activity);
				activity.historyAdapter = new HistoryListAdapter(activity);
				activity.appList.setAdapter(activity.historyAdapter);
				if (activity.historyAdapter != null)
				{
					activity.historyAdapter.notifyDataSetChanged();
				}// end if
				activity.appList.setVisibility(View.VISIBLE);
				activity.appList.startAnimation(SearchActivity.slideInFromBottomAnimation());
			}// end if
			else
			{
				activity.appList.setVisibility(View.GONE);
			}// end else
		}// end if
		else
		{
			activity.appList.setVisibility(View.GONE);
		}// end else
	}// end method
}// end class
