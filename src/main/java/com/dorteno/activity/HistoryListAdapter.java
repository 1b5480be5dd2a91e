/*
 * Adapts SearchActivity's historyItems, a list of strings, to list rows that each show one trimmed
 * entry. It reads the activity's list on every call, so callers change historyItems and then
 * notify the adapter, as SearchFocusClickListener does.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

final class HistoryListAdapter extends BaseAdapter
{
	final SearchActivity activity;

	HistoryListAdapter(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final int getCount()
	{
		return activity.historyItems.size();
	}// end method

	@Override
	public final Object getItem(int position)
	{
		return activity.historyItems.get(position);
	}// end method

	@Override
	public final long getItemId(int position)
	{
		// The position serves as the id.
		return position;
	}// end method

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		HistoryViewHolder holder = null;
		String hisText = ((String) activity.historyItems.get(position)).trim();
		View view;
		// A row is inflated only when none is offered for reuse. The holder kept as the row's tag
		// saves repeating findViewById on recycled rows.
		if (convertView == null)
		{
			holder = new HistoryViewHolder(activity);
			view = activity.getLayoutInflater().inflate(R.layout.his_item, parent, false);
			holder.text = ((TextView) view.findViewById(R.id.his_text));
			view.setTag(holder);
		}// end if
		else
		{
			view = convertView;
			holder = (HistoryViewHolder) view.getTag();
		}// end else
		holder.text.setText(hisText);
		return view;
	}// end method
}// end class
