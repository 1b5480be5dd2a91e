/*
 * Holds the text view of one history row; HistoryListAdapter stores it as that row's tag.
 */
package com.dorteno.activity;

import android.widget.TextView;

final class HistoryViewHolder
{
	TextView text;
	final SearchActivity activity;

	HistoryViewHolder(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor
}// end class
