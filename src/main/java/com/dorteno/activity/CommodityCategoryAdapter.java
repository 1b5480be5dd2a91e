/*
 * Feeds a list from the activity's shared categories list, one row per entry, each showing that
 * entry's name. The list is read live, so row count and contents follow whatever
 * CommodityCategoryCallback has appended.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorteno.model.CategoryStat;
import com.dorteno.zsqd61.R;

final class CommodityCategoryAdapter extends BaseAdapter {
	final CommodityCategoryActivity activity;

	public CommodityCategoryAdapter(CommodityCategoryActivity paramCommodityCategoryActivity) {
		this.activity = paramCommodityCategoryActivity;
	}

	@Override
	public final int getCount() {
		return activity.categories.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return activity.categories.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0L;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		CommodityCategoryViewHolder holder;
		// A recycled row already carries its holder as its tag, so inflation and holder creation
		// happen once per row view.
		if (paramView == null) {
			paramView = activity.getLayoutInflater().inflate(R.layout.commoditycategory_list_item, paramViewGroup, false);
			holder = new CommodityCategoryViewHolder(activity, paramView);
			paramView.setTag(holder);
		} else {
			holder = (CommodityCategoryViewHolder) paramView.getTag();
		}
		// The name is re-set on every bind because a recycled view may still show an earlier
		// position's text.
		holder.getCoverInfoView().setText(((CategoryStat)activity.categories.get(paramInt)).getName());
		return paramView;
	}
}
