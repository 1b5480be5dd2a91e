/*
 * Holds one category row view and finds its coverInfo text view on first use.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

final class CommodityCategoryViewHolder {
	final CommodityCategoryActivity activity;
	public TextView coverInfoView;
	private View view;

	public CommodityCategoryViewHolder(CommodityCategoryActivity paramCommodityCategoryActivity, View paramView) {
		this.activity = paramCommodityCategoryActivity;
		this.view = paramView;
	}

	public final TextView getCoverInfoView() {
		// Looked up lazily and cached, so findViewById runs at most once per holder.
		if (this.coverInfoView == null) {
			this.coverInfoView = ((TextView) this.view.findViewById(R.id.coverInfo));
		}
		return this.coverInfoView;
	}
}
