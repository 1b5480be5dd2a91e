package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

import java.util.Map;

/**
 * Feeds the branch list from the activity's shopItems, one row per map showing only its shopname,
 * and reuses rows through SubbranchViewHolder.
 */
final class SubbranchListAdapter extends BaseAdapter {

	final SubbranchListActivity activity;

	SubbranchListAdapter(SubbranchListActivity act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		return activity.shopItems.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.shopItems.get(i);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		Map<String, Object> shop = activity.shopItems.get(pos);

		SubbranchViewHolder holder;
		if (null == view) {
			// Passing parent with attachToRoot false applies the row layout's parameters without
			// adding the view; the list adds the view itself.
			view = activity.getLayoutInflater().inflate(
					R.layout.subbranch_list_item, parent, false);
			holder = new SubbranchViewHolder(activity);
			holder.nameView = (TextView) view
					.findViewById(R.id.subbranchName);

			view.setTag(holder);
		} else {
			holder = (SubbranchViewHolder) view.getTag();
		}

		// Every map must hold shopname; a missing key gives null, and toString then throws.
		holder.nameView.setText(shop.get("shopname").toString());

		return view;
	}

}
