/*
 * Adapts PreferentialActivity's items list to the promotion list view. The list is read live, so
 * notifyDataSetChanged after PreferentialHandler appends a page is enough to refresh it.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.model.Promotion;
import com.dorteno.zsqd61.R;

/**
 * Lists the activity's promotions: title and intro.
 */
final class PreferentialAdapter extends BaseAdapter {
	final PreferentialActivity activity;

	PreferentialAdapter(PreferentialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Size is read from the activity list on each call; the adapter keeps no copy of its own.
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Recycled rows are reused as given; both texts are overwritten below, so nothing stale
		// remains.
		if (view == null) {
			view = View.inflate(activity, R.layout.preferential_item, null);
		}
		// The cast relies on items holding only Promotion objects, as PromotionsCallback fills it.
		Promotion promotion = (Promotion) activity.items.get(position);
		((TextView) view.findViewById(R.id.promotion_title)).setText(promotion.getTitle());
		((TextView) view.findViewById(R.id.promotion_intro)).setText(promotion.getIntro());
		return view;
	}
}
