/*
 * Fades out and hides the history list, hides the result, empty and loading views, and stores an
 * empty history string.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.util.PreferenceStore;

final class ClearHistoryClickListener implements View.OnClickListener
{
	final SearchActivity activity;

	ClearHistoryClickListener(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onClick(View v)
	{
		activity.appList.startAnimation(SearchActivity.fadeOutAnimation());
		activity.appList.setVisibility(View.GONE);
		activity.proList.setVisibility(View.GONE);
		activity.emptyView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		// SearchFocusClickListener checks for this empty value and keeps the history list hidden
		// when it finds it.
		PreferenceStore.put("history", "");
	}// end method
}// end class
