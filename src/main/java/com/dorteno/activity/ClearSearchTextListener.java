/*
 * Empties SearchActivity's search input when the bound view is clicked.
 */
package com.dorteno.activity;

import android.view.View;

final class ClearSearchTextListener implements View.OnClickListener
{
	final SearchActivity activity;

	ClearSearchTextListener(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onClick(View v)
	{
		activity.searchInput.setText("");
	}// end method
}// end class
